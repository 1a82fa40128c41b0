/*
 * Shows one image card and picks how to draw it from the card type. An animated WebP plays through
 * Fresco. A GIF without WebP is downloaded to a file by Glide off the main thread and played by
 * gifImageView. Any other image goes through Glide into imageView_normal. afterViews reserves the
 * container height, starts the chosen path, and fills in the source text and description. For GIF
 * cards the animation is restarted on attach and stopped on detach, and clear cancels the download
 * and empties the views.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

import androidx.core.view.ViewCompat;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.common.widget.PikiGifImageView;
import ralbezo.newpiki.module.component.curationcard.CurationActivity;
import ralbezo.newpiki.module.component.curationcard.viewer.image.ImageViewerActivity_;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.fresco.BaseRetryControllerListener;
import ralbezo.newpiki.view.gifimageview.GifImageView;

public class CurationImageView
        extends RelativeLayout {

    public PikiGifImageView gifImageView;

    public ImageView imageView_normal;

    public SimpleDraweeView imageView;

    public ProgressBar loadingProgress;

    public TextView imageSource;

    public RelativeLayout imageContainer;

    public TextView description;

    public Card card;
    public CurationLogTranspoter logTranspoter;

    public int contentsId;
    /**
     * Horizontal padding on each side of the card, in pixels. getImageSize subtracts it twice from
     * the display width.
     */
    public int cardSidePadding;

    private Context context;
    private Fragment fragment;

    /**
     * The raw GIF bytes are kept so that startAnimation can feed them back to gifImageView after
     * stopAnimation has cleared it.
     */
    private byte[] readBytes;

    /**
     * Held so that clear can cancel a pending download before it reaches loadGifFile.
     */
    private Subscription gifSubscription;

    public CurationImageView(Context context, Card card, int contentsId, Fragment fragment) {
        super(context);
        this.card = card;
        this.contentsId = contentsId;
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Runs on the main thread with the downloaded file. A null file skips playback and only hides
     * the spinner.
     */
    private void loadGifFile(File file) {
        if (file != null) {
            readBytes = FileHelper.readByteArray(file);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header to get the dimensions, without building a bitmap.
            // updateViewLayout uses only the width-to-height ratio, so halving both sides does not
            // change the result.
            options.inJustDecodeBounds = true;
            options.inSampleSize = 2;

            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            updateViewLayout(new Pair<>(options.outWidth, options.outHeight), gifImageView);
            gifImageView.setOnFrameAvailable(new GifImageView.OnFrameAvailable() {

                @Override
                public Bitmap onFrameAvailable(Bitmap bitmap) {
                    return bitmap;
                }
            });

            gifImageView.setBytes(readBytes);
            // A view that is not yet attached does not start playing here; onAttachedToWindow
            // starts it later through startAnimation.
            if (ViewCompat.isAttachedToWindow(this)) {
                gifImageView.startAnimation();
            }
        }

        loadingEnd();
    }

    private void onGifLoadError(Throwable throwable) {
        throwable.printStackTrace();
        loadingFail();
    }

    /**
     * The Glide download blocks on get(), so it runs on the io scheduler, and the resulting file
     * is delivered back on the main thread.
     */
    private void displayGifImage() {
        loadingStart();
        gifImageView.setVisibility(View.VISIBLE);

        RequestManager manager = Glide.with(getContext());

        gifSubscription = Observable
                .create((Observable.OnSubscribe<File>) subscriber -> {
                    try {
                        subscriber.onNext(manager.load(getImageUrl())
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get());
                        subscriber.onCompleted();
                    } catch (final Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadGifFile, this::onGifLoadError);
    }

    /**
     * Both listener callbacks return false, so Glide still applies its normal result or error
     * handling to the view, and the spinner is hidden either way.
     */
    private void displayImage() {
        imageView_normal.setVisibility(VISIBLE);
        loadingStart();

        Glide.with(fragment)
                .load(getImageUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loadingEnd();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingEnd();
                        return false;
                    }
                })
                .into(imageView_normal);
    }

    /**
     * Autoplay is off, so the animation is started by hand in onFinalImageSet once the image is
     * set. Passing the old controller lets Fresco reuse it.
     */
    private void displayWebpImage() {
        imageView.setVisibility(View.VISIBLE);

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(getAnimatedWebpUrl()))
                .build();

        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(false) // 이미지 자동 재생 여부
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .setControllerListener(new BaseRetryControllerListener<ImageInfo>(imageView) {

                    @Override
                    public void onRetryFailure() {
                        loadingFail();
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        loadingStart();
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        DraweeController controller = imageView.getController();

                        if (controller != null) {
                            Animatable animatable2 = controller.getAnimatable();
                            if (animatable2 != null) {
                                if (!animatable2.isRunning()) {
                                    animatable2.start();
                                }
                            }
                        }
                        // The view is resized from the decoded WebP dimensions only after the
                        // final image has arrived.
                        updateViewLayout(new Pair<>(imageInfo.getWidth(), imageInfo.getHeight()), imageView);

                        loadingEnd();
                    }
                })
                .build();
        imageView.setController(draweeController);
    }

    // GIF 원본파일 보다 WEBP 파일을 우선 재생
    private String getAnimatedWebpUrl() {
        if (card.isLocalFile()) {
            return card.getAnimatedWebpUrl();
        } else {
            return ImageBaseService.getInstance().getFullImageUrl(card.getAnimatedWebpUrl());
        }
    }

    /**
     * Returns the scaled height in pixels, or 0 when either card dimension is 0, which also avoids
     * dividing by zero. With a display width of 1080, cardSidePadding 40 and an 800×600 card, the
     * result is (1080 - 80) × 600 / 800 = 750. The multiplication comes before the division to
     * keep integer precision.
     */
    private int getImageSize() {
        if (card.getWidth() == 0 || card.getHeight() == 0) {
            return 0;
        }

        return (DisplayUtil.getDisPlayWidthPixel() - (cardSidePadding * 2)) * card.getHeight() / card.getWidth();
    }

    private String getImageUrl() {
        if (card.isLocalFile()) {
            return card.getImageUrl();
        } else {
            return ImageBaseService.getInstance().getFullImageUrl(card.getImageUrl());
        }
    }

    private void loadingEnd() {
        loadingProgress.setVisibility(View.GONE);
    }

    private void loadingFail() {
        loadingProgress.setVisibility(View.GONE);
    }

    private void loadingStart() {
        loadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * stopAnimation clears gifImageView, so its bytes are restored here before playback resumes.
     * The WebP path only restarts an animation that is not already running.
     */
    private void startAnimation() {
        if (gifImageView != null && gifImageView.getVisibility() == View.VISIBLE) {
            if (gifImageView.isCleared()) {
                gifImageView.setBytes(readBytes);
            }
            gifImageView.startAnimation();
        } else if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            DraweeController controller = imageView.getController();

            if (controller != null) {
                Animatable animatable = controller.getAnimatable();
                if (animatable != null) {
                    if (!animatable.isRunning()) {
                        animatable.start();
                    }
                }
            }
        }
    }

    private void stopAnimation() {
        if (gifImageView != null && gifImageView.getVisibility() == View.VISIBLE) {
            gifImageView.clear();
        } else if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            DraweeController controller = imageView.getController();

            if (controller != null) {
                Animatable animatable = controller.getAnimatable();
                if (animatable != null) {
                    ((AnimatedDrawable2) animatable).jumpToFrame(0);
                    animatable.stop();
                }
            }
        }
    }

    // 이미지 비율에 맞춰 화면 너비 기준으로 뷰 크기를 조정
    private void updateViewLayout(Pair<Integer, Integer> size, View view) {
        // The cast requires the view to be a direct child of a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int displayWidth = DisplayUtil.getDisPlayWidthPixel();
        int displayHeight = DisplayUtil.getDisplayHeightPixel();

        if (imageContainer.getMeasuredWidth() == 0 || imageContainer.getMeasuredHeight() == 0) {
            ViewTreeObserver viewTreeObserver = imageContainer.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }

        // A zero width means the size is unknown, so the view falls back to full width with
        // wrapped height.
        if (size.first != 0) {
            float imageWidth = size.first;
            int imageHeight = size.second;

            // Compares the screen ratio with the image ratio, and imageWidth is a float so the
            // division keeps fractions. On a 1080×1920 screen, a 500×250 image gives 1.78 - 0.5 >
            // 0, so the view is 1080 wide and 250 × 1080 / 500 = 540 high. A 500×1000 image gives
            // 1.78 - 2.0 < 0, so the view takes the full 1080×1920.
            if ((float) displayHeight / displayWidth - imageHeight / imageWidth > 0.0F) {
                layoutParams.width = displayWidth;
                layoutParams.height = (int) (imageHeight * displayWidth / imageWidth);
            } else {
                layoutParams.width = displayWidth;
                layoutParams.height = displayHeight;
            }
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        view.setLayoutParams(layoutParams);
        view.invalidate();
    }

    public void afterViews() {
        // Tints the indeterminate spinner with the app's blue color before any loading starts.
        loadingProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.piki_blue), PorterDuff.Mode.SRC_ATOP);

        // Reserves the container height from the card's dimensions before the image loads. It wraps
        // its content when the dimensions are unknown.
        int imageSize = getImageSize();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : imageSize);
        imageContainer.setLayoutParams(params);

        // A GIF card with a WebP URL prefers the WebP path. GIF cards without one use the
        // downloaded GIF, and all other cards use the still-image path.
        if (card.isGifImage()) {
            if (card.hasAnimatedWebpUrl()) {
                displayWebpImage();
            } else {
                displayGifImage();
            }
        } else {
            displayImage();
        }

        if (card.hasSourceText()) {
            imageSource.setText(card.getSourceText());
        } else {
            imageSource.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(card.getDescription())) {
            String description = card.getDescription().trim();
            this.description.setText(description);

            // Links are added only when the trimmed description contains an http or https address.
            // The cast assumes the context is a CurationActivity.
            if (description.contains("http://") || description.contains("https://")) {
                Linkify.addLinks(this.description, Linkify.WEB_URLS);

                CurationActivity curationActivity = (CurationActivity) getContext();
                curationActivity.fixTextView(this.description);
            }
        } else {
            this.description.setVisibility(GONE);
        }
    }

    /**
     * Cancels the GIF download first so that loadGifFile cannot run on views that are being
     * emptied, then clears each view that has been assigned.
     */
    public void clear() {
        card = null;

        if (gifSubscription != null) {
            gifSubscription.unsubscribe();
        }

        if (gifImageView != null) {
            gifImageView.clear();
        }

        if (imageView_normal != null) {
            imageView_normal.setImageResource(0);
        }

        if (imageView != null) {
            imageView.setImageURI((Uri) null);
        }
    }

    public void imageClick() {
        ImageViewerActivity_.intent(getContext()).card(card).start();

        logTranspoter.sendClickPhotoTypeLog(contentsId, card.getCardId());
    }

    /**
     * Does nothing when the card has no source URL or the context is not an Activity; in those
     * cases no log is sent either.
     */
    public void imageSource() {
        if (!card.hasSourceUrl()) {
            return;
        }

        if (getContext() instanceof Activity) {
            logTranspoter.sendClickSourceTextLog(contentsId, card.getCardId());

            LinkManager_.getInstance_(getContext())
                    .click((Activity) getContext(), card.getSourceUrl(), true);
        }
    }

    /**
     * The cast assumes the hosting context is a CurationActivity.
     */
    public void moreBtn() {
        CurationActivity curationActivity = (CurationActivity) getContext();
        curationActivity.showBottomSheetDialog();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only GIF cards animate, so other cards skip starting and stopping animation on attach
        // and detach.
        if (card.isGifImage()) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (card.isGifImage()) {
            stopAnimation();
        }
    }
}
