/*
 * Binds one feed card: the thumbnail, title, series label, live badge and curation-type icon, with
 * a dark-on-light or light-on-image style depending on whether the content is vertical. The
 * thumbnail is loaded through Fresco at a reduced size, and the controller listener writes load
 * start, end and failure times into the holder's logModel1 for exposure logging. Taps are
 * throttled and go through onThumbnailClick. In edit mode a tap toggles the item's check state on
 * the Contents model. Otherwise a tap goes to the item-click callback, or sends open and event
 * logs and then opens the content screen. Inside MYBOX the card also shows edit state and posts
 * long-click events.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.log.event.video_commerce.VCListLog;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.ThumbnailClickEvent;
import ralbezo.newpiki.module.util.rx.event.ThumbnailLongClickEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;

public class VCViewHolder extends ContentsViewHolder<FeedDataModel> {
    private SimpleDraweeView thumbnailImage;           // 섬네일 이미지
    private SimpleDraweeView bottomMaskImage;          // 하단 마스크 이미지
    /**
     * A top overlay that is shown only for curation content and holds cardTypeIcon.
     */
    private FrameLayout cardTypeTopMask;
    private ImageView cardTypeIcon;
    private TextView videoLength;                      // 비디오 재생 시간
    private String categoryId;                         // 카테고리 ID
    private TextView seriesTitle;                      // 연재 목록
    private TextView titleText;                        // 타이틀
    private ImageView selectorCheckIcon;               // 편집 체크 아이콘
    private TextView sponsoredText;
    private ImageView badgeIconImage;
    /**
     * Stored from the constructor and not read anywhere in this class.
     */
    private String packType;
    private Activity activity;

    public VCViewHolder(View view, Activity activity, HolderInflowPath holderInflowPath, String categoryId, String packType) {
        super(activity, view, holderInflowPath);

        this.categoryId = categoryId;
        this.packType = packType;
        this.activity = activity;

        // 섬네일 이미지
        thumbnailImage = (SimpleDraweeView)view.findViewById(R.id.thumbnailImage);
        // 연재 목록
        seriesTitle = (TextView)view.findViewById(R.id.seriesTitle);
        // 타이틀
        titleText = (TextView)view.findViewById(R.id.titleText);
        // 편집 선택 ICON
        selectorCheckIcon = (ImageView)view.findViewById(R.id.selector_check_icon);
        sponsoredText = (TextView)view.findViewById(R.id.sponsoredText);
        // 배지 아이콘
        badgeIconImage = (ImageView)view.findViewById(R.id.badgeIconImage);
        // 하단 마스크 이미지
        bottomMaskImage = (SimpleDraweeView)view.findViewById(R.id.bottomMaskImage);
        cardTypeTopMask = view.findViewById(R.id.cardTypeTopMask);
        cardTypeIcon = view.findViewById(R.id.cardTypeIcon);

        //타이틀의 위치를 섬네일 바로 하단으로 이동한다
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)titleText.getLayoutParams();
        // Moves the title down by the standard thumbnail height so it starts just below a
        // non-vertical thumbnail.
        params.topMargin = MainApplication.thumbnailImageHeight;
        titleText.setLayoutParams(params);

        // 비디오의 재생시간 보여주기.
        videoLength = (TextView)view.findViewById(R.id.videoLength);
    }

    /**
     * Only posts the adapter position; whoever listens on the event bus decides what a long click
     * does.
     */
    private void onThumbnailLongClick(int position, Void v) {
        RxEventBus_.getInstance_(activityWeakReference.get().getApplicationContext()).post(new ThumbnailLongClickEvent(position));
    }

    /**
     * The check state is kept on the Contents model, not on the view, so bindData can redraw it
     * after the view is recycled.
     */
    private void onThumbnailClick(Contents model, int position, Void v) {
        if (model != null) {
            // Edit Check type에서의 활성화 처리
            if (isEdit) {
                if (model.isCheckedForEdit()) {
                    // Unchecking snaps back to full size at once, while checking animates the
                    // shrink.
                    itemView.setScaleX(1.0f);
                    itemView.setScaleY(1.0f);

                    model.setCheckedForEdit(false);
                    model.setScaleAnimationForEdit(false);

                    selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_default);
                } else {
                    startScaleDownAnimation(itemView);
                    model.setCheckedForEdit(true);
                    model.setScaleAnimationForEdit(true);

                    selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_activated);
                }
                // The click event is posted for both check and uncheck; listeners receive only the
                // position, not the new state.
                RxEventBus_.getInstance_(activityWeakReference.get().getApplicationContext()).post(new ThumbnailClickEvent(position));
            } else {
                // A registered item-click callback takes over the tap completely, so neither log
                // is sent and the content screen is not opened here.
                if (onItemClickCallback != null) {
                    onItemClickCallback.call(position);
                } else {
                    sendLog(model);
                    new LogModel.Builder(activityWeakReference.get().getApplicationContext(), "EVENT", "1G")
                            .setEventTime(Utils.getCurrentTimeStamp())
                            .setField0(new Gson().toJson(new VCListLog(model.getContentsId(), model.getContentsType(), position)))
                            .build()
                            .send();
                    // The holder's inflow path name goes with the content so the next screen knows
                    // where the tap came from.
                    showContentActivity(model, holderInflowPath.name());
                }
            }
        }
    }

    private void hideBadgeIcon() {
        // Stops the badge animation before hiding it, but only when the drawable is an
        // AnimationDrawable.
        if (badgeIconImage.getDrawable() != null && badgeIconImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable)badgeIconImage.getDrawable()).stop();
        }
        badgeIconImage.setVisibility(View.GONE);
    }

    private void sendLog(Contents model) {
        if(model != null) {
            try {
                List<HomeItem> list = HomeDataController.getInstance(categoryId, false).getHomeItemDataList();
                int currentIndex = -1;

                if(list != null) {
                    // indexOf depends on how HomeItem and Contents compare for equality. The index
                    // is -1 when the list is null or the model is not in it.
                    currentIndex = list.indexOf(model);
                }

                LogTransporter logT = new LogTransporter();
                logT.sendOpenLog(activityWeakReference.get(), model, "m", currentIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setCurationIcon(Contents model) {
        String curationType = model.getCurationType();
        String contentType = model.getContentsType();
        // The mask appears only when the content type starts with the curation prefix and a
        // curation type is set. An unrecognised curation type leaves the mask visible with
        // whatever icon the recycled view held before.
        if (!TextUtils.isEmpty(contentType) && contentType.startsWith(Contents.NewContentsType.CURATION.getValue()) && !TextUtils.isEmpty(curationType)) {
            cardTypeTopMask.setVisibility(View.VISIBLE);
            if ("PHOTO".equals(curationType)) {
                cardTypeIcon.setImageResource(R.drawable.ic_type_photo_w_24);
            } else if ("VIDEO".equals(curationType) || "YOUTUBE".equals(curationType) || "V_COMMERCE".equals(curationType)) {
                cardTypeIcon.setImageResource(R.drawable.ic_type_video_w_24);
            } else if ("LANDING".equals(curationType)) {
                cardTypeIcon.setImageResource(R.drawable.ic_type_outlink_w_24);
            }
        } else {
            cardTypeTopMask.setVisibility(View.GONE);
        }
    }

    /**
     * 컨텐츠 상세 화면으로 이동
     */
    private void showContentActivity(Contents contents, String inflowPath) {
        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), contents, inflowPath);
    }

    private void startScaleDownAnimation(View target) {

        // Shrinks the card to 90% on both axes over 200ms, which is the same scale bindData sets
        // directly for items already animated.
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f);

        ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(target, sx, sy);
        a.setDuration(200);
        a.start();
    }

    @Override
    public void bindData(FeedDataModel model, int position) {
        // A model without contents leaves the whole card as it was last bound.
        if(model != null && model.hasContents()) {
            Contents myItem = model.getContents();
            // Hidden on every bind here, while still taking up its layout space.
            sponsoredText.setVisibility(View.INVISIBLE);

            if(myItem != null) {
                // 라이브 컨텐츠 인 경우 배지 아이콘 보여주기
                if (myItem.isLiveContent()) {
                    ((AnimationDrawable) badgeIconImage.getDrawable()).start();
                    badgeIconImage.setVisibility(View.VISIBLE);
                } else {
                    hideBadgeIcon();
                }

                // 시리즈 연재 타이틀 설정
                if (myItem.isSeriesOrderingDisplayed() && !TextUtils.isEmpty(myItem.getSeriesOrderingTitle())) {
                    seriesTitle.setVisibility(View.VISIBLE);
                    seriesTitle.setText(myItem.getSeriesShortTitle() + " " + myItem.getSeriesOrderingTitle());
                } else {
                    seriesTitle.setVisibility(View.GONE);
                }

                titleText.setText(myItem.getTitle());

                // 목록에서 보여주는 이미지의 폭과 높이
                int width = MainApplication.thumbnailImageWidth;
                int height = MainApplication.thumbnailImageHeight;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbnailImage.getLayoutParams();
                // 세로 타입 이면
                if (myItem.isVertical()) params.height = -1;
                    // 세로 타입이 아니면
                else params.height = MainApplication.thumbnailImageHeight;
                // 이미지의 높이를 변경 후 적용한다.
                thumbnailImage.setLayoutParams(params);
                // 세로 타입인 경우 타이틀 색상변경 및 그림자 설정
                if (myItem.isVertical()) {
                    // For a vertical item only the decode height changes, to 198dp, while the
                    // width stays the standard thumbnail width.
                    height = (int) DisplayUtil.dpToPx(activity, 198);
                    titleText.setTextColor(Color.WHITE);
                    // The title sits on top of the image here, so it is white with a soft dark
                    // shadow and the bottom mask is shown behind it.
                    titleText.setShadowLayer(2, 0, 1, ContextCompat.getColor(activityWeakReference.get(), R.color.alpha_32_black));
                    sponsoredText.setTextColor(ContextCompat.getColor(activityWeakReference.get(), R.color.common_font_99ffffff));
                    seriesTitle.setTextColor(ContextCompat.getColor(activityWeakReference.get(), R.color.common_font_99ffffff));
                    seriesTitle.setBackgroundResource(R.drawable.sponsored_bg);
                    bottomMaskImage.setVisibility(View.VISIBLE);
                } else {
                    titleText.setTextColor(Color.BLACK);
                    // Passing color 0 makes the shadow fully transparent, so no shadow is visible
                    // on the light style.
                    titleText.setShadowLayer(2, 0, 1, 0);
                    sponsoredText.setTextColor(ContextCompat.getColor(activityWeakReference.get(), R.color.common_font_64000000));
                    seriesTitle.setTextColor(ContextCompat.getColor(activityWeakReference.get(), R.color.common_font_64000000));
                    seriesTitle.setBackgroundResource(R.drawable.sponsored_dark_bg);
                    bottomMaskImage.setVisibility(View.GONE);
                }
                // The image is decoded at 70% of the display size to save memory. A width of
                // 1000px and height of 560px decode at 700 by 392.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(myItem.getThumbnailUrl())))
                        .setResizeOptions(new ResizeOptions((int) (width * 0.7f), (int) (height * 0.7f)))
                        .setProgressiveRenderingEnabled(false)
                        .build();

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(thumbnailImage.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                try {
                                    // logModel1 may be null when no exposure log is open for this
                                    // holder, so each callback checks before writing. A failure
                                    // stores -1 for the start time, end time and duration2.
                                    if (logModel1 != null) {
                                        logModel1.setStartTime(-1);
                                        logModel1.setEndTime(-1);
                                        logModel1.setDuration2(-1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSubmit(String id, Object callerContext) {
                                try {
                                    if (logModel1 != null) {
                                        logModel1.setStartTime(System.currentTimeMillis());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinalImageSet(String string, ImageInfo imageInfo, Animatable animatable) {
                                try {
                                    if (logModel1 != null) {
                                        logModel1.setEndTime(System.currentTimeMillis());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .build();

                // Setting the controller starts the request, and the listener callbacks fire from
                // then on.
                thumbnailImage.setController(controller);

                setCurationIcon(myItem);

                TimeUnit timeUnit = TimeUnit.SECONDS;
                // The default tap throttle is 2 seconds; the MYBOX branch below lowers it to
                // 200ms.
                long timeout = 2;//2000ms

                // 내보관함 진입인 경우 Edit Mode에 대한 처리.
                if (holderInflowPath == HolderInflowPath.MYBOX) {
                    if (isEdit) {
                        if (myItem.isCheckedForEdit()) {
                            selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_activated);
                            // scale down animation
                            if (!myItem.isScaleAnimationForEdit()) {
                                startScaleDownAnimation(itemView);
                                myItem.setScaleAnimationForEdit(true);
                                selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_activated);
                            } else {
                                // An item whose shrink animation already ran is set straight to
                                // 90%, so a recycled view shows the checked look without replaying
                                // the animation.
                                itemView.setScaleX(0.9f);
                                itemView.setScaleY(0.9f);
                            }
                        } else {
                            selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_default);
                            itemView.setScaleX(1.0f);
                            itemView.setScaleY(1.0f);
                        }
                        selectorCheckIcon.setVisibility(View.VISIBLE);
                    } else {
                        itemView.setScaleX(1.0f);
                        itemView.setScaleY(1.0f);
                        // Leaving edit mode clears both flags on the model, so items start
                        // unchecked the next time edit mode opens.
                        myItem.setCheckedForEdit(false);
                        myItem.setScaleAnimationForEdit(false);

                        selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_default);
                        selectorCheckIcon.setVisibility(View.GONE);
                    }
                    // Lowered so quick taps that toggle several checks in a row are not swallowed.
                    timeUnit = TimeUnit.MILLISECONDS;
                    timeout = 200;
                    // Long clicks are throttled to one per 2 seconds and exist only for MYBOX
                    // cards.
                    RxView.longClicks(itemView)
                            .observeOn(AndroidSchedulers.mainThread())
                            .throttleFirst(2, TimeUnit.SECONDS)
                            .subscribe((v) -> {
                                onThumbnailLongClick(position, v);
                            }, Throwable::printStackTrace);
                }
                // throttleFirst passes the first tap and drops the rest inside the window, which
                // stops a double tap from opening the content twice.
                RxView.clicks(itemView)
                        .observeOn(AndroidSchedulers.mainThread())
                        .throttleFirst(timeout, timeUnit)    // 더블클릭 방어(내보관함 진입인 경우 200ms, 아닌 경우 2sec)
                        .subscribe((v) -> {
                            onThumbnailClick(myItem, position, v);
                        }, Throwable::printStackTrace);
            }

            // Runs for every card that has contents, after the item-specific setup above.
            videoLength.setText(myItem.getVideoLength());
        }
    }
}
