/*
 * Shows a single animated-image card: a description text with collapse and expand handling, and an
 * animation that plays either through Fresco or, for wide images, through a WebView.
 * checkImageSize downloads the file in the background and records its file and width. Then
 * loadingContentData sends loading to loadingContentPictureByGlide or
 * loadingContentPictureByWebView. The preceding flag decides whether a finished load also starts
 * playback or only prepares the frame. stopGifAnimation, removeSuperfluousContent and clear undo
 * playback, the WebView and cached images so a later load can start again.
 */
package ralbezo.newpiki.view.Cards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.AnimationListenerAdapter;
import ralbezo.newpiki.cache.ImageLoader;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.AnimationUtil;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.ImageUtils;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.PikiReflectionUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.glide.GlideGifDrawableImageViewTarget;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.MyWebView;

public class ContentsFrescoGifCard extends ContentView {
    private final Logger logger = LoggerFactory.getLogger(ContentsFrescoGifCard.class);

    private static final int MAX_BLOCK_SIZE = 1024;

    // GIFs at least this wide are played in a WebView instead of Fresco
    private static final int MAXIMUM_GLIDE_HANDLING_GIF_SIZE = 1000;
    private Activity activity;
    private Card card;
    private RelativeLayout contentContainer;
    private SimpleDraweeView contentPicture;
    private TextView descriptionTxt, moreDescriptionTxt;
    private ImageView gradientImage;
    private ImageView cardMore;
    /**
     * actualHeight is the picture height chosen by updateViewLayout and viewHeight is the
     * container height it measured; getStartTopMargin centres the picture vertically from these
     * two.
     */
    int actualHeight = 0;
    int viewHeight = 0;
    private ProgressBar spinner;
    private MyWebView webGifView;
    /**
     * File downloaded by checkImageSize; stays null until that download succeeds, and every
     * playback path checks it first.
     */
    private File gifFile;
    private ImageLoader imageLoader;
    /**
     * Glide target that draws a static bitmap of the image into contentPicture while the WebView
     * path loads; created once and reused, so its request state shows whether a load already ran.
     */
    private ImageViewTarget<Bitmap> placeholderViewTarget;
    private GlideGifDrawableImageViewTarget viewTarget;
    /**
     * Set when the WebView starts playing the file so playStart is not called twice; cleared by
     * showContentsPicture and removeSuperfluousContent.
     */
    private boolean isGifPlaying;
    /**
     * When true, a load only prepares the first frame; when false, the load callbacks also start
     * playback. Starts true, so the constructor's load only prepares, and it is overwritten by
     * each load call.
     */
    private boolean preceding = true;
    private int screenWidth;
    /**
     * Set when a size check starts; while set, checkImageSize runs its callback at once without
     * downloading again.
     */
    private boolean runningCheckImageSize;
    /**
     * Null means the size is unknown or not large; it is only ever set to true, either for a wide
     * image or after Fresco fails to decode.
     */
    private Boolean largeGif;

    /**
     * Views must be inflated before the size check, because its callback touches contentPicture
     * and contentContainer on the main thread. The text and listeners are bound right away,
     * without waiting for the background download.
     */
    public ContentsFrescoGifCard(Activity activity, Card card, int screenWidth) {
        super(activity, card);
        this.activity = activity;
        this.card = card;
        this.screenWidth = screenWidth;
        imageLoader = ImageLoader.getInstance(activity);
        findViewById();
        initViews();
        checkImageSize(new PikiCallback() {
            @Override
            public void call() {
                initWebView();
                if (isLargeGif()) {
                    loadingContentPictureByWebView(preceding);
                } else {
                    loadingContentPictureByGlide(preceding);
                }
            }
        });
        loadingContentsText();
        bindEvent();
    }

    @Override
    public void findViewById() {
        // Inflates with this view as parent, so the layout's views become children of the card and
        // the spinner shows until an image is set.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.contents_gif_card, this);
        contentContainer = (RelativeLayout) inflate.findViewById(R.id.content_container);
        contentPicture = (SimpleDraweeView) inflate.findViewById(R.id.content_picture);
        descriptionTxt = (TextView) inflate.findViewById(R.id.description_txt);
        moreDescriptionTxt = (TextView) inflate.findViewById(R.id.more_description_txt);
        gradientImage = (ImageView) inflate.findViewById(R.id.gradientImage);
        spinner = (ProgressBar) inflate.findViewById(R.id.loading_spinner);
        spinner.setVisibility(View.VISIBLE);
        cardMore = (ImageView) inflate.findViewById(R.id.card_more);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void loadingContentsText() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            // In debug builds the card id is prefixed, e.g. id 42 gives "[42] text"; the expanded
            // text view always gets the plain description.
            descriptionTxt.setText(Logs.isDebug ? String.format("[%d] %s", card.getCardId(), card.getDescription()) : card.getDescription());
            moreDescriptionTxt.setText(card.getDescription());
            // Collapses the short description to four lines with the more-message as the expander.
            makeTextViewResizable(descriptionTxt, 4, activity.getString(R.string.CARD_MORE_MSG), true);
        }
    }

    /**
     * Shared by bindEvent and addWebGifView so the container reports a long click the same way
     * whichever view shows the image.
     */
    private View.OnLongClickListener picOnLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Only cards of type PHOTO or GIF are forwarded, and only when a listener is set.
            if (card != null && (card.getCardType().equals("PHOTO") || card.getCardType().equals("GIF")) && contentListener != null) {
                contentListener.onLongClicked(card);
            }
            // Always returns true, so the long click is consumed even when nothing was forwarded.
            return true;
        }
    };

    @Override
    public void bindEvent() {
        if (contentContainer != null) {
            contentContainer.setLongClickable(true);
            contentContainer.setClickable(true);
            contentContainer.setOnLongClickListener(picOnLongClick);
        }
        // Tapping the more icon collapses the description back to its limited form.
        cardMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaxLineDescription();
            }
        });
    }

    @Override
    public Card getCard() {
        return this.card;
    }

    @Override
    public void startLoadedContent() {
        // Loads with preceding false, so the load callbacks start playback themselves once the
        // image is ready. The return value tells whether playback should also be started directly
        // here.
        logger.d("asdf loadingContentsPicture() called! id: %d", card.getCardId());
        boolean isVisible = loadingContentData(false);
        if (!TextUtils.isEmpty(card.getUrl())) {
            if (isLargeGif()) {
                // For a wide image the WebView must exist and be set up before
                // playGifAnimationOnWebView, which does nothing when the view is null.
                addWebGifView();
                if (isVisible) {
                    playGifAnimationOnWebView(false);
                }
            } else {
                if (isVisible) {
                    playGifAnimationByFresco(false);
                }
            }


        }
    }

    @Override
    public boolean loadingContentData(final boolean isPreceding) {
        logger.d("asdf loadingContentPicture with isPreceding called!, isPreceding: %s, id: %d", String.valueOf(isPreceding), card.getCardId());
        boolean isShown = true;
        // Because largeGif is never set to false, a card that is not large always takes this
        // branch. After the first check that branch runs the callback at once.
        if (largeGif == null) {
            checkImageSize(new PikiCallback() {
                @Override
                public void call() {
                    if (isLargeGif()) {
                        loadingContentPictureByWebView(isPreceding);
                    } else {
                        loadingContentPictureByGlide(isPreceding);
                    }
                }
            });
            isShown = isPreceding ? false : true;
        } else {
            // With a known large image the WebView path's return value decides.
            isShown = isLargeGif() ? loadingContentPictureByWebView(isPreceding) : loadingContentPictureByGlide(isPreceding);
        }
        return isShown;
    }

    /**
     * Loads a static bitmap of the image into contentPicture as a placeholder. Playback in the
     * WebView follows from the Glide callbacks or, on later calls, from the current request state.
     * Returns true only when a previous request is running or complete, otherwise false.
     */
    public boolean loadingContentPictureByWebView(boolean isPreceding) {
        logger.d("asdf loadingContentPictureByWebView called! isPreceding: %s, id: %d", String.valueOf(isPreceding), card.getCardId());
        this.preceding = isPreceding;
        boolean isShown = true;
        if (placeholderViewTarget == null) {
            // Clears any earlier Glide request on contentPicture so the new target does not
            // compete with it.
            Glide.with(activity.getApplicationContext()).clear(contentPicture);
            placeholderViewTarget = new BitmapImageViewTarget(contentPicture) {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    spinner.setVisibility(View.GONE);
                    // Even when the placeholder fails, playback is tried from the downloaded file,
                    // which does not depend on this request.
                    playGifAnimationOnWebView(preceding);
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    spinner.setVisibility(View.GONE);
                    // Reads the preceding field when the bitmap arrives, so the latest load call
                    // decides whether to play.
                    if (!preceding) {
                        playGifAnimationOnWebView(preceding);
                    }
                }
            };
        } else {
            // A reused target with a running or finished request is not loaded again; only the
            // WebView is made sure to exist.
            if (placeholderViewTarget.getRequest() != null) {
                com.bumptech.glide.request.Request request = placeholderViewTarget.getRequest();
                if (request.isRunning() || request.isComplete()) {
                    initWebView();
                    if (webGifView != null) {
                        // A WebView is GONE only after showContentsPicture hid it, so this
                        // restarts playback after a stop. The first time, the view is INVISIBLE
                        // and playback waits for the load callbacks.
                        if (webGifView.getVisibility() == View.GONE) {
                            playGifAnimationOnWebView(preceding);
                        }
                    }
                    return isShown;
                }
            }
        }

        if (!TextUtils.isEmpty(card.getUrl())) {
            String imageUrl;
            // Local file URLs are used as they are; remote ones prefer the animated WebP address
            // over the card URL, both made absolute by ImageBaseService. checkImageSize picks the
            // URL the same way.
            if (card.getUrl().startsWith("file:///")) {
                imageUrl = card.getUrl();
            } else {
                if (!TextUtils.isEmpty(card.getAnimatedWebpUrl())) {
                    imageUrl = ImageBaseService.getInstance().getFullImageUrl(card.getAnimatedWebpUrl());
                } else {
                    imageUrl = ImageBaseService.getInstance().getFullImageUrl(card.getUrl());
                }
            }
            Glide.with(activity).asBitmap().load(imageUrl).into(placeholderViewTarget);
        }

        // A fresh load is asynchronous, so the caller is told not to start playback yet.
        return false;
    }

    /**
     * Despite the name, this loads the downloaded file through Fresco with autoplay off. It
     * returns true only when an animation is already attached but not running, and false
     * otherwise.
     */
    public boolean loadingContentPictureByGlide(boolean isPreceding) {
        logger.d("asdf loadingContentPictureByGlide called, isPreceding: %s, id: %d", String.valueOf(isPreceding), card.getCardId());
        this.preceding = isPreceding;
        boolean isShown = true;
        // If the current controller already holds an animation, nothing is reloaded; the return
        // value is false while the animation is running.
        if (contentPicture != null) {
            com.facebook.drawee.interfaces.DraweeController controller = contentPicture.getController();
            if (controller != null) {
                Animatable anim = controller.getAnimatable();
                if (anim != null) {
                    logger.d("asdf loadingContentPictureByGlide called, animatiable is not null");
                    spinner.setVisibility(View.GONE);
                    if (anim.isRunning()) {
                        isShown = false;
                    }
                    return isShown;
                }
            }
        }

        // Without a downloaded file nothing is requested, so the spinner keeps showing until a
        // later call after checkImageSize.
        if (gifFile != null) {
            logger.d("asdf loadingContentPictureByGlide called, gifFile is not null");
            // Builds a request for the local file with progressive rendering off and without
            // decoding all frames up front.
            com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + gifFile.getAbsolutePath()))
                    .setProgressiveRenderingEnabled(false)
                    .setImageDecodeOptions(com.facebook.imagepipeline.common.ImageDecodeOptions.newBuilder().setDecodeAllFrames(false).build())
                    .build();
            // Passing the old controller lets Fresco reuse it. Autoplay is off, so playback is
            // started only by playGifAnimationByFresco.
            contentPicture.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(false).setImageRequest(request).setOldController(contentPicture.getController())
                    .setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onSubmit(String id, Object callerContext) {
                            super.onSubmit(id, callerContext);
                            logger.d("asdf loadingContentPictureByGlide called, onSubmit : %s", gifFile.getAbsolutePath());
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            // Loop count is read from the GIF file only when no animated WebP is used
                            if (TextUtils.isEmpty(card.getAnimatedWebpUrl())) {
                                if (gifFile != null) {
                                    try {
                                        // Reads the whole file into memory to get the loop count
                                        // and sets it on the animation. Any failure is printed and
                                        // the animation keeps its own loop setting.
                                        int loopNum = ImageUtils.getLoopCount(FileHelper.readByteArray(gifFile));
                                        PikiReflectionUtils.setLoopCount(animatable, loopNum);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            logger.d("asdf loadingContentPictureByGlide called, onFinalImageSet : %s", gifFile.getAbsolutePath());
                            // Posted so the playback decision and the spinner change run after the
                            // image is set, using the preceding value at that moment.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!preceding) {
                                        logger.d("not preceding!! id: %d", card.getCardId());
                                        playGifAnimationByFresco(preceding);
                                    }
                                    spinner.setVisibility(View.GONE);
                                }
                            });
                            int[] info = new int[2];
                            info[0] = imageInfo.getWidth();
                            info[1] = imageInfo.getHeight();
                            // Fits contentPicture to the decoded width and height, e.g. a 500 by
                            // 300 image keeps a 0.6 height-to-width ratio.
                            updateViewLayout(info, contentPicture);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            logger.d("asdf loadingContentPictureByGlide called, onFailure : %s", gifFile.getAbsolutePath());
                            spinner.setVisibility(View.GONE);
                            // A decode failure switches the card to the WebView path for good,
                            // since largeGif is never reset.
                            largeGif = true;
                            initWebView();
                            loadingContentPictureByWebView(preceding);
                        }
                    })
                    .build());
        }
        return false;
    }

    /**
     * Starts the attached Fresco animation only for a non-preceding request and only when it is
     * not already running. Nothing happens before the image has been set.
     */
    private void playGifAnimationByFresco(boolean isPreceding) {
        logger.d("playGifAnimationByGlide called!, id: %d", card.getCardId());
        if (!isPreceding) {
            if (contentPicture != null && gifFile != null) {
                com.facebook.drawee.interfaces.DraweeController controller = contentPicture.getController();
                if (controller != null) {
                    Animatable animatable = controller.getAnimatable();
                    if (animatable != null && !animatable.isRunning()) {
                        animatable.start();
                    }
                }
                logger.d("gifDrawable.start() executed, id: %d", card.getCardId());
            }
        }
    }

    private boolean isLargeGif() {
        return largeGif != null && largeGif;
    }

    /**
     * A small image stops its Fresco animation. A large one swaps the WebView back to the still
     * picture, which also allows playGifAnimationOnWebView to play again.
     */
    public void stopGifAnimation() {
        logger.d("stopGifAnimation called! id: %d", card.getCardId());
        if (!isLargeGif()) {
            if (contentPicture != null && gifFile != null) {
                com.facebook.drawee.interfaces.DraweeController controller = contentPicture.getController();
                if (controller != null) {
                    Animatable animatable = controller.getAnimatable();
                    if (animatable != null) {
                        try {
                            // Reflectively calls the declared onStart method of AnimatedDrawable2
                            // on the animation before stopping it. Reflection errors are printed
                            // and stop still runs.
                            Method method = AnimatedDrawable2.class.getDeclaredMethod("onStart");
                            method.setAccessible(true);
                            method.invoke(animatable, (Object[]) null);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        animatable.stop();
                    }
                }
            }
        } else {
            showContentsPicture();
        }
    }

    @Override
    public void removeSuperfluousContent() {
        // The WebView is taken out of the container before it is torn down. Setting the field to
        // null lets initWebView build a new one if the card is shown again.
        if (contentContainer != null && webGifView != null) {
            contentContainer.removeView(webGifView);
            try {
                webGifView.destroyDrawingCache();
                webGifView.stopLoading();
                webGifView.removeAllViews();
                webGifView.clearView();
                webGifView.clearFormData();
                webGifView.clearHistory();
                webGifView.clearMatches();
                webGifView.freeMemory();
                webGifView.clearCache(true);
                webGifView.destroy();
                webGifView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After the teardown, image caches are released, the playing flag is reset and the still
        // picture is made visible again, so a later load starts from scratch.
        clear();
        isGifPlaying = false;
        contentPicture.setVisibility(View.VISIBLE);
    }

    @Override
    public void clear() {
        // Cancels both Glide targets so their callbacks no longer touch this card's views.
        if (placeholderViewTarget != null) {
            Glide.with(activity.getApplicationContext()).clear(placeholderViewTarget);
        }

        if (viewTarget != null) {
            Glide.with(activity.getApplicationContext()).clear(viewTarget);
        }
        // Clears Glide's whole memory cache, not only this card's entries.
        Glide.get(activity).clearMemory();
        if (gifFile != null) {
            // Drops the decoded file from Fresco's memory cache using the same file URI the load
            // used.
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse("file://" + gifFile.getAbsolutePath()));
        }

        if (card != null) {
            logger.d("clear called!, id: %d", card.getCardId());
            // Resets the description to its collapsed form before the picture's bitmap is
            // recycled.
            showMaxLineDescription();
            Utils.recycleImageViewBitmap(contentPicture);
        }
    }

    @Override
    public void showDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            showDescriptionAnimation(descriptionTxt);
        }
        showDescriptionGradient();
    }

    @Override
    public void hideDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            hideDescriptionAnimation(descriptionTxt);
        }
        hideDescriptionGradient();
    }

    @Override
    public void showMoreDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            // The expanded view replaces the collapsed one, and the more icon becomes the way
            // back.
            cardMore.setVisibility(View.VISIBLE);
            descriptionTxt.setVisibility(View.GONE);
            moreDescriptionTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMaxLineDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            cardMore.setVisibility(View.GONE);
            // Rebuilds the four-line collapsed text each time, since the expanded state may have
            // replaced it.
            makeTextViewResizable(descriptionTxt, 4, getContext().getString(R.string.CARD_MORE_MSG), true);
            descriptionTxt.setVisibility(View.VISIBLE);
            moreDescriptionTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDescriptionGradient() {
        if (gradientImage != null) {
            showDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void hideDescriptionGradient() {
        if (gradientImage != null) {
            hideDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void sendGALog() {
        // Logs entry to the card under the photo content event name.
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_card_photo");
    }

    @SuppressLint("NewApi")
    private void addWebGifView() {
        initWebView();
        webGifView.setBackgroundColor(0);
        webGifView.setHorizontalScrollBarEnabled(false);
        webGifView.setBackgroundResource(R.drawable.transparent_actionbar);
        webGifView.invalidate();
        contentContainer.invalidate();
        contentContainer.postInvalidate();
        contentContainer.setLongClickable(true);
        contentContainer.setClickable(true);
        contentContainer.setOnLongClickListener(picOnLongClick);
    }

    private void initWebView() {
        // Only wide images get a WebView; calls for other images or after creation do nothing.
        if (isLargeGif()) {
            if (webGifView == null) {
                webGifView = new MyWebView(activity.getApplicationContext());
                // Starts INVISIBLE at screen width and centred, so the placeholder picture stays
                // in view until the page loads.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                webGifView.setVisibility(View.INVISIBLE);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentContainer.addView(webGifView, lp);
            }
        }
    }

    private void playGifAnimationOnWebView(final boolean isPreceding) {
        // Plays only once per load, only from a file that still exists, and only for a
        // non-preceding request.
        if (!isGifPlaying && gifFile != null && gifFile.exists()) {
            if (webGifView != null) {
                if (!isPreceding) {
                    // Sizes the WebView from the file's own dimensions, the same way
                    // contentPicture is sized.
                    int[] info = imageLoader.getImageInfo(gifFile);
                    updateViewLayout(info, webGifView);

                    // The still picture fades out only when the page has finished, so the card
                    // never goes blank while the WebView renders.
                    webGifView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            hideContentsPicture();
                        }
                    });
                    webGifView.playStart(gifFile);
                    isGifPlaying = true;
                }
            }
        }
    }

    /**
     * Sizes a view to the container width while keeping the image's aspect ratio. When the image
     * is taller than the container allows, it is capped at the container height. If the container
     * is not measured yet, it lays out again and retries playback once layout happens.
     */
    private void updateViewLayout(final int[] info, final View view) {
        RelativeLayout.LayoutParams layoutParams;

        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        int width = contentContainer.getMeasuredWidth();
        viewHeight = contentContainer.getMeasuredHeight();
        if (width == 0 || viewHeight == 0) {
            // Not measured yet: lay out again once the container has been laid out
            final ViewTreeObserver viewTreeObserver = contentContainer.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            contentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        updateViewLayout(info, view);
                        // Retries Fresco playback after the deferred layout; it does nothing
                        // unless an animation is attached and preceding is false.
                        playGifAnimationByFresco(preceding);
                    }
                });
            }
        }

        if (info[0] != 0) {
            int oWidth = info[0];
            int oHeight = info[1];

            // Height-to-width ratio of the image, compared with the container's own ratio.
            float percentage = (float) oHeight / (float) oWidth;

            // Container 1080 by 1920 (ratio 1.78) and image 500 by 300 (ratio 0.6): the container
            // is relatively taller, so the height becomes 300*1080/500 = 648.
            if (((float) viewHeight / width - percentage) > 0) {
                actualHeight = (int) ((float) (oHeight * width) / (float) oWidth);

                layoutParams.width = width;
                layoutParams.height = actualHeight;

            } else {
                // An image relatively taller than the container, e.g. 500 by 1000 with ratio 2
                // against 1.78, fills the container's full height.
                layoutParams.width = width;
                layoutParams.height = viewHeight;
                actualHeight = viewHeight;
            }
        } else {
            // With no known width the view falls back to full width and its natural height.
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        // Centres vertically, e.g. (1920 - 648) / 2 = 636 for the 648-high example.
        layoutParams.topMargin = getTopMargin();

        view.setLayoutParams(layoutParams);
        view.invalidate();
    }

    private void showContentsPicture() {
        // Acts only once the fade in hideContentsPicture has finished and set the picture GONE.
        if (contentPicture.getVisibility() == View.GONE) {
            contentPicture.setVisibility(View.VISIBLE);
            webGifView.setVisibility(View.GONE);
            isGifPlaying = false;
        }
    }

    private void hideContentsPicture() {
        // Fades the picture out over 300 ms and only then marks it GONE, which showContentsPicture
        // checks for.
        if (contentPicture.getVisibility() == View.VISIBLE) {
            AnimationUtil.fadeOutAnimation(contentPicture, 300, new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    contentPicture.clearAnimation();
                    contentPicture.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * Downloads the image on a background thread to learn its file and width, then runs the
     * callback on the main thread.
     */
    private void checkImageSize(final PikiCallback pikiCallback) {
        logger.d("asdf checkImageSize called! id: %d", card.getCardId());
        // The flag is cleared only after a failed download; while it is set, every later call runs
        // the callback at once on the calling thread without waiting for the download. The callback then sees
        // whatever gifFile and largeGif hold at that moment, possibly still null.
        if (runningCheckImageSize) {
            pikiCallback.call();
        } else {
            runningCheckImageSize = true;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url;
                        if (card.getUrl().startsWith("file:///")) {
                            url = card.getUrl();
                        } else {
                            if (!TextUtils.isEmpty(card.getAnimatedWebpUrl())) {
                                url = ImageBaseService.getInstance().getFullImageUrl(card.getAnimatedWebpUrl());
                            } else {
                                url = ImageBaseService.getInstance().getFullImageUrl(card.getUrl());
                            }
                        }
                        logger.d("imageUrl >> %s", url);
                        // Blocks the background thread until Glide has the file; Integer.MIN_VALUE
                        // for both sizes is Glide's marker for the original size.
                        final File imageFile = Glide.with(activity).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        final int[] info = imageLoader.getImageInfo(imageFile);

                        // Fields and views are only touched on the main thread. If the download or
                        // size read throws, only the flag is reset: gifFile stays null and largeGif
                        // stays null, which counts as not large.
                        new Handler(activity.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                logger.d("asdf card width: %d, height: %d, id: %d", info[0], info[1], card.getCardId());
                                gifFile = imageFile;
                                // Images 1000 pixels wide or more are marked large; narrower ones
                                // leave largeGif as it was.
                                if (info[0] >= MAXIMUM_GLIDE_HANDLING_GIF_SIZE) {
                                    logger.d("asdf this is a large gif!, id: %d", card.getCardId());
                                    largeGif = true;
                                }
                                // The callback is skipped when the activity is finishing, so a
                                // late download does not load into views being torn down.
                                if (pikiCallback != null && activity != null && !activity.isFinishing()) {
                                    pikiCallback.call();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Clearing the flag on the main thread lets the next checkImageSize call
                        // try the download again.
                        new Handler(activity.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                runningCheckImageSize = false;
                            }
                        });
                    }
                }
            });
        }

    }

    private int getStartTopMargin() {
        // Half of the space the picture leaves free in the container; zero when the picture fills
        // the container's height.
        return (viewHeight - actualHeight) / 2;
    }

    private int getTopMargin() {
        return getStartTopMargin();
    }

}
