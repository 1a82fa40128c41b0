/*
 * Shows a single image ad card, choosing its layout from adsCardType: ADS_IMAGE gets a description
 * area and ADS_FULL_IMAGE gets a landing button. initLayout must run before loadingContents,
 * because it is what finds mainImage. loadingContents loads the ad URL through Fresco and shows
 * the spinner while the request is in flight. After the final image is set and laid out, an image
 * whose pixel height is less than the view height is widened to keep its aspect ratio, and the
 * surrounding layout is resized to that width. Arriving on the page logs an impression on the host
 * ContentActivity.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo.AdsCardType;

public class ContentsAdsPhotoView extends ContentsAdsView {

    private SimpleDraweeView mainImage;

    public ContentsAdsPhotoView(Activity activity, NitmusAdsInfo nitmusAdsInfo, int cardUid,
            String listType) {
        super(activity, nitmusAdsInfo, cardUid, listType);
    }

    /**
     * A static image ad has nothing to do on resume, pause, page pass, clear or activity result.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void arrivalOnPage(int cardUid) {
        ((ContentActivity) activityWeakRef.get()).addAdsLog(AdsLogRequestContainer.EventLogType.IMP, 0, cardUid);
        ((ContentActivity) activityWeakRef.get()).setAdsImpTime();
    }

    @Override
    public void onPagePassed() {

    }

    @Override
    public void initLayout() {
        // Any other card type leaves view null, so none of the setup below runs and mainImage
        // stays unset.
        View view = null;

        switch (adsCardType) {
            case ADS_IMAGE:
                view = inflate(activityWeakRef.get(), R.layout.contents_ads_photo_view, this);
                initDescriptionLayout(view, AdsCardType.ADS_IMAGE);
                resizeDescriptionTextView();
                break;
            case ADS_FULL_IMAGE:
                view = inflate(activityWeakRef.get(), R.layout.contents_ads_photo_vertical_view,
                        this);
                initLandingButton(view, AdsCardType.ADS_FULL_IMAGE);
                initMainLayoutView(view);
                break;
        }

        if (view != null) {
            // Exceptions are printed and swallowed, in which case mainImage may not be found.
            try {
                initLayout(view);
                // The layout was inflated with this as its root, so the image is looked up on this
                // view.
                mainImage = (SimpleDraweeView) findViewById(R.id.ad_card_main_image);
                setCreativeOnClickListener(mainImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadingContents() {
        spinner.setVisibility(View.VISIBLE);

        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(nitmusAdsInfo.getUrl()))
                .setOldController(mainImage.getController())
                .setControllerListener(
                        new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFailure(
                                    String id,
                                    Throwable throwable) {
                                // On failure only the spinner is hidden; the view keeps whatever
                                // image it had.
                                spinner.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSubmit(String id, Object callerContext) {
                                spinner.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFinalImageSet(
                                    String id,
                                    final ImageInfo imageInfo,
                                    Animatable animatable) {

                                spinner.setVisibility(View.GONE);
                                // Sizing needs the view's measured height, which exists only after
                                // layout.
                                mainImage.getViewTreeObserver().
                                        addOnGlobalLayoutListener(new ViewTreeObserver
                                                .OnGlobalLayoutListener() {

                                            @Override
                                            public void onGlobalLayout() {
                                                // Passes with zero height are skipped and the
                                                // listener stays registered until a height is
                                                // available.
                                                if (mainImage.getMeasuredHeight() > 0) {
                                                    // removeOnGlobalLayoutListener exists from API 16;
                                                    // older releases use the deprecated name.
                                                    if (Build.VERSION.SDK_INT >= 16) {
                                                        mainImage.getViewTreeObserver().
                                                                removeOnGlobalLayoutListener
                                                                        (this);
                                                    } else {
                                                        mainImage.getViewTreeObserver().
                                                                removeGlobalOnLayoutListener(this);
                                                    }

                                                    // Scaling happens only when the image is shorter
                                                    // than the view. For example, a 600×400 image in an
                                                    // 800 px tall view gets a width of 600 * 800 / 400 =
                                                    // 1200. Multiplying before dividing avoids losing
                                                    // precision in integer math.
                                                    if (imageInfo.getHeight() < mainImage.getMeasuredHeight()) {
                                                        int real_width = imageInfo.getWidth() *
                                                                mainImage
                                                                        .getMeasuredHeight() /
                                                                imageInfo.getHeight();
                                                        mainImage.getLayoutParams().width =
                                                                real_width;
                                                        mainImage.requestLayout();

                                                        // Full-image ads resize the main layout to the new
                                                        // width; image ads resize the description area
                                                        // instead.
                                                        if (adsCardType.equals(AdsCardType
                                                                .ADS_FULL_IMAGE)) {
                                                            resizeMainLayoutView(real_width);
                                                        } else {
                                                            resizeDescriptionView(real_width);
                                                        }
                                                    }
                                                }
                                            }
                                        });

                            }

                        }
                ).build();
        // Setting the controller starts the request, which triggers the onSubmit, onFinalImageSet
        // or onFailure callbacks above.
        mainImage.setController(draweeController);

    }

    @Override
    public void clear() {

    }

    @Override
    public void onActivityResult(Intent data) {

    }
}
