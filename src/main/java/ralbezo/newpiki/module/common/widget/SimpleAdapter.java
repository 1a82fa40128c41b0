package ralbezo.newpiki.module.common.widget;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list adapters with a "load more" footer: keeps whether more pages can be loaded,
 * makes the footer's holder and passes item clicks to an AdapterView-style listener.
 */
public abstract class SimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean isMoreLoadable;
    private AdapterView.OnItemClickListener onItemClickListener;

    public boolean isMoreLoadable() {
        return isMoreLoadable;
    }

    public void setIsMoreLoadable(boolean isMoreLoadable) {
        this.isMoreLoadable = isMoreLoadable;
    }

    /**
     * 1 while more pages can be loaded (the footer row), else 0.
     */
    public int getLoadingViewCount() {
        return isMoreLoadable ? 1 : 0;
    }

    public RecyclerView.ViewHolder getLoadingViewHolder(ViewGroup parent) {
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        footer.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void onItemHolderClick(RecyclerView.ViewHolder holder) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }
}
