/*
 * Abstract RecyclerView view holder that binds items of type T. Its attach and detach hooks are
 * empty, so subclasses override only the hooks they need.
 */
package ralbezo.newpiki.module.common.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.module.common.Attachable;
import ralbezo.newpiki.module.common.Bindable;

/**
 * View를 관리하는 {@link RecyclerView.ViewHolder}
 */
public abstract class BindableViewHolder<T> extends RecyclerView.ViewHolder implements Attachable, Bindable<T> {

    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }
}
