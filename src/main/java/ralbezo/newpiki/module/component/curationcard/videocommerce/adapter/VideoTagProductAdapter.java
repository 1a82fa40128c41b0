/*
 * Backs a RecyclerView from one of two sources: a PointProductInfo of tagged products, which is
 * checked first, or a list of end-of-video products. getItemCount works out the row count and
 * caches it in mItemSize, and getItemViewType reads that cache to place a search-button row last.
 * getItemViewType picks a layout for each row from the product's campaign type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder passes the whole source plus the
 * position to the holder. Only setMoreEndData notifies the view; the other setters do not.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PointProductInfo;
import ralbezo.newpiki.model.VCProduct;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder.VCBaseViewHolder;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder.VCBasicViewHolder;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder.VCBrandViewHolder;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder.VCEndViewHolder;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder.VCPartnerViewHolder;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder.VCSearchViewHolder;

public class VideoTagProductAdapter extends RecyclerView.Adapter<VCBaseViewHolder> {

    /**
     * These codes are returned by getItemViewType and switched on in onCreateViewHolder, where an
     * unmatched code throws IllegalStateException.
     */
    private static final int VIEW_TYPE_BASIC = 1;
    private static final int VIEW_TYPE_BRAND = 2;
    private static final int VIEW_TYPE_PARTNER = 3;
    private static final int VIEW_TYPE_SEARCH = 4;
    private static final int VIEW_TYPE_END = 5;
    private static final int VIEW_TYPE_END_MORE = 6;

    private Context context;

    private ArrayList<VCProduct> mEndDatas;
    private PointProductInfo mProductDatas;
    /**
     * Written only by getItemCount and read by getItemViewType, so it reflects the current data
     * only after getItemCount has run; it keeps its old value when both sources are null.
     */
    private int mItemSize = 0;

    public VideoTagProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Product data takes precedence when both sources are set: one row per product plus one
        // extra row when search buttons are non-null, so 3 products with buttons give 4 rows.
        if(mProductDatas!=null){
            mItemSize = (mProductDatas.getProducts() != null ? mProductDatas.getProducts().size() : 0) +
                    (mProductDatas.getSearchButtons() != null ? 1 : 0);
        }else if(mEndDatas!=null){
            mItemSize = mEndDatas.size();
        }
        return mItemSize;
    }

    @Override
    public int getItemViewType(int position) {
        if (mProductDatas != null) {
            // With 3 products plus buttons, mItemSize is 4, so position 3 returns the search type
            // and positions 0 to 2 read products; the products list is read here without a null
            // check.
            if (mItemSize - 1 == position && mProductDatas.getSearchButtons() != null) {
                return VIEW_TYPE_SEARCH;
            }
            String type = mProductDatas.getProducts().get(position).getCampaign_type();

            // Calling equals on the literal keeps a null campaign type from throwing; null and
            // every value other than "B" or "A" fall to the basic layout.
            if ("B".equals(type)) {
                return VIEW_TYPE_BRAND;
            } else if ("A".equals(type)) {
                return VIEW_TYPE_PARTNER;
            } else {
                return VIEW_TYPE_BASIC;
            }
        }else if(mEndDatas!=null){
            return VIEW_TYPE_END;
        }
        return 0;
    }

    /**
     * Only replaces the reference, so rows already on screen do not redraw until the adapter is
     * notified; this list is used only while product data is null.
     */
    public void setEndData(ArrayList<VCProduct> endData) {
        mEndDatas = endData;
    }

    /**
     * Appends into the very list given to setEndData, so that call must come first and the
     * caller's list changes in place; every row is then redrawn.
     */
    public void setMoreEndData(ArrayList<VCProduct> moreData){
        mEndDatas.addAll(moreData);
        notifyDataSetChanged();
    }

    /**
     * Once non-null, this overrides end data in every method of the adapter.
     */
    public void setProductData(PointProductInfo productData) {
        mProductDatas = productData;
    }

    @Override
    public void onBindViewHolder(VCBaseViewHolder holder, int position) {
        if (mProductDatas != null) {
            // Each holder gets the full source and the position and picks its own item.
            holder.bindData(mProductDatas, position);
        }else if(mEndDatas!=null){
            holder.bindData(mEndDatas,position);
        }
    }

    @Override
    public VCBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view, which RecyclerView attaches itself; holders are given the adapter's context, not
        // the parent's.
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case VIEW_TYPE_BASIC:
                view = mInflater.inflate(R.layout.item_video_commerce_basic,parent,false);
                return new VCBasicViewHolder(context,view);
            case VIEW_TYPE_BRAND:
                view = mInflater.inflate(R.layout.item_video_commerce_brand,parent,false);
                return new VCBrandViewHolder(context,view);
            case VIEW_TYPE_PARTNER:
                view = mInflater.inflate(R.layout.item_video_commerce_partner,parent,false);
                return new VCPartnerViewHolder(context,view);
            case VIEW_TYPE_SEARCH:
                view = mInflater.inflate(R.layout.item_video_commerce_search,parent,false);
                return new VCSearchViewHolder(context,view);
            case VIEW_TYPE_END:
                view = mInflater.inflate(R.layout.item_video_commerce_end,parent,false);
                return new VCEndViewHolder(context,view);
            default:
                throw new IllegalStateException("Type is wrong");
        }
    }
}
