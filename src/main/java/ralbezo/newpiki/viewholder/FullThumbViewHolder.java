/*
 * Binds one Contents item into a full-thumbnail card: series ordering labels, a title that can
 * bold search keywords, and a Fresco-loaded thumbnail whose load callbacks drive a progress
 * spinner and timing fields on the inherited logModel1. The constructor looks up the child views
 * once and fixes their styling, and setData fills them on every bind. Outside the MYBOX inflow
 * path a tap queues an OPEN log and opens the content with inflow path "MAIN". Inside MYBOX the
 * card instead shows a check icon that follows the item's delete flag. setIsEdit and
 * setSearchKeywordBoldTextList only store state, so they must be called before setData to affect
 * that bind.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

@Deprecated
public class FullThumbViewHolder extends ContentsViewHolder {

    private TextView ordering;
    private TextView seriesShortTitle;
    private TextView title;
    private SimpleDraweeView imageView;
    /**
     * Edit-mode flag read by setData in the MYBOX path; while it is false, each bind resets the
     * item's delete flag to false.
     */
    private boolean isEdit;
    private ProgressBar progress;
    private ImageView selectorCheckIcon;

    public FullThumbViewHolder(View itemView, Activity activity, HolderInflowPath inflowPath) {
        super(activity, itemView, inflowPath);

        imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
        ordering = (TextView) itemView.findViewById(R.id.full_thumb_ordering);
        seriesShortTitle = (TextView) itemView.findViewById(R.id.full_thumb_series_short_title);
        title = (TextView) itemView.findViewById(R.id.title);
        progress = (ProgressBar) itemView.findViewById(R.id.progress);
        selectorCheckIcon = (ImageView) itemView.findViewById(R.id.selector_check_icon);

        ordering.setSingleLine(true);
        ordering.setIncludeFontPadding(false);
        ordering.setGravity(Gravity.CENTER);

        title.setTextColor(Color.WHITE);
        title.setLineSpacing(Utils.getCalculatePx720(3), 1);

        // Width and height get the same computed value, so the check icon stays square; the values
        // are written straight into the existing layout params.
        selectorCheckIcon.getLayoutParams().width = Utils.getCalculatePx720(74);
        selectorCheckIcon.getLayoutParams().height = Utils.getCalculatePx720(74);
    }

    @Override
    public void setData(Object item, int position) {
        // The parent's binding runs first, even for items that are not Contents.
        super.setData(item, position);

        // A null or non-Contents item leaves the views holding whatever the previous bind put
        // there.
        if (item == null || !(item instanceof Contents)) {
            return;
        }

        final Contents contents = (Contents) item;
        if (contents == null)
            return;

        // Both ordering labels appear only when the item asks for them and the ordering title is
        // non-empty; otherwise both are set to GONE, so a reused card does not keep an earlier
        // item's series label.
        if (contents.isSeriesOrderingDisplayed() && !TextUtils.isEmpty(contents.getSeriesOrderingTitle())) {
            ordering.setVisibility(View.VISIBLE);
            seriesShortTitle.setVisibility(View.VISIBLE);

            ordering.setText(contents.getSeriesOrderingTitle());
            seriesShortTitle.setText(contents.getSeriesShortTitle());
        } else {
            ordering.setVisibility(View.GONE);
            seriesShortTitle.setVisibility(View.GONE);
        }

        // With no keywords the plain title is set; otherwise the title and keyword list go to
        // Utils.setTextWithSpanBold.
        if (searchKeywordBoldTextList == null || searchKeywordBoldTextList.isEmpty()) {
            title.setText(contents.getTitle());
        } else {
            Utils.setTextWithSpanBold(title, contents.getTitle(), searchKeywordBoldTextList);
        }

        // Passing the view's current controller as the old controller lets Fresco reuse it when
        // the holder is rebound; ImageBaseService first turns the thumbnail path into a full URL.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(ImageBaseService.getInstance().getFullImageUrl(contents.getThumbnailUrl()))
                .setOldController(imageView.getController())
                .setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<ImageInfo> () {
                    // On load start, stamps the start time on logModel1 if one exists and shows
                    // the spinner; a logging error is printed and does not stop the spinner
                    // update.
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        try{
                            if(logModel1 != null){
                                logModel1.setStartTime(System.currentTimeMillis());
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        progress.setVisibility(View.VISIBLE);
                    }

                    // On failure the start, end and duration2 fields are all set to -1 and the
                    // spinner is hidden.
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        try{
                            if(logModel1 != null){
                                logModel1.setStartTime(-1L);
                                logModel1.setEndTime(-1L);
                                logModel1.setDuration2(-1L);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        progress.setVisibility(View.GONE);
                    }
                    // Once the final image is set, stamps the end time on logModel1 and hides the
                    // spinner.
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo,Animatable anim) {

                        try{
                            if(logModel1 != null)
                                logModel1.setEndTime(System.currentTimeMillis());
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        progress.setVisibility(View.GONE);
                    }
                })
                .build());

        // In MYBOX this method sets no click listener; the card only reflects selection state.
        if (holderInflowPath == HolderInflowPath.MYBOX) {
            // Outside edit mode the delete flag is cleared on the model itself, so selections are
            // wiped as cards rebind.
            if (!isEdit) {
                contents.setDelete(false);
            }
            if (contents.isDelete()) {
                selectorCheckIcon.setVisibility(View.VISIBLE);
            } else {
                selectorCheckIcon.setVisibility(View.GONE);
            }
        } else {
            // The listener captures this bind's contents, and a later setData replaces it, so a
            // reused card opens its current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (contents != null) {
                        sendLog(contents);
                        showContentActivity(contents, "MAIN");
                    }
                }
            });
        }
    }

    /**
     * Only stores the flag; it takes effect on the next setData call.
     */
    @Override
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Builds a CONTENT/OPEN log for the tapped item and queues it on the logging thread. Any
     * exception is caught and printed, so the click handler still goes on to open the content.
     */
    private void sendLog(Contents contents) {
        try {
            if (contents == null)
                return;

            LogModel logModel = new LogModel(activityWeakReference.get());
            logModel.setCategoryType("CONTENT");
            logModel.setEventType("OPEN");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(contents.getContentsId()));

            HomeDataController controller = HomeDataController.getInstance(false, activityWeakReference.get().getApplicationContext());
            // With a current category, field1 is "c" plus the category id (id 12 gives "c12") and
            // a Facebook app event carries the category name; without one, field1 is just "m".
            if (controller.getCategoryId() != null) {
                Bundle parameters = new Bundle();
                parameters.putString("fb_content_type", controller.getCategoryName());

                com.facebook.appevents.AppEventsLogger logger = com.facebook.appevents.AppEventsLogger.newLogger(activityWeakReference.get());
                logger.logEvent("fb_mobile_content_view", parameters);

                logModel.setField1("c" + controller.getCategoryId());
            } else {
                logModel.setField1("m");
            }
            logModel.setField2(MainApplication.loadTime);
            // field3 is the item's index in the home data list, or "-1" when the list does not
            // hold it, since List.indexOf returns -1 then.
            logModel.setField3(String.valueOf(controller.getHomeItemDataList().indexOf(contents)));

            logModel.setField4(contents.getContentsType());
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the content screen through ContentsActivityDispatcher with the given inflow path.
     */
    private void showContentActivity(Contents contents, String inflowPath) {
        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), contents, inflowPath);
    }

    /**
     * Stored on the inherited field and read by setData on the next bind, where a null or empty
     * list means the title is shown without bolding.
     */
    public void setSearchKeywordBoldTextList(List<String> searchKeywordBoldTextList) {
        this.searchKeywordBoldTextList = searchKeywordBoldTextList;
    }
}
