/*
 * Binds an AdsInfo item to a row with two Fresco images and a throttled click handler. setData
 * ignores any other object, loads the main image from getUrl and the background from getImage_url,
 * then subscribes to taps on the row. Each tap builds an "OPEN" log in category "MAINFEED_AD"
 * carrying the ad and creative ids, load time, position in the home data list and a landing value.
 * It queues that log on the logging thread and then calls daClick. addAdIMPLog sends impression
 * logs through HomeActivity, skipping the first call for an ad whose record flag starts unset.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding.view.RxView;
import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.model.AdsInfo;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusTrackingLog;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

@Deprecated
public class DaBannerViewHolder extends ContentsViewHolder {

    public SimpleDraweeView mainImage;
    public SimpleDraweeView backgroundImage;

    public DaBannerViewHolder(Activity mActivity, View itemView) {
        super(mActivity, itemView);
        // Storing the holder as the view's tag lets code that only has the row view get this
        // holder back through getTag.
        itemView.setTag(this);
        mainImage = (SimpleDraweeView) itemView.findViewById(R.id.mainImage);
        backgroundImage = (SimpleDraweeView) itemView.findViewById(R.id.backgroundImage);
    }

    @Override
    public void setData(final Object adsObject, int position) {

        // Any non-AdsInfo object returns at once, so both images keep whatever an earlier bind
        // loaded.
        if(adsObject instanceof AdsInfo == false) {return;}
        final AdsInfo info = (AdsInfo) adsObject;

        // Passing the current controller as the old one lets Fresco reuse it when the row is
        // rebound, instead of building a fresh pipeline each time.
        mainImage.setController(Fresco.newDraweeControllerBuilder()
                .setUri(info.getUrl())
                .setOldController(mainImage.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>(){
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo,
                                                Animatable animatable) {
                    }
                }).build());

        backgroundImage.setController(Fresco.newDraweeControllerBuilder()
                .setUri(info.getImage_url())
                .setOldController(backgroundImage.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>(){
                    @Override
                    public void onSubmit(String id, Object callerContext) {}

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    }
                }).build());

        // throttleFirst passes the first tap and drops further taps for the next 2 seconds, so a
        // double tap logs and opens once.
        RxView.clicks(itemView)
                .observeOn(AndroidSchedulers.mainThread()).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        LogModel model = new LogModel(activityWeakReference.get());
                        model.setCategoryType("MAINFEED_AD");
                        model.setEventType("OPEN");
                        model.setEventTime(Utils.getCurrentTimeStamp());

                        JsonObject m = new JsonObject();
                        m.addProperty("ads_id", info.getAds_id());
                        m.addProperty("creative_id", info.getCreative_id());
                        m.addProperty("from_key", "ban");

                        // A load time that is not a number, or null, makes parseLong throw
                        // NumberFormatException; timestamp_of_load is then left out and the rest
                        // of the log is still sent.
                        try {
                            m.addProperty("timestamp_of_load", Long.parseLong(MainApplication.loadTime));
                        } catch(NumberFormatException e) {
                            e.printStackTrace();
                        }
                        List<Object> dataList = HomeDataController.getInstance(false, activityWeakReference.get().getApplicationContext()).getTotalDataList();
                        if (dataList != null) {
                            // indexOf gives -1 when the ad is not in the home list, so
                            // ranking_index can be -1.
                            m.addProperty("ranking_index", dataList.indexOf(adsObject));
                        }

                        // For the two video card types, landing_url holds the card type string.
                        // Other ads use the click URL, and have no landing_url when getClick is
                        // null.
                        if (AdsInfo.AdsCardType.ADS_VIDEO.getValue().equals(info.getCard_type()) ||
                                AdsInfo.AdsCardType.ADS_VERTICAL_VIDEO.getValue().equals(info.getCard_type())) {
                            m.addProperty("landing_url", info.getCard_type());
                        } else {
                            if (info.getClick() != null) {
                                m.addProperty("landing_url", info.getClick().getUrl());
                            }
                        }
                        model.setJsonField(m);
                        LoggingThread.getLoggingThread().addLog(model);

                        // Runs only after the log is queued.
                        daClick(info);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * The record flag is read before it is set. For a fresh ad whose flag is false, the first call
     * sends nothing and sets the flag. The second call sends an IMP log at index 0. When the
     * activity is not a HomeActivity nothing is sent, but the flag is still set to true.
     */
    public void addAdIMPLog(AdsInfo info) {
        if(activityWeakReference.get() instanceof HomeActivity) {
            if (info.isRecordAdLog()) {
                ((HomeActivity) activityWeakReference.get()).addAdsLog(new NitmusTrackingLog(info.getTracking_log()), AdsLogRequestContainer.EventLogType.IMP, 0);
            }
        }
        info.setRecordAdLog(true);
    }

}
