/*
 * Extends the default wrapper so that, after each footer bind, the footer space height is set to
 * 56dp plus a fixed number of extra pixels.
 */
package ralbezo.newpiki.module.common.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.utils.DisplayUtil;

public class ExtraFooterRecyclerViewAdapterWrapper<T extends RecyclerView.Adapter> extends DefaultRecyclerViewAdapterWrapper {

    /**
     * Raw pixels added to the converted 56dp height; they are not converted again.
     */
    private final int extraFooterPixels;

    public ExtraFooterRecyclerViewAdapterWrapper(@Nullable T adapter, int extraFooterPixels) {
        // Only the adapter is passed on, so excludeNavigationBar stays false.
        super(adapter);
        this.extraFooterPixels = extraFooterPixels;
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        // super is called first so that getSpace() returns the space from the holder being bound.
        super.onBindFooterViewHolder(holder, position);

        // This is skipped when the bound footer has no space view.
        if (getSpace() != null) {
            getSpace().getLayoutParams().height = DisplayUtil.dpToPxInt(56.0F) + extraFooterPixels;
        }
    }
}
