/*
 * Wraps an optional adapter in SimpleRecyclerViewAdapter, adding a footer with a progress bar but
 * no header holder. When the device has a navigation bar and it is not excluded, the footer uses a
 * layout with extra space. visibleFooter remembers the last show or hide call. A call made before
 * the footer is bound only sets the flag, and onBindFooterViewHolder applies it later.
 */
package ralbezo.newpiki.module.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;
import ralbezo.newpiki.view.recyclerview.holder.FooterHolder;

public class DefaultRecyclerViewAdapterWrapper<T extends RecyclerView.Adapter> extends SimpleRecyclerViewAdapter {

    @Nullable
    public T adapter;
    public Space space;
    public ProgressBar footerProgressBar;

    /**
     * This stays set even when no footer view is bound, so rebinding restores the last requested
     * state.
     */
    private boolean visibleFooter;

    /**
     * When true, the plain footer layout is used even on devices with a navigation bar.
     */
    private boolean excludeNavigationBar;

    public DefaultRecyclerViewAdapterWrapper(@Nullable T adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    public DefaultRecyclerViewAdapterWrapper(@Nullable T adapter, boolean excludeNavigationBar) {
        this(adapter);
        this.excludeNavigationBar = excludeNavigationBar;
    }

    public void showFooterProgressBar() {
        visibleFooter = true;
        // footerProgressBar is null until the first footer bind, so an earlier call only records
        // the flag.
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideFooterProgressBar() {
        visibleFooter = false;
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        final int layoutId = DisplayUtil.hasNavigationBar(parent.getContext()) && !excludeNavigationBar ?
                R.layout.simple_footer_with_space : R.layout.simple_footer;
        return new FooterHolder(layoutInflater, parent, layoutId);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These references are replaced on every footer bind, so they always point to the most
        // recently bound footer.
        footerProgressBar = holder.itemView.findViewById(R.id.progressbar);
        space = holder.itemView.findViewById(R.id.space);
        // This applies the last show/hide call to the bound footer.
        if (!visibleFooter) {
            hideFooterProgressBar();
        } else {
            showFooterProgressBar();
        }
    }

    @Nullable
    public T getAdapter() {
        return adapter;
    }

    /**
     * Returns null before the first footer bind.
     */
    public Space getSpace() {
        return space;
    }
}
