/*
 * Displays one pack item. It holds a Fresco-loaded thumbnail with a dim overlay, a bottom mask, a
 * title, a series label, a new badge, a video length and paid tags. All of these sit in public
 * fields that stay null until PackVCView_ inflates the layout and binds them. Callers size the
 * thumbnail with setFullThumbnail, which also picks the title colour, shadow and mask, then load
 * the image with setThumbnailImage and may gray it out with setColorFilter. The gray filter is
 * built once on first use and reused, and the thumbnail and dim overlay share one LayoutParams
 * object so the overlay covers the same area.
 */
package ralbezo.newpiki.module.component.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PaidContents;
import ralbezo.newpiki.module.common.widget.PaidTagView;

/**
 * Views are inflated from R.layout.item_pack_vc and bound by {@link PackVCView_}.
 */
public class PackVCView extends RelativeLayout {

    /**
     * These are the saturation codes accepted by setColorFilter; any other value leaves the view
     * unchanged because its switch has no default branch.
     */
    public static final int NORMAL_SATURATION = 1;
    public static final int GRAY_SATURATION = 0;

    public SimpleDraweeView thumbnailImage;

    public TextView titleText;

    public SimpleDraweeView bottomMaskImage;

    public TextView newText;

    public TextView seriesTitleText;

    public SimpleDraweeView dimImage;

    public TextView videoLength;

    public RelativeLayout llContentInfo;

    public PaidTagView paidTagView;

    /**
     * The matrix and the filter are created together by getGrayColorFilter and then reused for
     * every later gray request; the null check looks at the matrix alone, so setting one of these
     * public fields without the other breaks that pairing.
     */
    public ColorMatrix grayColorMatrix;

    public ColorMatrixColorFilter grayColorMatrixColorFilter;
    /**
     * A saturation of 0 removes all colour, so the thumbnail is drawn in grayscale while its
     * brightness is kept.
     */
    private ColorMatrixColorFilter getGrayColorFilter() {
        if (grayColorMatrix == null) {
            grayColorMatrix = new ColorMatrix();
            grayColorMatrix.setSaturation(0);

            grayColorMatrixColorFilter = new ColorMatrixColorFilter(grayColorMatrix);
        }

        return grayColorMatrixColorFilter;
    }

    /**
     * Returns the params object the thumbnail actually holds, so edits through it take effect once
     * passed back to setThumbnailImageLayoutParams; the cast throws if the params are not
     * RelativeLayout params.
     */
    public RelativeLayout.LayoutParams getThumbnailImageLayoutParams() {
        return (RelativeLayout.LayoutParams) thumbnailImage.getLayoutParams();
    }

    public void hideBottomMaskImage() {
        bottomMaskImage.setVisibility(GONE);
    }

    public void hideNewIcon() {
        newText.setVisibility(GONE);
    }

    public void hideSeriesTitleText() {
        seriesTitleText.setVisibility(GONE);
    }

    public void hideThumbnailImage() {
        thumbnailImage.setVisibility(GONE);
    }

    public PackVCView(Context context) {
        super(context);
    }


    public PackVCView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public PackVCView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PackVCView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Normal hides the dim overlay and clears the gray filter, while gray shows both. Text colours
     * and the series label background change only when isVisible is false. With true, colours set
     * earlier stay, so a white title from setFullThumbnail(true) is kept even when the item is
     * grayed.
     */
    public void setColorFilter(int saturation, boolean isVisible) {
        switch (saturation) {
            case NORMAL_SATURATION:
                dimImage.setVisibility(GONE);
                thumbnailImage.clearColorFilter();
                if (!isVisible) {
                    titleText.setTextColor(Color.BLACK);
                    seriesTitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.alpha_64_black));
                    seriesTitleText.setBackgroundResource(R.drawable.thumbnail_ordering_bg);
                }
                break;

            case GRAY_SATURATION:
                dimImage.setVisibility(VISIBLE);

                thumbnailImage.setColorFilter(getGrayColorFilter());

                if (!isVisible) {
                    titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.alpha_64_black));
                    seriesTitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.alpha_32_black));
                    seriesTitleText.setBackgroundResource(R.drawable.read_thumbnail_ordering_bg);
                }
                break;
        }
    }

    /**
     * 컨텐츠이미지 전체화면을 세팅한다
     */
    public void setFullThumbnail(boolean isFullThumbnail){
        // The params object is changed in place below and then passed back, which also applies it
        // to the dim overlay.
        RelativeLayout.LayoutParams layoutParams = getThumbnailImageLayoutParams();
        if(isFullThumbnail){
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Full mode draws the title over the image, so it gets white text with a shadow and
            // the bottom mask is shown behind it.
            setTitleTextColor(Color.WHITE);
            setTitleShadowLayout(1, 0, 1, Color.parseColor("#19000000"));
            showBottomMaskImage();
        } else {
            // Normal mode uses the fixed image height from MainApplication instead of filling the
            // parent, with a black title and a transparent shadow colour so no shadow shows.
            layoutParams.height = MainApplication.packThumbnailImageHeight;
            setTitleTextColor(Color.BLACK);
            setTitleShadowLayout(1, 0, 1, Color.TRANSPARENT);
            hideBottomMaskImage();
        }

        setThumbnailImageLayoutParams(layoutParams);


        // The info area height is the view height minus the normal image height in both modes;
        // with a view height of 300 and an image height of 200 it is 100 whether or not the
        // thumbnail is full.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llContentInfo.getLayoutParams();
        layoutParams1.height = MainApplication.packThumbnailViewHeight - MainApplication.packThumbnailImageHeight;
        llContentInfo.setLayoutParams(layoutParams1);
    }

    public void setSeriesTitleText(String seriesTitle) {
        seriesTitleText.setText(seriesTitle);
    }

    /**
     * setOldController lets Fresco reuse the current controller when the view is rebound, and the
     * listener receives the load callbacks for this request.
     */
    public void setThumbnailImage(String uri, ControllerListener controllerListener) {
        thumbnailImage.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(thumbnailImage.getController())
                .setControllerListener(controllerListener)
                .build());
    }

    /**
     * Both views get the same instance, so the dim overlay always matches the thumbnail's size and
     * later edits to that object affect both.
     */
    public void setThumbnailImageLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        thumbnailImage.setLayoutParams(layoutParams);
        dimImage.setLayoutParams(layoutParams);
    }

    public void setTitleShadowLayout(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        titleText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void setTitleText(SpannableStringBuilder spannableStringBuilder) {
        titleText.setText(spannableStringBuilder);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setVideoLength(String length) {
        videoLength.setText(length);
    }

    public void showBottomMaskImage() {
        bottomMaskImage.setVisibility(VISIBLE);
    }

    public void showNewIcon() {
        newText.setVisibility(VISIBLE);
    }

    /**
     * Tag rendering for the given paid contents is left to PaidTagView.
     */
    public void showPaidTagView(PaidContents paidContents) {
        paidTagView.showTags(paidContents);
    }

    public void showSeriesTitleText() {
        seriesTitleText.setVisibility(VISIBLE);
    }

    public void showThumbnailImage() {
        thumbnailImage.setVisibility(VISIBLE);
    }
}
