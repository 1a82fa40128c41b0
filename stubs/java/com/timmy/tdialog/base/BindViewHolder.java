// Stand-in for TDialog 2.x (com.timmy.tdialog, not served here): looks up and caches the views of a
// TDialog's inflated layout.
package com.timmy.tdialog.base;

import android.util.SparseArray;
import android.view.View;

import com.timmy.tdialog.TDialog;

public class BindViewHolder {

    public View bindView;
    private final SparseArray<View> views = new SparseArray<>();
    private final TDialog dialog;

    public BindViewHolder(View view, TDialog dialog) {
        this.bindView = view;
        this.dialog = dialog;
    }

    public TDialog getDialog() {
        return dialog;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = bindView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
