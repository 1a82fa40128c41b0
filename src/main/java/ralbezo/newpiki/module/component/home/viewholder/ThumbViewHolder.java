/*
 * Binds one home feed entry to a thumbnail card and wires its taps, for either of two kinds of
 * data: regular contents or an ad. bindData first resets shared view state, since holders are
 * recycled. It then takes the contents branch or the ads branch. Each branch sets text visibility
 * and colors, sizes the thumbnail and loads it through Fresco, with a listener that writes load
 * timings into the inherited logModel1. Click streams from RxView route to onThumbnailClick or
 * onAdsClick. In the MYBOX inflow path an edit mode adds check icons, scaled-down selected cards
 * and long-click events. onDetached rewinds and stops any animated thumbnail.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.widget.PaidTagView;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.ThumbnailClickEvent;
import ralbezo.newpiki.module.util.rx.event.ThumbnailLongClickEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;

/**
 * Card holder for FeedDataModel items. The data may carry contents or ad info, and bindData picks
 * the layout from whichever check passes first.
 */
public class ThumbViewHolder extends ContentsViewHolder<FeedDataModel> {

    /**
     * View references are looked up once in the constructor and reused on every bind. Each bind
     * must therefore set every property it depends on, because earlier binds may have changed
     * them.
     */
    private SimpleDraweeView thumbnailImage;
    private TextView seriesTitle;
    private TextView titleText;
    private ImageView selectorCheckIcon;
    private TextView editorNameTitle;
    private TextView sponsoredText;
    private ImageView badgeIconImage;
    private SimpleDraweeView bottomMaskImage;
    private LinearLayout textAreaLayout;
    private FrameLayout cardTypeTopMask;
    private ImageView cardTypeIcon;
    private PaidTagView paidTagView;

    /**
     * Category key used to fetch the HomeDataController list when computing a log index. It may be
     * null; onAdsClick falls back to index -1 in that case.
     */
    private String categoryId;

    /**
     * Padding of the text area as inflated from the layout. Vertical cards overwrite the padding,
     * so default-style binds restore these saved values.
     */
    private int defaultTextPaddingLeft;
    private int defaultTextPaddingTop;
    private int defaultTextPaddingRight;
    private int defaultTextPaddingBottom;

    /**
     * Caches child views, places the text area under the thumbnail and records its original
     * padding. The constructor does nothing with categoryId beyond storing it.
     */
    public ThumbViewHolder(View itemView, Activity activity, HolderInflowPath inflowPath, String categoryId) {
        super(activity, itemView, inflowPath);
        this.categoryId = categoryId;

        thumbnailImage = itemView.findViewById(R.id.thumbnailImage);
        seriesTitle = itemView.findViewById(R.id.seriesTitle);
        titleText = itemView.findViewById(R.id.titleText);
        selectorCheckIcon = itemView.findViewById(R.id.selector_check_icon);
        editorNameTitle = itemView.findViewById(R.id.editorNameTitle);
        sponsoredText = itemView.findViewById(R.id.sponsoredText);
        badgeIconImage = itemView.findViewById(R.id.badgeIconImage);
        bottomMaskImage = itemView.findViewById(R.id.bottomMaskImage);
        textAreaLayout = itemView.findViewById(R.id.textAreaLayout);
        cardTypeTopMask = itemView.findViewById(R.id.cardTypeTopMask);
        cardTypeIcon = itemView.findViewById(R.id.cardTypeIcon);
        paidTagView = itemView.findViewById(R.id.paidTagView);;

        // 카드형 마스크뷰 대응
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textAreaLayout.getLayoutParams();
        // Pushes the text area below the thumbnail by its standard height. Default and ad cards
        // use exactly that height, so their text sits under the image. Vertical cards stretch the
        // thumbnail to MATCH_PARENT instead, so the image fills the card behind the text.
        params.topMargin = MainApplication.thumbnailImageHeight;
        textAreaLayout.setLayoutParams(params);

        // Captured before any bind touches the padding, so these values are the layout's own
        // defaults and not a vertical card's 8dp/11dp values.
        defaultTextPaddingLeft = textAreaLayout.getPaddingLeft();
        defaultTextPaddingTop = textAreaLayout.getPaddingTop();
        defaultTextPaddingRight = textAreaLayout.getPaddingRight();
        defaultTextPaddingBottom = textAreaLayout.getPaddingBottom();
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Rewinds and stops an animated thumbnail when the card leaves the window, so the
        // animation does not keep running off-screen.
        stopAnimation();
    }

    @Override
    public void bindData(FeedDataModel feedDataModel, final int position) {
        // Cleared on every bind because a recycled holder may still show a curation mask. Only
        // setCurationIcon in the contents branch turns it back on, so ad cards always keep it
        // hidden.
        cardTypeTopMask.setVisibility(View.GONE);

        // A null model, or one with neither contents nor ad info, leaves every other view as the
        // previous bind left it.
        if (feedDataModel != null) {
            if (feedDataModel.hasContents()) {

                final Contents contents = feedDataModel.getContents();

                // Sponsored 영역 숨김
                sponsoredText.setVisibility(View.GONE);

                if (contents != null) {

                    // Turned visible again here because the ads branch hides it on recycled
                    // holders.
                    paidTagView.setVisibility(View.VISIBLE);
                    paidTagView.showTags(contents.getPaidContent());

                    // 실시간 배지 처리
                    if (contents.isLiveContent()) {
                        ((AnimationDrawable)badgeIconImage.getDrawable()).start();
                        badgeIconImage.setVisibility(View.VISIBLE);
                    } else {
                        hideBadgeIcon();
                    }

                    // 시리즈 정보 노출 여부
                    if (!contents.isSeriesOrderingDisplayed() || TextUtils.isEmpty(contents.getSeriesOrderingTitle())) {
                        // 시리즈 정보 미노출

                        seriesTitle.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(contents.getUploaderName())) {
                            editorNameTitle.setVisibility(View.VISIBLE);
                            editorNameTitle.setText(contents.getUploaderName());
                        } else {
                            editorNameTitle.setVisibility(View.GONE);
                        }
                    } else {
                        // 시리즈 정보 노출

                        editorNameTitle.setVisibility(View.GONE);

                        seriesTitle.setVisibility(View.VISIBLE);
                        // Joins the two series strings with one space. For example, "Trip" and
                        // "Ep. 3" give "Trip Ep. 3". The series line and the editor name are never
                        // both visible.
                        seriesTitle.setText(contents.getSeriesShortTitle() + " " + contents.getSeriesOrderingTitle());
                    }

                    // 타이틀
                    titleText.setText(contents.getTitle());

                    // 썸네일 이미지 세팅
                    final int w = MainApplication.thumbnailImageWidth;
                    int h;

                    ConstraintLayout.LayoutParams thumbnailLayoutParam = (ConstraintLayout.LayoutParams) thumbnailImage.getLayoutParams();

                    // 세로형 예외 처리
                    if(contents.isVertical()) {
                        // 세로형
                        h = (int) DisplayUtil.dpToPx(activityWeakReference.get(), 198f);
                        thumbnailLayoutParam.height = ConstraintLayout.LayoutParams.MATCH_PARENT;

                        // 타이틀 설정
                        titleText.setTextColor(Color.WHITE);
                        // White text with a translucent black shadow keeps titles readable on top
                        // of the picture. The bottom dim mask shown below serves the same purpose.
                        titleText.setShadowLayer(2, 0, 2, ContextCompat.getColor(activityWeakReference.get(), R.color.alpha_45_black));

                        sponsoredText.setTextColor(Color.WHITE);
                        sponsoredText.setShadowLayer(2, 0, 2, ContextCompat.getColor(activityWeakReference.get(), R.color.alpha_45_black));

                        seriesTitle.setTextColor(Color.WHITE);
                        seriesTitle.setShadowLayer(2, 0, 2, ContextCompat.getColor(activityWeakReference.get(), R.color.alpha_45_black));

                        editorNameTitle.setTextColor(Color.WHITE);
                        editorNameTitle.setShadowLayer(2, 0, 2, ContextCompat.getColor(activityWeakReference.get(), R.color.alpha_45_black));

                        // 딤이미지 노출
                        bottomMaskImage.setVisibility(View.VISIBLE);

                        // Vertical cards get 8dp top and 11dp side padding with no bottom padding,
                        // replacing whatever padding the layout defined.
                        int paddingTop = Utils.convertDIP2PX(activityWeakReference.get(), 8f);
                        int paddingSide = Utils.convertDIP2PX(activityWeakReference.get(), 11f);

                        textAreaLayout.setPadding(paddingSide, paddingTop, paddingSide, 0);
                    } else {
                        // 기본형
                        h = MainApplication.thumbnailImageHeight;
                        thumbnailLayoutParam.height = h;

                        // 타이틀 설정
                        titleText.setTextColor(Color.BLACK);
                        // A shadow color of 0 is fully transparent. This removes the visible
                        // shadow a previous vertical bind may have left on the recycled view.
                        titleText.setShadowLayer(2, 0, 1, 0);

                        int sponsoredTextColor = ContextCompat.getColor(activityWeakReference.get(), R.color.common_font_black_60);
                        sponsoredText.setTextColor(sponsoredTextColor);
                        sponsoredText.setShadowLayer(2, 0, 1, 0);

                        int titleColor = ContextCompat.getColor(activityWeakReference.get(), R.color.feed_series);
                        seriesTitle.setTextColor(titleColor);
                        seriesTitle.setShadowLayer(2, 0, 1, 0);
                        editorNameTitle.setTextColor(titleColor);
                        editorNameTitle.setShadowLayer(2, 0, 1, 0);

                        // Restores the padding saved in the constructor, undoing the vertical card
                        // padding on recycled holders.
                        textAreaLayout.setPadding(defaultTextPaddingLeft, defaultTextPaddingTop, defaultTextPaddingRight, defaultTextPaddingBottom);

                        // 딤이미지 숨김
                        bottomMaskImage.setVisibility(View.GONE);
                    }

                    // Applies the height chosen above before the image request is attached.
                    thumbnailImage.setLayoutParams(thumbnailLayoutParam);
                    // The request URL comes from ImageBaseService applied to the contents'
                    // thumbnail URL. The decode size is 70% of w by h, truncated to ints. For
                    // example, 1000 by 600 becomes 700 by 420. Progressive rendering is off, so
                    // the image appears only once fully decoded.
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(contents.getThumbnailUrl())))
                            .setResizeOptions(new ResizeOptions((int) (w * 0.7f), (int) (h * 0.7f)))
                            .setProgressiveRenderingEnabled(false)
                            .build();
                    // Animated images start playing on load. Passing the old controller lets
                    // Fresco reuse it when this recycled view is rebound.
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                            .setAutoPlayAnimations(true)
                            .setOldController(thumbnailImage.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                // Stamps the submit time into the inherited logModel1 when it
                                // exists. Exceptions are printed and swallowed so logging never
                                // disrupts loading.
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

                                // Records the completion time, pairing with the start time set in
                                // onSubmit.
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                                    try {

                                        if (logModel1 != null) {
                                            logModel1.setEndTime(System.currentTimeMillis());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // On failure, start time, end time and duration2 are all set to
                                // -1. A record of a failed load thus carries -1 in all three
                                // instead of real timings.
                                @Override
                                public void onFailure(String id, Throwable throwable) {

                                    try {

                                        if (logModel1 != null) {
                                            logModel1.setStartTime(-1);
                                            logModel1.setEndTime(-1);
                                            logModel1.setDuration2(-1);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .build();
                    // Starts the load. The listener callbacks above arrive later, after bindData
                    // has returned.
                    thumbnailImage.setController(controller);

                    // 카드 타입 아이콘 세팅
                    setCurationIcon(contents);

                    // Throttle window for taps. MYBOX uses 200 ms so quick selection toggles
                    // register, and every other path ignores repeat taps for 2 seconds.
                    TimeUnit unit;
                    long time;

                    // Edit and selection behaviour exists only for the MYBOX inflow path. Other
                    // paths get no check icon handling and no long-click stream.
                    if (holderInflowPath == HolderInflowPath.MYBOX) {
                        if (isEdit) {
                            // A checked card plays the shrink animation only on its first bind
                            // after selection. The scale-animation flag then makes later rebinds
                            // set 0.9 directly, so scrolling does not replay it.
                            if (contents.isCheckedForEdit()) {
                                selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_activated);

                                if (!contents.isScaleAnimationForEdit()) {
                                    startScaleDownAnimation(itemView);
                                    contents.setScaleAnimationForEdit(true);
                                    selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_activated);
                                } else {
                                    itemView.setScaleX(0.9f);
                                    itemView.setScaleY(0.9f);
                                }
                            } else {
                                // An unchecked card in edit mode shows the empty checkbox at full
                                // size.
                                selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_default);
                                itemView.setScaleX(1f);
                                itemView.setScaleY(1f);
                            }

                            selectorCheckIcon.setVisibility(View.VISIBLE);
                        } else {
                            // Leaving edit mode clears both selection flags on the contents.
                            // Entering edit mode again then starts with every card unchecked and
                            // at full scale.
                            itemView.setScaleX(1f);
                            itemView.setScaleY(1f);
                            contents.setCheckedForEdit(false);
                            contents.setScaleAnimationForEdit(false);
                            selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_default);
                            selectorCheckIcon.setVisibility(View.GONE);
                        }

                        // longClicks
                        RxView.longClicks(itemView)
                                .observeOn(AndroidSchedulers.mainThread())
                                .throttleFirst(2, TimeUnit.SECONDS)
                                .subscribe(v -> postThumbnailLongClick(position, v), throwable -> {
                                    throwable.printStackTrace();
                                });

                        unit = TimeUnit.MILLISECONDS;
                        time = 200;
                    } else {
                        unit = TimeUnit.SECONDS;
                        time = 2;
                    }

                    // clicks
                    RxView.clicks(itemView)
                            .observeOn(AndroidSchedulers.mainThread())
                            .throttleFirst(time, unit)
                            .subscribe(v -> onThumbnailClick(contents, position, v), throwable -> {
                                throwable.printStackTrace();
                            });
                }

            } else if (feedDataModel.hasAdsInfo()) {

                // 광고 데이터

                NitmusAdsInfo item = feedDataModel.getNitmusAdsInfo();

                // 실시간 배지 숨김 처리
                hideBadgeIcon();

                // Sponsored 영역 표시
                sponsoredText.setVisibility(View.VISIBLE);

                // Ad cards show only the title, the sponsored label and the image. Series, editor
                // name and paid tags are hidden.
                seriesTitle.setVisibility(View.GONE);
                editorNameTitle.setVisibility(View.GONE);
                paidTagView.setVisibility(View.GONE);

                // 타이틀
                titleText.setText(item.getTitle());

                // 썸네일 이미지 세팅
                final int w = MainApplication.thumbnailImageWidth;
                // Ads always use the standard thumbnail size, both for the view and for decoding.
                final int h = MainApplication.thumbnailImageHeight;

                ConstraintLayout.LayoutParams thumbnailLayoutParam = (ConstraintLayout.LayoutParams) thumbnailImage.getLayoutParams();
                // Resets the height a vertical contents card may have set to MATCH_PARENT on this
                // recycled view.
                thumbnailLayoutParam.height = MainApplication.thumbnailImageHeight;

                // 타이틀 설정
                titleText.setTextColor(Color.BLACK);
                titleText.setShadowLayer(2, 0, 1, 0);
                // The sponsored label uses its own color resource here, not the one the default
                // contents branch uses.
                sponsoredText.setTextColor(ContextCompat.getColor(activityWeakReference.get(), R.color.common_font_64000000));
                sponsoredText.setShadowLayer(2, 0, 1, 0);

                // 딤이미지 숨김
                bottomMaskImage.setVisibility(View.GONE);

                thumbnailImage.setLayoutParams(thumbnailLayoutParam);
                // The ad image URL is parsed as given, with no ImageBaseService call. The decode
                // size is again 70% of the standard size.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getImage_url()))
                        .setResizeOptions(new ResizeOptions((int) (w * 0.7f), (int) (h * 0.7f)))
                        .setProgressiveRenderingEnabled(false)
                        .build();
                // Unlike the contents branch, this builder does not enable auto-play of
                // animations. The timing listener is identical.
                DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                        .setOldController(thumbnailImage.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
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
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                                try {

                                    if (logModel1 != null) {
                                        logModel1.setEndTime(System.currentTimeMillis());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {

                                try {

                                    if (logModel1 != null) {
                                        logModel1.setStartTime(-1);
                                        logModel1.setEndTime(-1);
                                        logModel1.setDuration2(-1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .build();
                thumbnailImage.setController(controller);

                // Ad taps always use a 2-second throttle and get no long-click handling, whatever
                // the inflow path.
                TimeUnit unit = TimeUnit.SECONDS;
                long time = 2;
                RxView.clicks(itemView)
                        .observeOn(AndroidSchedulers.mainThread())
                        .throttleFirst(time, unit)
                        .subscribe(v -> onAdsClick(item, v), throwable -> {
                            throwable.printStackTrace();
                        });

            }
        }
    }

    /**
     * 롱클릭 이벤트를 전송한다.
     */
    private void postThumbnailLongClick(int position, Void vo) {
        // The event bus comes from the application context of the held activity. The activity
        // reference must still be alive when the long click fires.
        final RxEventBus eventBus = RxEventBus_.getInstance_(activityWeakReference.get().getApplicationContext());
        eventBus.post(new ThumbnailLongClickEvent(position));
    }

    /**
     * 썸네일 클릭을 처리한다.
     */
    private void onThumbnailClick(final Contents contents, int position, Void vo) {
        // Returns without action on null contents, before any edit toggling or navigation.
        if (contents == null) {
            return;
        }

        // In edit mode a tap toggles selection. Unchecking resets the scale at once, and checking
        // animates down to 0.9. The click event is posted only after the flags and icon are
        // updated.
        if (isEdit) {
            if (contents.isCheckedForEdit()) {
                itemView.setScaleX(1f);
                itemView.setScaleY(1f);
                contents.setCheckedForEdit(false);
                contents.setScaleAnimationForEdit(false);
                selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_default);
            } else {
                startScaleDownAnimation(itemView);
                contents.setCheckedForEdit(true);
                contents.setScaleAnimationForEdit(true);
                selectorCheckIcon.setImageResource(R.drawable.btn_checkbox_w_48_activated);
            }

            final RxEventBus eventBus = RxEventBus_.getInstance_(activityWeakReference.get().getApplicationContext());
            eventBus.post(new ThumbnailClickEvent(position));
        } else {
            // A registered item callback takes precedence. The open log and the content screen are
            // then skipped entirely.
            if (onItemClickCallback != null) {
                onItemClickCallback.call(position);
            } else {
                sendLog(contents);
                showContentActivity(contents, holderInflowPath.name());
            }
        }
    }

    /**
     * 광고 클릭을 처리한다.
     */
    private void onAdsClick(NitmusAdsInfo adsItem, Void vo) {

        // OPEN LOG
        if (categoryId != null) {
            // Finds the ad's position in the category's home list by indexOf. The index stays -1
            // if the list is null or the ad is not in it.
            List<HomeItem> homeItemDataList = HomeDataController.getInstance(categoryId, false).getHomeItemDataList();
            int targetIndex = -1;
            if (homeItemDataList != null) {
                targetIndex = homeItemDataList.indexOf(adsItem);
            }
            // Both open-log calls pass the same arguments except the index, which is -1 when
            // categoryId is null.
            LogTransporter_.getInstance_(activityWeakReference.get()).sendMainfeedAdOpenLog(activityWeakReference.get(), adsItem, null, "m", targetIndex);
        } else {
            LogTransporter_.getInstance_(activityWeakReference.get()).sendMainfeedAdOpenLog(activityWeakReference.get(), adsItem, null, "m", -1);
        }

        // ADS LOG
        daClick(adsItem);
    }

    private void hideBadgeIcon() {
        // The instanceof check already fails on null. The stop call is thus reached only for an
        // AnimationDrawable, so the cast cannot fail.
        if (badgeIconImage.getDrawable() != null && badgeIconImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable)badgeIconImage.getDrawable()).stop();
        }

        // The badge is hidden whether or not it had an animation to stop.
        badgeIconImage.setVisibility(View.GONE);
    }

    /**
     * 컨텐츠 오픈 로그를 전송한다.
     */
    private void sendLog(Contents contents) {

        // Null contents send nothing. Any exception while looking up the list or sending is
        // printed and swallowed, so the caller still opens the content screen.
        if (contents != null) {

            try {
                // Looks up the home list with this holder's categoryId, without the null check
                // that onAdsClick does. The index is -1 when the list is null or the contents are
                // absent from it.
                List<HomeItem> homeItemDataList = HomeDataController.getInstance(categoryId, false).getHomeItemDataList();
                int targetIndex = -1;
                if (homeItemDataList != null) {
                    targetIndex = homeItemDataList.indexOf(contents);
                }
                LogTransporter logTransporter = new LogTransporter();
                logTransporter.sendOpenLog(activityWeakReference.get(), contents, "m", targetIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 컨텐츠의 타입이 큐레이션일때 컨텐츠뷰의 타입 아이콘을 지정한다.
     */
    private void setCurationIcon(Contents contents) {
        // Shows the type mask only when the contents type starts with the curation value and a
        // curation type is set. Either check failing hides the mask and returns.
        String postType = contents.getCurationType();
        String contentsType = contents.getContentsType();

        if (TextUtils.isEmpty(contentsType) || !contentsType.startsWith(Contents.NewContentsType.CURATION.getValue())) {
            cardTypeTopMask.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(postType)) {
            cardTypeTopMask.setVisibility(View.GONE);
            return;
        } else {
            cardTypeTopMask.setVisibility(View.VISIBLE);
        }

        // PHOTO gets the photo icon, and the four video-like types share the video icon. LANDING
        // gets the out-link icon.
        if ("PHOTO".equals(postType)) {
            cardTypeIcon.setImageResource(R.drawable.ic_type_photo_w_24);
        } else if ("VIDEO".equals(postType)
                || "YOUTUBE".equals(postType)
                || "V_COMMERCE".equals(postType)
                || "DAILYMOTION".equals(postType)) {
            cardTypeIcon.setImageResource(R.drawable.ic_type_video_w_24);

        } else if ("LANDING".equals(postType)) {
            cardTypeIcon.setImageResource(R.drawable.ic_type_outlink_w_24);
        }
    }

    /**
     * 콘텐츠뷰를 보여준다.
     * @param contents 콘텐츠 아이템
     */
    private void showContentActivity(Contents contents, String inflowPath) {
        // Opens the content screen through the dispatcher, using the held activity and the inflow
        // path's enum name.
        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), contents, inflowPath);
    }

    /**
     * 축소 애니메이션을 시작한다.
     */
    private void startScaleDownAnimation(View view) {
        // Animates both scale axes from their current values to 0.9 over 200 ms. Unchecking
        // elsewhere sets the scale back to 1 with no animation.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f));
        scaleDown.setDuration(200);

        scaleDown.start();
    }

    /**
     * Acts only on a visible thumbnail whose controller has an animatable. It casts that
     * animatable to AnimatedDrawable2 and jumps to frame 0 before stopping, so playback next
     * starts from the first frame.
     */
    private void stopAnimation() {
        if (thumbnailImage != null && thumbnailImage.getVisibility() == View.VISIBLE) {
            DraweeController draweeController = thumbnailImage.getController();
            if (draweeController != null) {
                Animatable animatable = draweeController.getAnimatable();
                if (animatable != null) {
                    ((AnimatedDrawable2) animatable).jumpToFrame(0);
                    animatable.stop();
                }
            }
        }
    }
}
