/*
 * Binds one product into a video-commerce search card. Its tags are split on spaces into the tag
 * layout, and each search button entry becomes a rounded image button that opens its URL through
 * goWebView. The info block and the tag area are then sized from the device orientation. The tag
 * area's top margin equals the info block height, and its bottom margin reserves room for the
 * stacked buttons. The layout params are rebuilt on every bind, so the last bind decides the
 * layout.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PointProductInfo;
import ralbezo.newpiki.model.VCSearchButton;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.TagDisplayLayout;

/**
 * All size constants are in dp and are converted to pixels with Utils.convertDIP2PX at the point
 * of use.
 */
public class VCSearchViewHolder extends VCBaseViewHolder<PointProductInfo> {

    /**
     * Width handed to the tag layout, in dp, which it uses to lay out its tags.
     */
    final private static int CARD_WIDTH = 230;
    final private static int INFO_MESSAGE_PORTRAIT_HEIGHT = 100;
    final private static int INFO_MESSAGE_LANDSCAPE_HEIGHT = 84;
    final private static int SEARCH_BUTTON_HEIGHT = 48;
    final private static int SEARCH_BUTTON_BOTTOM_MARGIN = 8;

    @BindView(R.id.rl_info)
    public RelativeLayout mRlInfo;

    @BindView(R.id.ll_search)
    public LinearLayout mLlSearch;

    @BindView(R.id.layout_tag)
    public TagDisplayLayout mTagLayout;

    @BindView(R.id.rl_tag_display)
    public RelativeLayout mRlTagDisplay;

    /**
     * Replaced with new objects on every bindData call and applied to mRlInfo and mRlTagDisplay at
     * the end of that call.
     */
    private RelativeLayout.LayoutParams infoParams;
    private RelativeLayout.LayoutParams tagParams;

    public VCSearchViewHolder(Context context, View view) {
        super(context, view);
    }

    /**
     * The clicked view is not used; only the button's URL is passed on to goWebView.
     */
    private void onSearchButtonClick(VCSearchButton vcSearchButton, View view) {
        goWebView(vcSearchButton.getUrl());
    }

    @Override
    public void bindData(PointProductInfo product, int position) {

        // The button container is emptied first so that binding again does not append new buttons
        // after the ones from an earlier bind.
        mLlSearch.removeAllViews();

        if (!TextUtils.isEmpty(product.getTags())) {
            // Splits on single spaces, so "a b" gives two tags, while a double space also yields
            // an empty entry between them.
            String[] separated = product.getTags().split(" ");
            mTagLayout.setWidth(Utils.convertDIP2PX(context, CARD_WIDTH));
            mTagLayout.setItems(separated);
            mTagLayout.setVisibility(View.VISIBLE);
        } else {
            mTagLayout.setVisibility(View.GONE);
        }

        // A null button list adds no buttons and leaves the tag area's bottom margin at 0.
        if (product.getSearchButtons() != null) {
            for (int i = 0; i < product.getSearchButtons().size(); i++) {
                final VCSearchButton button = product.getSearchButtons().get(i);
                final SimpleDraweeView buttonImage = new SimpleDraweeView(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDIP2PX(context, SEARCH_BUTTON_HEIGHT));

                // Only the gaps between buttons get the 8dp margin; the last button sits flush
                // with the container's bottom.
                if (i != product.getSearchButtons().size() - 1) {
                    params.bottomMargin = Utils.convertDIP2PX(context, SEARCH_BUTTON_BOTTOM_MARGIN);
                }
                buttonImage.setPadding(Utils.convertDIP2PX(context, 32), Utils.convertDIP2PX(context, 4),
                        Utils.convertDIP2PX(context, 32), Utils.convertDIP2PX(context, 4));
                buttonImage.setLayoutParams(params);
                buttonImage.setImageURI(Uri.parse(button.getImage()));
                buttonImage.setBackgroundResource(R.drawable.ripple_border_black_round_4dp);
                GenericDraweeHierarchy hierarchy = buttonImage.getHierarchy();
                // FIT_XY stretches the button image to fill the area inside the 32dp horizontal
                // and 4dp vertical padding, whatever the image's aspect ratio.
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(Utils.convertDIP2PX(context, 4));
                hierarchy.setRoundingParams(roundingParams);
                buttonImage.setHierarchy(hierarchy);
                // The final local `button` is captured, so each listener opens its own entry's URL
                // and not the last one in the loop.
                buttonImage.setOnClickListener(v -> onSearchButtonClick(button, v));

                mLlSearch.addView(buttonImage);
            }
        }

        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            infoParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDIP2PX(context, INFO_MESSAGE_PORTRAIT_HEIGHT));
            tagParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The tag area is full size but pushed down by the info block height, so in portrait
            // it starts 100dp from the top.
            tagParams.topMargin = Utils.convertDIP2PX(context, INFO_MESSAGE_PORTRAIT_HEIGHT);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            infoParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDIP2PX(context, INFO_MESSAGE_LANDSCAPE_HEIGHT));
            tagParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagParams.topMargin = Utils.convertDIP2PX(context, INFO_MESSAGE_LANDSCAPE_HEIGHT);
        }

        if (product.getSearchButtons() != null) {
            // Each button reserves its 48dp height plus the 8dp gap, each converted on its own and
            // then summed. For 3 buttons that is (48 + 8) × 3 = 168dp, converted to pixels.
            tagParams.bottomMargin = (Utils.convertDIP2PX(context, SEARCH_BUTTON_HEIGHT) + Utils.convertDIP2PX(context, SEARCH_BUTTON_BOTTOM_MARGIN)) * product.getSearchButtons().size();
        }

        mRlInfo.setLayoutParams(infoParams);
        mRlTagDisplay.setLayoutParams(tagParams);
    }
}
