/*
 * Shows a series header: a sharp and a blurred copy of the thumbnail stacked on each other, plus
 * the editor photo, editor name, title and story count. init must run first with a Contents,
 * because it inflates the layout, looks up the child views, fills the text and starts the image
 * loads, and most other methods dereference those views. The two swap methods cross-fade between
 * the sharp and blurred images with two AnimatorSets that cancel each other, so they can be
 * toggled repeatedly. A click on the user info row is passed on to the SeriesInfoListener when one
 * is set.
 */
package ralbezo.newpiki.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.fresco.StackBlurPostProcessor;

public class SeriesInfoView extends CustomRelativeWrapper {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private SeriesInfoListener seriesInfoListener;

    /**
     * Set by init and read directly by initViews, so init needs a non-null Contents even though
     * the image loader checks for null.
     */
    private Contents contents;

    private SimpleDraweeView headImageView;
    private SimpleDraweeView blurHeadImageView;
    private LinearLayout userInfoView;

    private SimpleDraweeView editorPhoto;
    private TextView editorName;
    private TextView contentTitle;
    private TextView storyCount;
    /**
     * Each set holds the latest fade in one direction, so the opposite swap can cancel it and a
     * repeated call can see that it has already started.
     */
    private AnimatorSet normalAnimatorSet;
    private AnimatorSet blurAnimatorSet;

    public SeriesInfoView(Context context) {
        super(context, null);
    }

    public SeriesInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeriesInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clicks are dropped while no listener is set.
     */
    private void onUserInfoClicked(View view) {
        if (seriesInfoListener == null) {
            return;
        }

        seriesInfoListener.onEditorClicked();
    }

    private void bindEvent() {
        userInfoView.setOnClickListener(this::onUserInfoClicked);
    }

    /**
     * Runs only after the layout is inflated; before that every lookup finds nothing and later use
     * of the fields would throw.
     */
    private void findViewById() {
        headImageView = (SimpleDraweeView) findViewById(R.id.head_image);
        blurHeadImageView = (SimpleDraweeView) findViewById(R.id.blur_head_image);

        userInfoView = (LinearLayout) findViewById(R.id.user_info_view);

        editorPhoto = (SimpleDraweeView) findViewById(R.id.editor_photo);
        editorName = (TextView) findViewById(R.id.editor_name);
        contentTitle = (TextView) findViewById(R.id.txt_content_title);
        storyCount = (TextView) findViewById(R.id.story_count);
    }

    private void initViews() {
        // A null count is shown as "0 Stories", because unboxing a null Integer would throw a
        // NullPointerException.
        int storyCountStr = (contents.getSeriesCount() == null) ? 0 : contents.getSeriesCount();

        storyCount.setText(storyCountStr + " Stories");
    }

    private boolean isAvailable() {
        // The context must implement Available, or the cast throws a ClassCastException.
        return getContext() != null && ((Available) getContext()).isAvailable();
    }

    private void loadingSeriseContentsInfo() {

        ImageBaseService uploadIS = ImageBaseService.getInstance();

        if (this.contents != null) {
            /**
             * 포스트 메인 이미지
             */
            int width = MainApplication.screenWidth;
            // Both images are decoded at 70% of screen width by 70% of this height, truncated by
            // the int cast; with a width of 1080 and a converted height of 660 this gives 756 x
            // 462.
            int height = Utils.convertDIP2PX(MainApplication.getContext(), 220);

            // The blurred copy goes through StackBlurPostProcessor, and passing the old controller
            // lets Fresco reuse it instead of building a fresh one.
            ImageRequest mainImageBlurRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uploadIS.getFullImageUrl(contents.getThumbnailUrl())))
                    .setResizeOptions(new ResizeOptions((int)(width*0.7f), (int)(height*0.7f)))
                    .setProgressiveRenderingEnabled(false)
                    .setPostprocessor(new StackBlurPostProcessor(contents.getThumbnailUrl()))
                    .build();
            blurHeadImageView.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(mainImageBlurRequest)
                    .setOldController(blurHeadImageView.getController())
                    .build());

            ImageRequest mainImageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uploadIS.getFullImageUrl(contents.getThumbnailUrl())))
                    .setResizeOptions(new ResizeOptions((int)(width*0.7f), (int)(height*0.7f)))
                    .setProgressiveRenderingEnabled(false)
                    .build();
            // Only the source URI of this request reaches headImageView, so the sharp image is
            // loaded by setImageURI without the resize options used for the blurred copy.
            headImageView.setImageURI(mainImageRequest.getSourceUri());

            //유저 사진
            int userPhotoWidth = Utils.convertDIP2PX(MainApplication.getContext(), 24);
            int userPhotoHeight = Utils.convertDIP2PX(MainApplication.getContext(), 24);

            ImageRequest userImageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uploadIS.getFullUserPhotoUrl(contents.getUploaderPhoto())))
                    .setResizeOptions(new ResizeOptions((int)(userPhotoWidth*0.7f), (int)(userPhotoHeight*0.7f)))
                    .setProgressiveRenderingEnabled(false)
                    .build();

            editorPhoto.setImageURI(userImageRequest.getSourceUri());
            editorName.setText(contents.getUploaderName());
            contentTitle.setText(contents.getTitle());

        }
    }


    // 투명도 조절을 위해.
    public void adjustAlpha(float t) {
        // Only the text and the editor photo fade here; the two head images are faded by the swap
        // methods.
        editorPhoto.setAlpha(t);
        editorName.setAlpha(t);
        contentTitle.setAlpha(t);
        storyCount.setAlpha(t);
    }

    /**
     * The null checks let this run before init; it releases the three images but leaves the text
     * unchanged.
     */
    public void clear() {
        if(blurHeadImageView != null) {
            blurHeadImageView.setImageURI((Uri)null);
        }
        if(headImageView != null) {
            headImageView.setImageURI((Uri)null);
        }
        if(editorPhoto != null) {
            editorPhoto.setImageURI((Uri)null);
        }
    }

    public void init(Contents contents) {
        this.contents = contents;
        LayoutInflater.from(getContext()).inflate(R.layout.serieslist_top_info_view, this);

        // The order matters: the lookups need the inflated layout, and the later steps need the
        // fields they fill.
        findViewById();
        initViews();
        bindEvent();

        loadingSeriseContentsInfo();
    }

    public boolean isCompleteTransformed() {
        // True only when the height minus the inherited mOffset equals exactly 50 dp in pixels;
        // for a 600 px view where 50 dp is 150 px, mOffset must be 450.
        return (this.getHeight() - mOffset == Util.dpToPx(getResources(), 50));
    }

    @Override
    public void setClipY(int clipY) {
        super.setClipY(clipY);

        // Both head images move by the same clipY so they stay aligned for the cross-fade.
        headImageView.setTranslationY(clipY);
        blurHeadImageView.setTranslationY(clipY);
    }

    public void setSeriesInfoListener(SeriesInfoListener seriesInfoListener) {
        this.seriesInfoListener = seriesInfoListener;
    }

    public void swapToBlurImage() {
        if (!isAvailable()) {
            return;
        }
        if (blurHeadImageView == null) {
            return;
        }
        if (blurHeadImageView.getVisibility() != View.VISIBLE) {
            return;
        }
        // A running reverse fade is cancelled before the alpha check, so it stops even when the
        // blurred image is already opaque.
        if (this.normalAnimatorSet != null && this.normalAnimatorSet.isRunning()) {
            this.normalAnimatorSet.cancel();
        }
        if (blurHeadImageView.getAlpha() == 1.0f) {
            return;
        }
        // isStarted is also true during the start delay, so a second call cannot start an
        // overlapping set.
        if (this.blurAnimatorSet != null && this.blurAnimatorSet.isStarted()) {
            return;
        }

        this.blurAnimatorSet = new AnimatorSet();
        // The sharp image waits 300 ms and then fades over 100 ms, so the blurred one is fully
        // opaque before the sharp one disappears. Both fades begin at the current alpha, so a
        // cancelled fade continues from where it stopped.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(headImageView, "alpha", headImageView.getAlpha(), 0.0f).setDuration(100);
        fadeOut.setStartDelay(300);
        this.blurAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(blurHeadImageView, "alpha", blurHeadImageView.getAlpha(), 1.0f).setDuration(300),
                fadeOut);

        this.blurAnimatorSet.start();
    }

    /**
     * Unlike swapToBlurImage, this checks neither availability nor null views, so it needs init to
     * have run.
     */
    public void swapToNormalImage() {
        if (blurHeadImageView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (this.blurAnimatorSet != null && this.blurAnimatorSet.isRunning()) {
            this.blurAnimatorSet.cancel();
        }
        if (headImageView.getAlpha() == 1.0f) {
            return;
        }
        if (this.normalAnimatorSet != null && this.normalAnimatorSet.isStarted()) {
            return;
        }

        this.normalAnimatorSet = new AnimatorSet();
        // This mirrors the blur swap: the blurred image fades out only after the 300 ms fade-in of
        // the sharp image.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(blurHeadImageView, "alpha", blurHeadImageView.getAlpha(), 0.0f).setDuration(100);
        fadeOut.setStartDelay(300);
        this.normalAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(headImageView, "alpha", headImageView.getAlpha(), 1.0f).setDuration(300),
                fadeOut);

        this.normalAnimatorSet.start();
    }

    public interface SeriesInfoListener {
        void onEditorClicked();
    }
}
