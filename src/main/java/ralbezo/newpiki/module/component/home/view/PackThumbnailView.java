/*
 * Renders one pack thumbnail: the image, a dim overlay, a bottom mask, title, series title, editor
 * name, new badge and paid tags. The view fields start null and are bound by the subclass
 * PackThumbnailView_ after inflation, so every method here needs an instance built through it.
 * setFullThumbnail chooses between an image that fills the whole card and one of fixed height
 * above an info area. It also records the decode size that the listener form of setThumbnailImage
 * uses, so it should run before that call. setColorFilter grays or restores the image and text.
 */
package ralbezo.newpiki.module.component.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PaidContents;
import ralbezo.newpiki.module.common.widget.PaidTagView;

public class PackThumbnailView extends FrameLayout {

    /**
     * Built lazily by getGrayColorFilter and shared by every later gray call on this view.
     */
    public ColorMatrixColorFilter grayColorMatrixColorFilter;
    public ColorMatrix grayColorMatrix;

    /**
     * Also the saturation passed to ColorMatrix, where 0 removes all color and 1 leaves colors
     * unchanged.
     */
    public static final int GRAY_SATURATION = 0;
    public static final int NORMAL_SATURATION = 1;

    private boolean displayUploaderName;

    public SimpleDraweeView thumbnailImage;
    public SimpleDraweeView bottomMaskImage;
    public SimpleDraweeView dimImage;

    public TextView editorNameTitle;
    public TextView seriesTitleText;
    public TextView titleText;
    public TextView newText;

    public RelativeLayout llContentInfo;

    public PaidTagView paidTagView;

    /**
     * Set only by setFullThumbnail; until then both are 0 and go straight into the resize request.
     */
    private int thumnailWidth;
    private int thumnailHeight;

    public PackThumbnailView(Context context) {
        super(context);
    }

    public PackThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PackThumbnailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setThumbnailImage(String url) {
        // Loads without resizing or a listener, unlike the two-argument overload.
        thumbnailImage.setImageURI(url);
    }

    public void setThumbnailImage(String url, ControllerListener controllerListener) {
        // Decode at 70% of the thumbnail size
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions((int) (thumnailWidth * 0.7f), (int) (thumnailHeight * 0.7f)))
                .setProgressiveRenderingEnabled(false)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(this.thumbnailImage.getController())
                .setControllerListener(controllerListener)
                .build();

        this.thumbnailImage.setController(controller);
    }

    public void setTitleText(String title) {
        this.titleText.setText(title);
    }

    public void setTitleText(SpannableStringBuilder title) {
        this.titleText.setText(title);
    }

    public void setTitleTextColor(int color) {
        this.titleText.setTextColor(color);
    }

    public void setTitleShadowLayout(float radius, float dx, float dy, int color) {
        this.titleText.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * Handles only GRAY_SATURATION and NORMAL_SATURATION; any other value changes nothing. The
     * image filter and dim overlay always follow the saturation. The title and series colors
     * change only when isRead is false, so read items keep their current text style.
     */
    public void setColorFilter(int saturation, boolean isRead) {
        switch (saturation) {
            case GRAY_SATURATION:
                dimImage.setVisibility(View.VISIBLE);
                thumbnailImage.setColorFilter(getGrayColorFilter());
                if (!isRead) {
                    titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.alpha_64_black));
                    seriesTitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.alpha_32_black));
                    seriesTitleText.setBackgroundResource(R.drawable.read_thumbnail_ordering_bg);
                }
                break;

            case NORMAL_SATURATION:
                dimImage.setVisibility(View.GONE);
                thumbnailImage.clearColorFilter();
                if (!isRead) {
                    titleText.setTextColor(Color.BLACK);
                    seriesTitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.alpha_64_black));
                    seriesTitleText.setBackgroundResource(R.drawable.thumbnail_ordering_bg);
                }
                break;
        }
    }

    public void setEditorNameTitle(String title) {
        this.editorNameTitle.setText(title);
    }

    public void hideSeriesTitleText() {
        this.seriesTitleText.setVisibility(GONE);
    }

    public void showSeriesTitleText() {
        this.seriesTitleText.setVisibility(VISIBLE);
    }

    public void setSeriesTitleText(String seriesTitle) {
        this.seriesTitleText.setText(seriesTitle);
    }

    public void showPaidTagView(PaidContents paidContents) {
        this.paidTagView.showTags(paidContents);
    }

    public void showEditorNameText() {
        this.editorNameTitle.setVisibility(VISIBLE);
    }

    public void hideEditorNameText() {
        this.editorNameTitle.setVisibility(GONE);
    }

    public void showThumbnailImage() {
        this.thumbnailImage.setVisibility(VISIBLE);
    }

    public void hideThumbnailImage() {
        this.thumbnailImage.setVisibility(GONE);
    }

    public void setThumbnailImageLayoutParams(FrameLayout.LayoutParams params) {
        // Both views take the same params object, so the dim overlay stays sized like the
        // thumbnail.
        this.thumbnailImage.setLayoutParams(params);
        this.dimImage.setLayoutParams(params);
    }

    public FrameLayout.LayoutParams getThumbnailImageLayoutParams() {
        return (FrameLayout.LayoutParams) this.thumbnailImage.getLayoutParams();
    }

    public void showBottomMaskImage() {
        this.bottomMaskImage.setVisibility(VISIBLE);
    }

    public void hideBottomMaskImage() {
        this.bottomMaskImage.setVisibility(GONE);
    }

    public void setFullThumbnail(boolean isFullThumbnail) {

        // The params object is changed in place and then set again through
        // setThumbnailImageLayoutParams, which applies the new height to both image views.
        FrameLayout.LayoutParams params = getThumbnailImageLayoutParams();

        // The width is the same in both modes; only the height and the title styling differ.
        thumnailWidth = MainApplication.packThumbnailViewWidth;

        if (isFullThumbnail) {
            params.height = LayoutParams.MATCH_PARENT;
            // Full mode decodes at the whole card height and draws a white title with a shadow,
            // plus the bottom mask.
            thumnailHeight = MainApplication.packThumbnailViewHeight;
            setTitleTextColor(Color.WHITE);
            setTitleShadowLayout(1.0f, 0.0f, 1.0f, Color.parseColor("#19000000"));
            showBottomMaskImage();
        } else {
            params.height = MainApplication.packThumbnailImageHeight;
            thumnailHeight = MainApplication.packThumbnailImageHeight;
            setTitleTextColor(Color.BLACK);
            // A shadow color of 0 is fully transparent, so no shadow shows.
            setTitleShadowLayout(1.0f, 0.0f, 1.0f, 0);
            hideBottomMaskImage();
        }

        setThumbnailImageLayoutParams(params);

        FrameLayout.LayoutParams infoParams = (FrameLayout.LayoutParams) llContentInfo.getLayoutParams();
        // The info area is sized to the space below the image in both modes: a card height of 300
        // with an image height of 200 leaves 100.
        infoParams.height = MainApplication.packThumbnailViewHeight - MainApplication.packThumbnailImageHeight;
        llContentInfo.setLayoutParams(infoParams);
    }

    private ColorMatrixColorFilter getGrayColorFilter() {
        // Checks the matrix rather than the filter. Both are created together here, so the filter
        // is built once and reused.
        if (grayColorMatrix == null) {
            grayColorMatrix = new ColorMatrix();
            grayColorMatrix.setSaturation(GRAY_SATURATION);
            grayColorMatrixColorFilter = new ColorMatrixColorFilter(grayColorMatrix);
        }
        return grayColorMatrixColorFilter;
    }

    public void showNewIcon() {
        this.newText.setVisibility(VISIBLE);
    }

    public void hideNewIcon() {
        this.newText.setVisibility(GONE);
    }

}
