/*
 * Binds one video-commerce item of a pack to a card showing the title, paid tag, series title, new
 * icon, video length and thumbnail, and opens the item on tap. A controller listener reports the
 * thumbnail load by stamping start and end times on logModel1 when it is set. The thumbnail
 * becomes visible only once the final image is set. A tap sends the same open log as the other
 * pack cards, using a "vc" code for VC packs. It then sends a separate event log with the content
 * id, type and card position, and opens the content.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.log.event.video_commerce.VCListLog;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.module.component.home.view.PackVCView;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.Utils;

public class PackVCViewHolder extends ContentsViewHolder<Pack> {

    private PackVCView packVCView;
    private String categoryId;

    public PackVCViewHolder(Activity activity, PackVCView packVCView, String categoryId) {
        super(activity, packVCView);
        this.packVCView = packVCView;
        this.categoryId = categoryId;
    }

    @Override
    public void bindData(Pack packData, int position) {
        if (packData != null) {
            // For an out-of-range position the title is cleared and the click is still wired; the
            // click handler checks bounds again. The thumbnail branch below then hides the image.
            if (packData.getPackItems().size() > position) {
                Contents contentsData = packData.getPackItems().get(position);
                if (contentsData != null) {
                    packVCView.showPaidTagView(contentsData.getPaidContent());

                    packVCView.setTitleText(contentsData.getTitle());
                    packVCView.setFullThumbnail(contentsData.isVertical());
                    if (TextUtils.isEmpty(contentsData.getSeriesOrderingTitle())) {
                        packVCView.hideSeriesTitleText();
                    } else {
                        packVCView.showSeriesTitleText();
                        packVCView.setSeriesTitleText(contentsData.getSeriesOrderingTitle());
                    }

                    if (DateUtils.isNew(contentsData.getUdate())) {
                        packVCView.showNewIcon();
                    } else {
                        packVCView.hideNewIcon();
                    }
                    packVCView.setVideoLength(contentsData.getVideoLength());
                }
            } else {
                packVCView.setTitleText("");
            }

            // Clicks are wired before the thumbnail load starts, so taps work while the image is
            // still loading.
            RxView.clicks(itemView)
                    .observeOn(AndroidSchedulers.mainThread())
                    .throttleFirst(2, TimeUnit.SECONDS) // 중복 터치시 두번 쌓이는 경우가 있음.
                    .subscribe(aVoid -> openPackItem(packData, position, aVoid), Throwable::printStackTrace);

            // Repeats the bounds and null checks because the click wiring sits between them; when
            // they fail, the thumbnail is hidden.
            if (packData.getPackItems().size() > position && packData.getPackItems().get(position) != null) {
                packVCView.setThumbnailImage(ImageBaseService.getInstance().getFullImageUrl(packData.getPackItems().get(position).getThumbnailUrl()), new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        try {
                            if (logModel1 != null) {
                                // The start time is taken when the image request is submitted, and
                                // onFinalImageSet records the end time, giving both timestamps for
                                // one load.
                                logModel1.setStartTime(System.currentTimeMillis());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, @androidx.annotation.Nullable ImageInfo imageInfo, @androidx.annotation.Nullable Animatable animatable) {
                        try {
                            if (logModel1 != null) {
                                logModel1.setEndTime(System.currentTimeMillis());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Visibility is switched on only here, after a successful load; a failed
                        // load leaves it as it was before.
                        packVCView.showThumbnailImage();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        try {
                            if (logModel1 != null) {
                                // A failed load sets start, end and duration2 to -1, which marks
                                // it apart from a timed load.
                                logModel1.setStartTime(-1);
                                logModel1.setEndTime(-1);
                                logModel1.setDuration2(-1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                packVCView.hideThumbnailImage();
            }
        }
    }

    private void openPackItem(Pack packData, int position, Void aVoid) {
        if (packData.getPackItems().size() > position) {
            List<HomeItem> homeItemList = HomeDataController.getInstance(categoryId, false).getHomeItemDataList();
            String logCode;

            // Type to code: BBC1 gives "r1", TOON "t_%d", TUMBLR "pt", VC "vc", and anything else
            // "pb".
            if (Pack.PackType.BBC1.getValue().equals(packData.getPackType())) {
                logCode = "r1";
            } else if (Pack.PackType.TOON.getValue().equals(packData.getPackType())) {
                logCode = "t_%d";
            } else if (Pack.PackType.TUMBLR.getValue().equals(packData.getPackType())) {
                logCode = "pt";
            } else if (Pack.PackType.VC.getValue().equals(packData.getPackType())) {
                logCode = "vc";
            } else {
                logCode = "pb";
            }

            new LogTransporter().sendOpenLog(activityWeakReference.get(), packData.getPackItems().get(position), logCode, homeItemList != null ? homeItemList.indexOf(packData.getPackItems().get(position)) : -1);

            // A second, separate log is sent: an "EVENT" with code "1E", stamped with the current
            // time. Its field0 is the JSON of the item's content id, content type and this card's
            // position in the pack.
            new LogModel.Builder(activityWeakReference.get().getApplicationContext(), "EVENT", "1E")
                    .setEventTime(Utils.getCurrentTimeStamp())
                    .setField0(new Gson().toJson(new VCListLog(packData.getPackItems().get(position).getContentsId(), packData.getPackItems().get(position).getContentsType(), position)))
                    .build().send();

            showContentActivity(packData.getPackItems().get(position), "MAIN");
        }
    }

    private void showContentActivity(Contents eContentItem, String outLink) {
        ContentsActivityDispatcher.dispatch(this.activityWeakReference.get(), eContentItem, outLink);
    }
}
