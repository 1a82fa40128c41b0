/*
 * Shows one image ad as a headline banner and logs how long it stays exposed. Each visible period
 * runs from startView to endView. startView builds a fresh LogModel and stamps its entry time.
 * endView stamps the exit time, adds duration fields and queues a copy to the logging thread,
 * while the Fresco listener writes image-load times into whichever model is current. Lifecycle
 * callbacks pair these calls with starting or stopping the RollingTrigger, and attach and resume
 * also ask the host activity to record an impression.
 */
package ralbezo.newpiki.module.common.widget.headline;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsEventDispatcher_;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.Action;
import ralbezo.newpiki.module.common.RollingTrigger;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

public class AdsImageHeadlineView extends RelativeLayout implements HeadLineView {

    private final Logger logger = LoggerFactory.getLogger("NitmusLog", getClass());
    /**
     * Holds the exposure record for the current visible period. It is null between endView and the
     * next startView, and the image listener skips its writes while it is null.
     */
    private LogModel logModel;

    public SimpleDraweeView thumbnailView;

    public View dimView;

    public TextView titleText;

    public ImageView liveIconImage;

    private NitmusAdsInfo nitmusAdsInfo;
    private int index;
    public RollingTrigger rollingTrigger;
    /**
     * Chooses the decode size in initThumbnailView: 0 picks 560x173, and any other value picks
     * 560x315.
     */
    public int headlineType = 0;

    /**
     * Fills the views once they are bound after inflation. It reads nitmusAdsInfo, so it relies on
     * the five-argument constructor having set it.
     */
    public void afterViews() {
        dimView.setVisibility(View.GONE);
        titleText.setText(nitmusAdsInfo.getTitle());
        liveIconImage.setVisibility(View.GONE);
        initThumbnailView();
    }

    /**
     * The reference is weak so the view does not keep the activity alive. Each use checks for null
     * and silently skips the logging or dispatch once the activity is collected.
     */
    private WeakReference<HomeActivity> activityWeakReference;

    @Override
    public void onAttached() {
        logger.d("onAttached called!");
        startView();
        requestAddAdsIMPkLog();
        rollingTrigger.startRolling();
    }

    /**
     * Sends an impression event with a zero third argument. It is sent on attach and resume, not
     * on select.
     */
    private void requestAddAdsIMPkLog() {
        HomeActivity activity = activityWeakReference.get();
        if(activity != null){
            activity.addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.IMP, 0);
        }
    }

    /**
     * Replaces the listener set in the constructor. After this call a click runs only the given
     * action and no longer goes through dispatchHeadline.
     */
    @Override
    public void onClick(Action action) {
        this.setOnClickListener(v -> action.call());
    }

    @Override
    public void onDeselect() {
        logger.d("onDeselect called!");
        endView();
        rollingTrigger.stopRolling();
    }

    @Override
    public void onDetached() {
        logger.d("onDetached called!");
        endView();
        rollingTrigger.stopRolling();
    }


    @Override
    public void onPauseCurrently() {
        logger.d("onPauseCurrently called!");
        endView();
        rollingTrigger.stopRolling();
    }

    @Override
    public void onResumeCurrently() {
        logger.d("onResumeCurrently called!");
        startView();
        requestAddAdsIMPkLog();
        rollingTrigger.startRolling();
    }

    /**
     * Unlike onAttached and onResumeCurrently, selection restarts the exposure timer and the
     * rolling without asking for an impression log.
     */
    @Override
    public void onSelect() {
        logger.d("onSelect called!");
        startView();

        rollingTrigger.startRolling();
    }

    private void onHeadlineClicked(@NonNull NitmusAdsInfo headlineNitmus, int headlinePosition, View v) {
        dispatchHeadline(headlineNitmus, headlinePosition);
    }

    /**
     * Sends the open log with from key "h" first. Then, if the activity is still reachable, it
     * dispatches the click tagged "HEAD" and adds the activity's click log. A null ad does
     * nothing.
     */
    private void dispatchHeadline(NitmusAdsInfo headlineNitmus, int headlinePosition) {
        if (headlineNitmus == null) {
            return;
        }
        LogTransporter_.getInstance_(getContext()).sendMainfeedAdOpenLog(getContext(), headlineNitmus, null, "h", headlinePosition);

        HomeActivity homeActivity = activityWeakReference.get();
        if(homeActivity != null){
            AdsEventDispatcher_.getInstance_(getContext()).click(homeActivity, headlineNitmus, "HEAD", null);
            homeActivity.addAdsClickLog(headlineNitmus);
        }
    }

    /**
     * Starts a new exposure period by replacing logModel outright, so times recorded on the
     * previous model are not carried over.
     */
    private void startView() {
        initLogModel(nitmusAdsInfo);
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setInTime(System.currentTimeMillis());
    }

    /**
     * Closes the current period. If the model has no JSON field, it returns without queuing and
     * leaves logModel set.
     */
    private void endView() {
        if (logModel != null) {
            logModel.setOutTime(System.currentTimeMillis());
            JsonObject object = logModel.getJsonField();
            if (object == null) {
                return;
            }
            object.addProperty("duration", logModel.getDuration1());
            object.addProperty("loading_duration", logModel.getDuration2());
            logModel.setJsonField(object);

            try {
                // The clone is queued before logModel is cleared, so a repeated close such as
                // onDeselect followed by onDetached queues nothing more.
                LoggingThread.getLoggingThread().addLog(logModel.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            logModel = null;
        }
    }

    /**
     * Builds an EXPOSURE record in category MAINFEED_AD. Its JSON carries the ad and creative ids,
     * the headline position as ranking_index, and the fixed IMG thumbnail type.
     */
    private void initLogModel(NitmusAdsInfo headlineNitmus) {

        logModel = new LogModel(getContext());
        logModel.setCategoryType("MAINFEED_AD");
        logModel.setEventType("EXPOSURE");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setInTime(System.currentTimeMillis());

        JsonObject object = new JsonObject();
        object.addProperty("ads_id", headlineNitmus.getAds_id());
        object.addProperty("creative_id", headlineNitmus.getCreative_id());
        object.addProperty("from_key", "h");
        // If the application load time is not numeric, timestamp_of_load is omitted and the rest
        // of the record is still built.
        try {
            object.addProperty("timestamp_of_load", Long.parseLong(MainApplication.loadTime));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        object.addProperty("ranking_index", index);
        object.addProperty("thumbnail_type", "IMG");
        logModel.setJsonField(object);
    }

    private void initThumbnailView() {

        ResizeOptions resizeOptions = null;

        if (headlineType == 0) {
            resizeOptions = new ResizeOptions(560, 173);
        } else {
            resizeOptions = new ResizeOptions(560, 315);
        }

        String imageUrl = nitmusAdsInfo.getUrl();
        imageUrl = ImageBaseService.getInstance().getFullImageUrl(imageUrl);

        // The resize options make the image pipeline decode at the chosen size rather than at full
        // resolution.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(resizeOptions)
                .build();

        // Passing the old controller lets Fresco reuse the view's existing controller. The
        // listener marks the load start on submit and the load end when the final image is set.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(thumbnailView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        if (logModel != null) {
                            logModel.setStartTime(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        if (logModel != null) {
                            logModel.setEndTime(System.currentTimeMillis());
                        }
                    }

                    // A failed load marks the start time, end time and first duration as -1 on the
                    // current model.
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (logModel != null) {
                            logModel.setStartTime(-1);
                            logModel.setEndTime(-1);
                            logModel.setDuration1(-1);
                        }
                    }
                }).build();

        thumbnailView.setController(controller);
    }

    public AdsImageHeadlineView(Context context) {
        super(context);
    }

    /**
     * Stores the ad data, position, trigger and type first. The subclass inflates the view and
     * calls afterViews only after this constructor returns.
     */
    public AdsImageHeadlineView(@NonNull HomeActivity activity, @NonNull NitmusAdsInfo headlineNitmus,
                                RollingTrigger rollingTrigger, int headlinePosition, int headlineType) {

        this(activity);

        this.nitmusAdsInfo = headlineNitmus;
        this.index = headlinePosition;
        this.rollingTrigger = rollingTrigger;
        this.headlineType = headlineType;
        activityWeakReference = new WeakReference<HomeActivity>(activity);

        // Creates a model up front so image callbacks during the first inflation have one to write
        // to.
        initLogModel(headlineNitmus);
        // Captures the headline position here so the open log and click dispatch receive it.
        this.setOnClickListener((v) -> onHeadlineClicked(headlineNitmus, headlinePosition, v));
        logger.d("Headline Nitmus Model: %s", headlineNitmus);
    }
}
