/*
 * Displays one toon item in a FrameLayout. It holds a Fresco thumbnail with a dim overlay, a
 * bottom mask, title, series label, new badge and paid toon tags, bound into public fields by
 * ToonThumbnailView_. setFullThumbnail sizes the thumbnail and also stores the pixel size that
 * setThumbnailImage later uses to downscale the decoded image. For that reason it must be called
 * first; until then the stored width and height are zero. setColorFilter grays or restores the
 * image with a filter built once on first use, and the thumbnail and dim overlay share one
 * LayoutParams object.
 */
package ralbezo.newpiki.module.component.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PaidContents;
import ralbezo.newpiki.module.common.widget.PaidToonTagView;
import ralbezo.newpiki.utils.Utils;

/**
 * Views are inflated from R.layout.item_toon_thumb and bound by {@link ToonThumbnailView_}.
 */
public class ToonThumbnailView extends FrameLayout {

    /**
     * These are the saturation codes for setColorFilter; other values change nothing because the
     * switch has no default branch.
     */
    public static final int NORMAL_SATURATION = 1;
    public static final int GRAY_SATURATION = 0;
    /**
     * Target size in pixels, written only by setFullThumbnail and read by setThumbnailImage for
     * the decode size.
     */
    private int thumnailWidth;
    private int thumnailHeight;

    public SimpleDraweeView thumbnailImage;

    public TextView titleText;

    public SimpleDraweeView bottomMaskImage;

    public TextView newText;

    public TextView seriesTitleText;

    public SimpleDraweeView dimImage;

    public PaidToonTagView paidTagView;

    /**
     * The matrix and filter are created together by getGrayColorFilter and reused afterwards; the
     * null check looks at the matrix alone, so the two public fields must be set as a pair.
     */
    public ColorMatrix grayColorMatrix;

    public ColorMatrixColorFilter grayColorMatrixColorFilter;
    /**
     * A saturation of 0 removes all colour, so the thumbnail is drawn in grayscale.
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
     * Returns the params the thumbnail actually holds, so edits reach it once passed to
     * setThumbnailImageLayoutParams; the cast throws if they are not FrameLayout params.
     */
    public FrameLayout.LayoutParams getThumbnailImageLayoutParams() {
        return (FrameLayout.LayoutParams) thumbnailImage.getLayoutParams();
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

    public ToonThumbnailView(Context context) {
        super(context);
    }


    public ToonThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ToonThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToonThumbnailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Normal hides the dim overlay and clears the filter, while gray shows both. Text colours and
     * the series background change only when isVisible is false, so with true the title keeps
     * whatever colour setFullThumbnail gave it.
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
        // The params object is edited in place and then passed back, which applies it to the dim
        // overlay as well.
        FrameLayout.LayoutParams layoutParams = getThumbnailImageLayoutParams();

        // The width is 114 dp in both modes; only the height differs between them.
        thumnailWidth    =  Utils.convertDIP2PX(getContext(), 114);
        if(isFullThumbnail){
            // The layout fills the parent, but the decode height is a fixed 128 dp because
            // MATCH_PARENT is not a pixel count that ResizeOptions could use.
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

            thumnailHeight  = Utils.convertDIP2PX(getContext(), 128);
            setTitleTextColor(Color.WHITE);
            setTitleShadowLayout(1, 0, 1, Color.parseColor("#19000000"));
            showBottomMaskImage();
        } else {
            // Normal mode uses 72 dp for both the layout height and the decode height, so the two
            // stay equal.
            layoutParams.height = Utils.convertDIP2PX(getContext(), 72);

            thumnailHeight  = Utils.convertDIP2PX(getContext(), 72);
            setTitleTextColor(Color.BLACK);
            setTitleShadowLayout(1, 0, 1, Color.TRANSPARENT);
            hideBottomMaskImage();
        }

        setThumbnailImageLayoutParams(layoutParams);
    }

    public void setSeriesTitleText(String seriesTitle) {
        seriesTitleText.setText(seriesTitle);
    }

    /**
     * If convertDIP2PX turns 114 dp into 228 px and 128 dp into 256 px, the full-mode decode size
     * is (int)(228*0.7F)=159 by (int)(256*0.7F)=179, with the casts dropping the fraction.
     * Progressive rendering is off, so the image shows only once fully decoded.
     */
    public void setThumbnailImage(String uri, ControllerListener controllerListener) {
        // Decode at 70% of the thumbnail size set by setFullThumbnail
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions((int)(thumnailWidth * 0.7F), (int) (thumnailHeight * 0.7F)))
                .setProgressiveRenderingEnabled(false)
                .build();

        // setOldController lets Fresco reuse the current controller when the view is rebound, and
        // the listener gets the load callbacks.
        thumbnailImage.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(thumbnailImage.getController())
                .setControllerListener(controllerListener)
                .build());
    }

    /**
     * Both views get the same instance, so the dim overlay always matches the thumbnail and later
     * edits affect both.
     */
    public void setThumbnailImageLayoutParams(FrameLayout.LayoutParams layoutParams) {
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

    public void showBottomMaskImage() {
        bottomMaskImage.setVisibility(VISIBLE);
    }

    public void showNewIcon() {
        newText.setVisibility(VISIBLE);
    }


    /**
     * Tag rendering for the given paid contents is left to PaidToonTagView.
     */
    public void showPaidTag(PaidContents paidContents) {
        paidTagView.showTags(paidContents);
    }


    public void showSeriesTitleText() {
        seriesTitleText.setVisibility(VISIBLE);
    }

    public void showThumbnailImage() {
        thumbnailImage.setVisibility(VISIBLE);
    }
}
