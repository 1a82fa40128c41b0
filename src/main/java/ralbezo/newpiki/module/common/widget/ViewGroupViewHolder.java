package ralbezo.newpiki.module.common.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder whose item is a whole view group built by the caller.
 */
public class ViewGroupViewHolder extends RecyclerView.ViewHolder {

    public ViewGroupViewHolder(View itemView) {
        super(itemView);
    }
}
