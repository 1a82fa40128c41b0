/*
 * Shows a content headline as an image with an optional title and live icon, and logs its exposure
 * and clicks. Bound views are assigned into the public fields, and afterViews then fills them and
 * loads the thumbnail through Fresco, timing the load into the current exposure LogModel. The
 * select, attach and resume callbacks call startView and start the RollingTrigger, while the
 * deselect, detach and pause callbacks call endView and stop it, so each exposure log covers one
 * visible period. A click records an OPEN log and opens the content, unless onClick has replaced
 * the listener.
 */
package ralbezo.newpiki.module.common.widget.headline;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.Action;
import ralbezo.newpiki.module.common.RollingTrigger;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

public class ImageHeadlineView extends RelativeLayout implements HeadLineView {

    public SimpleDraweeView thumbnailView;
    public View dimView;
    public TextView sponsoredText;
    public View bottomMask;
    public TextView titleText;
    public ImageView liveIconImage;

    /**
     * Exposure log for the current visible period. It is null between endView and the next
     * startView, which is why the image callbacks check it.
     */
    public LogModel logModel;
    public int index;
    private Contents contents;
    public RollingTrigger rollingTrigger;
    public int headlineType; //1:세로형 헤드라인, 0:가로형 헤드라인

    public ImageHeadlineView(final Context context) {
        super(context);
    }

    /**
     * Needs the views bound and contents set. The dim layer shows only when the headline title is
     * enabled and the title is non-empty, and the title text is blank when the title is disabled.
     */
    public void afterViews() {
        dimView.setVisibility(contents.isUseHeadlinetitle() && !TextUtils.isEmpty(contents.getTitle()) ? View.VISIBLE : View.GONE);
        sponsoredText.setVisibility(View.GONE);
        bottomMask.setVisibility(View.GONE);
        titleText.setText(contents.isUseHeadlinetitle() ? contents.getTitle() : "");

        initLiveIcon();
        initThumbnailView();

        // A view keeps only one click listener, so a later onClick(Action) call replaces this one.
        setOnClickListener(this::onHeadlineClicked);
    }

    private void onHeadlineClicked(final View view){
        showHeadlineContent(contents, index);
    }

    public ImageHeadlineView(final Context context,
                             @NonNull final Contents contents,
                             final int index,
                             final RollingTrigger rollingTrigger,
                             int headlineType){
        this(context);

        this.contents = contents;
        this.index = index;
        this.rollingTrigger = rollingTrigger;
        this.headlineType = headlineType;

        // initLogModel reads the index field for the position, so index must be assigned before
        // this call.
        initLogModel(contents);
    }

    private void initThumbnailView(){
        // A headlineType of 0 requests a 560x173 decode, and any other value requests 560x315.
        ResizeOptions resizeOptions = (headlineType==0) ? new ResizeOptions(560, 173) : new ResizeOptions(560, 315);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(
                        ImageBaseService.getInstance().getFullImageUrl(contents.getHeadlineUrl())))
                .setResizeOptions(resizeOptions)
                .build();

        thumbnailView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(thumbnailView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        // The field is read when the callback fires, so timings go to whichever
                        // LogModel is current at that moment, not the one present when the request
                        // was built.
                        if(logModel != null){
                            logModel.setStartTime(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if(logModel != null) {
                            logModel.setEndTime(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        /** Image loading failed, set logging data flag (-1) **/
                        if(logModel != null){
                            logModel.setStartTime(-1);
                            logModel.setEndTime(-1);
                            logModel.setDuration1(-1);
                        }
                    }
                })
                .build());
    }

    private void initLiveIcon(){
        // For live content, the layout's drawable must be an AnimationDrawable for this cast to
        // succeed. Other content hides the icon.
        if(Contents.NewContentsType.LIVE.getValue().equals(contents.getContentsType())){
            ((AnimationDrawable)liveIconImage.getDrawable()).start();
        } else {
            liveIconImage.setVisibility(GONE);
        }
    }

    private void showHeadlineContent(Contents contents, int index){

        LogModel log = new LogModel(getContext());
        log.setCategoryType("CONTENT");
        log.setEventType("OPEN");
        log.setEventTime(Utils.getCurrentTimeStamp());
        // The click log puts the "h" marker in field1 and the position in field3, whereas the
        // exposure log uses field3 and field5 for them.
        log.setField0( String.valueOf(contents.getContentsId()) );
        log.setField1( "h" );
        log.setField2( MainApplication.loadTime );
        log.setField3( String.valueOf(index) );
        log.setField4( contents.getContentsType() );

        LoggingThread.getLoggingThread().addLog(log);
        ContentsActivityDispatcher.dispatch(getContext(), this.contents, "HEAD");
    }

    private void startView(){
        // Each call creates a new LogModel. An exposure that was started but not ended, as after
        // onAttached followed by onSelect, is therefore dropped without being queued.
        initLogModel(contents);
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setInTime(System.currentTimeMillis());
    }

    private void endView(){
        if(this.logModel != null) {
            this.logModel.setOutTime(System.currentTimeMillis());

            // Overwrites field1 and field2, which the exposure log leaves unset, with the two
            // durations the LogModel reports.
            this.logModel.setField1(String.valueOf(logModel.getDuration1()));
            this.logModel.setField2(String.valueOf(logModel.getDuration2()));
            /** save end-view data **/
            try {
                // A copy is queued and the field is cleared, so a second endView does nothing
                // until startView runs again. If cloning fails, nothing is queued, but the field
                // is still cleared.
                LoggingThread.getLoggingThread().addLog(logModel.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            this.logModel = null;
        }
    }

    private void initLogModel(Contents contents){
        logModel = new LogModel(getContext());
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("EXPOSURE");
        logModel.setField0( String.valueOf(contents.getContentsId()) );
        logModel.setField3( "h" ); /** 화면 종류 (메인 = "m", 팟 = "p", 헤드라인 = "h", 리스트 = "w") **/
        logModel.setField4( MainApplication.loadTime ); /** 환경 정보       	**/
        logModel.setField5( String.valueOf(index) ); /** 콘텐츠 위치   **/
        logModel.setField6( "IMG" );        /** 이미지가 보일때 **/
    }

    @Override
    public void onDeselect() {
        endView();
        rollingTrigger.stopRolling();
    }

    @Override
    public void onSelect() {
        startView();
        rollingTrigger.startRolling();
    }

    @Override
    public void onAttached() {
        startView();
        rollingTrigger.startRolling();
    }

    @Override
    public void onDetached() {
        endView();
        rollingTrigger.stopRolling();
    }

    @Override
    public void onResumeCurrently() {
        startView();
        rollingTrigger.startRolling();
    }

    @Override
    public void onPauseCurrently() {
        endView();
        rollingTrigger.stopRolling();
    }

    @Override
    public void onClick(final Action action) {
        // Replaces the listener set in afterViews, so clicks then run only the action and no
        // longer log OPEN or open the content.
        setOnClickListener((v) -> action.call());
    }
}
