package ralbezo.newpiki.view.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a row that shows nothing of its own.
 */
public class BlankHolder extends RecyclerView.ViewHolder {

    public BlankHolder(View itemView) {
        super(itemView);
    }
}
