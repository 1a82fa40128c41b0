// Stand-in for TDialog 2.x (com.timmy.tdialog, not served here): called once the dialog's layout is
// inflated, to fill and wire its views.
package com.timmy.tdialog.listener;

import com.timmy.tdialog.base.BindViewHolder;

public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
