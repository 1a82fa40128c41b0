/*
 * Shows a landing card: an image area sized to the card's aspect ratio, a title, an optional
 * source label, and a tap that opens the source link. afterViews reads the bound child views and
 * the card, sizes the image area and picks one of two image paths. A URL containing ".gif" is
 * downloaded on an IO thread through Glide, and its bytes are handed to the GIF view on the main
 * thread. Any other URL goes straight to the drawee view. clear releases the pending download and
 * the images and drops the card, which afterViews and the click handlers both read.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.facebook.drawee.view.SimpleDraweeView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.common.widget.PikiGifImageView;
import ralbezo.newpiki.module.component.curationcard.CurationActivity;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.FileHelper;

public class CurationLandingView extends FrameLayout {

    /**
     * The public child view fields are assigned by CurationLandingView_ when the layout is bound,
     * and are null before that.
     */
    public LinearLayout landingContainer;

    public SimpleDraweeView landingImage;

    public PikiGifImageView gifImageView;

    public TextView landingTitle;

    public TextView landingUrl;

    public RelativeLayout imageContainer;

    /**
     * Horizontal padding in pixels on each side of the card. getImageSize subtracts it twice from
     * the display width.
     */
    public int cardSidePadding;

    /**
     * Log sender used when the landing link is tapped.
     */
    public CurationLogTranspoter logTranspoter;

    public Card card;

    public CurationLandingView(Context context, Card card, int contentsId) {
        super(context);
        this.card = card;
        this.contentsId = contentsId;
    }

    /**
     * Content id sent with the landing click log.
     */
    public int contentsId;

    /**
     * Full bytes of the downloaded GIF file, read by loadGifFile and passed to the GIF view.
     */
    private byte[] readBytes;

    /**
     * Pending GIF download. clear() unsubscribes it so that a late result is not delivered to
     * loadGifFile.
     */
    private Subscription gifSubscription;

    /**
     * Returns the image area height for the card's aspect ratio, or 0 when either dimension is 0.
     * afterViews turns 0 into wrap-content, and the check also avoids dividing by zero. Example:
     * display width 1080, padding 40 and a 600x400 card give (1080 - 80) * 400 / 600 = 666 after
     * integer division. Multiplying before dividing keeps the fraction from truncating early.
     */
    private int getImageSize() {
        if (card.getWidth() == 0 || card.getHeight() == 0) {
            return 0;
        } else {
            return (DisplayUtil.getDisPlayWidthPixel() - cardSidePadding * 2) * card
                .getHeight() / card.getWidth();
        }
    }

    public void afterViews() {
        // 이미지 사이즈 설정
        int imageSize = getImageSize();
        LinearLayout.LayoutParams imageContainerLayoutParam = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, imageSize == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : imageSize);
        imageContainer.setLayoutParams(imageContainerLayoutParam);
        // 이미지 세팅
        if (card.getUrl().contains(".gif")) {
            // The ".gif" match can be anywhere in the URL, not only at its end.
            gifImageView.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams gifImageViewLayoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Gives the GIF view RelativeLayout params, which updateViewLayout casts when it
            // resizes the view after the download.
            gifImageView.setLayoutParams(gifImageViewLayoutParam);
            loadNormalGifImage();
        } else {
            landingImage.setVisibility(VISIBLE);
            landingImage.setImageURI(ImageBaseService.getInstance().getFullImageUrl(card.getUrl()));
        }
        landingTitle.setText(card.getTitle());
        // 텍스트 세팅
        if (card.hasSourceText()) {
            landingUrl.setText(card.getSourceText());
        } else {
            landingUrl.setVisibility(View.GONE);
        }
    }


    /**
     * Unsubscribes first so that the download cannot reach loadGifFile after the views are
     * cleared, then drops the card and the image references. A second call finds the subscription
     * already null and skips it.
     */
    public void clear() {
        if (gifSubscription != null) {
            gifSubscription.unsubscribe();
            gifSubscription = null;
        }
        card = null;
        try {
            if (landingImage != null) {
                landingImage.setImageURI((Uri) null);
            }
            if (gifImageView != null) {
                gifImageView.clear();
            }
        } catch (NullPointerException ignore) {}
    }

    public void landingContainer() {
        // Does nothing when there is no source URL or when the host is not an Activity, because
        // the link click call takes an Activity. The click log is sent only when the link is
        // opened.
        if (card.hasSourceUrl() && getContext() instanceof Activity) {
            LinkManager_.getInstance_(getContext()).click((Activity) getContext(), card.getSourceUrl(), true);
            logTranspoter.sendClickLandingTypeLog(contentsId, card.getSourceUrl());
        }
    }

    private void loadNormalGifImage() {
        // Built before subscribing, then captured by the IO-thread callback below.
        final RequestManager manager = Glide.with(getContext());

        // downloads the original-size gif off the main thread, then shows it on the main thread
        gifSubscription = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    // get() blocks until the file is ready, which is why the work is moved to
                    // Schedulers.io(). Any failure is printed and passed to onError, whose handler
                    // only prints it again.
                    subscriber.onNext(
                        manager.load(ImageBaseService.getInstance().getFullImageUrl(card.getUrl()))
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(gifFile -> loadGifFile(gifFile), throwable -> throwable.printStackTrace());
    }

    private void loadGifFile(File file) {
        if (file != null) {
            // Reads the whole file into memory for the GIF view.
            readBytes = FileHelper.readByteArray(file);

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decodes only the header, which fills outWidth and outHeight without allocating
            // pixels, so the view can be sized from the GIF's real dimensions.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opt);

            // Resizes the view before handing it the bytes and starting playback.
            updateViewLayout(new Pair<Integer, Integer>(opt.outWidth, opt.outHeight), gifImageView);
            gifImageView.setOnFrameAvailable(CurationLandingView::passThrough);
            gifImageView.setBytes(readBytes);
            gifImageView.startAnimation();
        }
    }

    /**
     * Returns its argument unchanged. Used as the frame callback, it leaves each bitmap exactly as
     * given.
     */
    public static Bitmap passThrough(Bitmap original) {
        return original;
    }

    /**
     * Sets the view to the display width and keeps the GIF's aspect ratio, unless the GIF is
     * taller than the screen. The view's params must be RelativeLayout params, as afterViews sets
     * them.
     */
    private void updateViewLayout(final Pair<Integer, Integer> originalSize, View view) {
        RelativeLayout.LayoutParams tmpParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int widthPixels = DisplayUtil.getDisPlayWidthPixel();
        int heightPixels = DisplayUtil.getDisplayHeightPixel();

        // the listener only unregisters itself after the first layout pass
        if ((landingContainer.getMeasuredWidth() == 0 || landingContainer
            .getMeasuredHeight() == 0)) {
            ViewTreeObserver viewTreeObserver = landingContainer.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        landingContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                });
            }
        }

        // Example: a 1080x1920 screen gives widthRatio 1.78, and a 400x300 GIF gives heightRatio
        // 0.75, so the view becomes 1080 wide and 300 * 1080 / 400 = 810 tall. An 800x2000 GIF
        // gives 2.5, which is above 1.78, so the view takes the full 1080x1920. A width of 0 skips
        // the ratio and uses match-parent width with wrap-content height.
        if (originalSize.first != 0) {
            float widthRatio = (float) heightPixels / widthPixels;
            float heightRatio = (float) originalSize.second / originalSize.first;

            if (widthRatio - heightRatio > 0) {
                tmpParam.width = widthPixels;
                tmpParam.height = (int) (originalSize.second * widthPixels
                    / (float) originalSize.first);
            } else {
                tmpParam.width = widthPixels;
                tmpParam.height = heightPixels;
            }
        } else {
            tmpParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tmpParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setLayoutParams(tmpParam);
        // Requests a redraw using the new params.
        view.invalidate();
    }

    /**
     * The hosting context must be a CurationActivity, otherwise this cast throws
     * ClassCastException.
     */
    public void moreBtn() {
        ((CurationActivity)getContext()).showBottomSheetDialog();
    }
}
