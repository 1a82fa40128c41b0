/*
 * Binds content cards into a RecyclerView using three item types. Types 1 and 3 share one layout
 * and are bound inline in convert; type 2 uses a horizontal layout and is bound through setData,
 * setAnimation, setCurationType and setSelectCheck. Each bind loads the thumbnail through Fresco
 * at 70% of its target size, shows live, paid and curation badges, and wires taps throttled to one
 * per 2 seconds. holderInflowPath, isEdit and onItemClickCallback are public and read at bind and
 * tap time. MYBOX with isEdit turns cards into checkable items whose checked and scale flags live
 * on each Contents, with changes reported through RxEventBus_ events.
 */
package ralbezo.newpiki.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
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
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.widget.PaidTagView;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.ThumbnailClickEvent;
import ralbezo.newpiki.module.util.rx.event.ThumbnailLongClickEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback1;

public class ThumbListAdapter extends BaseMultiItemQuickAdapter<Contents, BaseViewHolder> {

    private String categoryId;

    /**
     * Types 1 and 3 differ only in how the container is sized at the end of their branch.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    /**
     * Only matters when holderInflowPath is MYBOX. It is read both when binding and when tapping,
     * so rows should be rebound after it changes to keep the checkbox in step.
     */
    public boolean isEdit;
    /**
     * Defaults to HOME. Its name goes to ContentsActivityDispatcher on a normal tap, and only
     * MYBOX enables the checkbox and long-click events.
     */
    public ContentsViewHolder.HolderInflowPath holderInflowPath;
    /**
     * When set, a tap outside edit mode passes the adapter position here instead of opening the
     * content.
     */
    public PikiCallback1<Integer> onItemClickCallback;

    public ThumbListAdapter(@Nullable List<Contents> data) {
        super(data);
        holderInflowPath = ContentsViewHolder.HolderInflowPath.HOME;
        addItemType(TYPE_1, R.layout.item_home_thumb_default_new);
        addItemType(TYPE_3, R.layout.item_home_thumb_default_new);
        addItemType(TYPE_2, R.layout.item_home_thumb_default_horizontal);
    }


    /**
     * Posts the pressed row's adapter position as read at press time. Subscribed only for MYBOX
     * rows of types 1 and 3.
     */
    private void onThumbnailLongClick(@NonNull BaseViewHolder helper, Void it) {

        RxEventBus_.getInstance_(mContext).post(new ThumbnailLongClickEvent(helper.getAdapterPosition()));
    }

    /**
     * In edit mode a tap flips the checked flag. Unchecking snaps scale back to 1; checking
     * animates the card down to 0.9. The scale flag is updated alongside, so a later rebind sets
     * 0.9 directly instead of replaying the animation. ThumbnailClickEvent then reports the row
     * position. Outside edit mode the callback, if set, takes priority over the default dispatch.
     * A null item does nothing.
     */
    private void onThumbnailClick(Contents item, @NonNull BaseViewHolder helper, ImageView selector_check_icon, Void it) {
        if (item != null) {
            if (isEdit) {
                if (item.isCheckedForEdit()) {
                    helper.itemView.setScaleX(1.0f);
                    helper.itemView.setScaleY(1.0f);
                    item.setCheckedForEdit(false);
                    item.setScaleAnimationForEdit(false);
                    selector_check_icon.setImageResource(R.drawable.btn_checkbox_w_48_default);
                } else {
                    startScaleDownAnimation(helper.itemView);
                    item.setCheckedForEdit(true);
                    item.setScaleAnimationForEdit(true);
                    selector_check_icon.setImageResource(R.drawable.btn_checkbox_w_48_activated);
                }
                RxEventBus_.getInstance_(mContext).post(new ThumbnailClickEvent(helper.getAdapterPosition()));
            } else {
                if(onItemClickCallback != null) {
                    onItemClickCallback.call(helper.getAdapterPosition());
                } else {
                    ContentsActivityDispatcher.dispatch(mContext, item, holderInflowPath.name());
                }
            }
        }
    }


    /**
     * Posts the same event as onThumbnailLongClick, but for type 2 rows through setSelectCheck.
     */
    private void onThumbnailLongPress(@NonNull BaseViewHolder helper, Void it) {
        RxEventBus_.getInstance_(mContext).post(new ThumbnailLongClickEvent(helper.getAdapterPosition()));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Contents item) {

        com.facebook.drawee.view.SimpleDraweeView thumbnailImage = helper.getView(R.id.thumbnailImage);
        android.widget.TextView editorNameTitle = helper.getView(R.id.editorNameTitle);
        android.widget.TextView seriesTitle = helper.getView(R.id.seriesTitle);
        android.widget.TextView titleText = helper.getView(R.id.titleText);
        android.widget.ImageView selector_check_icon = helper.getView(R.id.selector_check_icon);
        android.widget.TextView sponsoredText = helper.getView(R.id.sponsoredText);
        android.widget.ImageView badgeIconImage = helper.getView(R.id.badgeIconImage);
        com.facebook.drawee.view.SimpleDraweeView bottomMaskImage = helper.getView(R.id.bottomMaskImage);
        android.widget.LinearLayout textAreaLayout = helper.getView(R.id.textAreaLayout);
        android.widget.FrameLayout cardTypeTopMask = helper.getView(R.id.cardTypeTopMask);
        android.widget.ImageView cardTypeIcon = helper.getView(R.id.cardTypeIcon);

        PaidTagView paidTagView = helper.getView(R.id.paidTagView);

        // Type 2 delegates to the helpers below. Those helpers skip the series line, the text
        // recoloring and the container sizing done for types 1 and 3.
        switch (helper.getItemViewType()) {
            case TYPE_1:
            case TYPE_3:
                ViewGroup.MarginLayoutParams textAreaLayoutParams = (ConstraintLayout.LayoutParams) textAreaLayout.getLayoutParams();
                // Puts the text block below the image by the shared thumbnail height.
                textAreaLayoutParams.topMargin = MainApplication.thumbnailImageHeight;
                textAreaLayout.setLayoutParams(textAreaLayoutParams);

                sponsoredText.setVisibility(View.GONE);

                paidTagView.showTags(item.getPaidContent());

                // The cast assumes the badge drawable is an AnimationDrawable whenever the item is
                // live. For other items the type is checked before stopping, and the badge is
                // hidden.
                if (item.isLiveContent()) {
                    ((AnimationDrawable) badgeIconImage.getDrawable()).start();
                    badgeIconImage.setVisibility(View.VISIBLE);
                } else {
                    if ((badgeIconImage.getDrawable() != null)) {
                        if (badgeIconImage.getDrawable() instanceof AnimationDrawable) {
                            ((AnimationDrawable) badgeIconImage.getDrawable()).stop();
                        }
                    }
                    badgeIconImage.setVisibility(View.GONE);
                }

                // Series ordering takes the place of the uploader name: a short title "S1" and
                // ordering "Ep 3" show "S1 Ep 3". Otherwise the uploader name shows when
                // non-empty; if it is empty, both lines are hidden.
                if (item.isSeriesOrderingDisplayed() && !TextUtils.isEmpty(item.getSeriesOrderingTitle())) {
                    editorNameTitle.setVisibility(View.GONE);
                    seriesTitle .setVisibility(View.VISIBLE);
                    String orderTitle = item.getSeriesShortTitle() + " " + item.getSeriesOrderingTitle();
                    seriesTitle.setText(orderTitle);
                } else {
                    seriesTitle.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(item.getUploaderName())) {
                        editorNameTitle.setVisibility(View.VISIBLE);
                        editorNameTitle.setText(item.getUploaderName());
                    } else {
                        editorNameTitle.setVisibility(View.GONE);
                    }
                }

                titleText.setText(item.getTitle());
                // Used only for the decode size; the displayed width comes from the layout.
                int imageWidth1 = MainApplication.thumbnailImageWidth;
                int imageHeight;
                ViewGroup.MarginLayoutParams layoutParam = (ConstraintLayout.LayoutParams) thumbnailImage.getLayoutParams();
                // The original padding is cached in the view's own tag on first bind. The vertical
                // branch overwrites the padding, so a recycled view needs the cached values to
                // restore it for a non-vertical item.
                int[] defaultPadding = (int[]) textAreaLayout.getTag(R.id.textAreaLayout);
                if (defaultPadding == null) {
                    defaultPadding = new int[]{textAreaLayout.getPaddingLeft(), textAreaLayout.getPaddingTop(),
                            textAreaLayout.getPaddingRight(), textAreaLayout.getPaddingBottom()};
                    textAreaLayout.setTag(R.id.textAreaLayout, defaultPadding);
                }
                if (item.isVertical()) {
                    // -1 is MATCH_PARENT for the image. imageHeight becomes 198 dp in pixels and
                    // is used only for the decode size, and the text turns white with a dark
                    // shadow over a visible bottom mask.
                    layoutParam.height = -1;
                    int imageWidth2 = (int) DisplayUtil.dpToPx(mContext, 198);

                    imageHeight = imageWidth2;
                    titleText.setTextColor(Color.WHITE);
                    titleText.setShadowLayer(2.0f, 0, 2.0f, ContextCompat.getColor(mContext, R.color.alpha_45_black));

                    sponsoredText.setTextColor(Color.WHITE);
                    sponsoredText.setShadowLayer(2.0f, 0, 2.0f, ContextCompat.getColor(mContext, R.color.alpha_45_black));

                    seriesTitle.setTextColor(Color.WHITE);
                    seriesTitle.setShadowLayer(2.0f, 0, 2.0f, ContextCompat.getColor(mContext, R.color.alpha_45_black));

                    editorNameTitle.setTextColor(Color.WHITE);
                    editorNameTitle.setShadowLayer(2.0f, 0, 2.0f, ContextCompat.getColor(mContext, R.color.alpha_45_black));

                    bottomMaskImage.setVisibility(View.VISIBLE);
                    int paddingTop = Utils.convertDIP2PX(mContext, 8);
                    int paddingSide = Utils.convertDIP2PX(mContext, 11);
                    textAreaLayout.setPadding(paddingSide, paddingTop, paddingSide, 0);
                } else {
                    // Views are recycled, so every color, shadow, mask and padding the vertical
                    // branch sets is reset here. The shared thumbnail height serves as both the
                    // view height and the decode height.
                    imageHeight = layoutParam.height = MainApplication.thumbnailImageHeight;
                    titleText.setTextColor(Color.BLACK);
                    titleText.setShadowLayer(2.0f, 0, 1.0f, Color.TRANSPARENT);

                    sponsoredText.setTextColor(ContextCompat.getColor(mContext, R.color.common_font_black_60));
                    sponsoredText.setShadowLayer(2.0f, 0, 1.0f, Color.TRANSPARENT);
                    seriesTitle.setTextColor(ContextCompat.getColor(mContext, R.color.feed_series));
                    seriesTitle.setShadowLayer(2.0f, 0, 1.0f, Color.TRANSPARENT);
                    editorNameTitle.setTextColor(ContextCompat.getColor(mContext, R.color.feed_series));
                    editorNameTitle.setShadowLayer(2.0f, 0, 1.0f, Color.TRANSPARENT);

                    bottomMaskImage.setVisibility(View.GONE);
                    textAreaLayout.setPadding(defaultPadding[0], defaultPadding[1], defaultPadding[2], defaultPadding[3]);
                }
                thumbnailImage.setLayoutParams(layoutParam);
                // Decodes at 70% of the target size; a 300 x 200 px slot decodes at 210 x 140. The
                // full URL is built by ImageBaseService from the item's thumbnail path.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl()))).setResizeOptions(new ResizeOptions((int) (imageWidth1 * 0.7F), (int) (imageHeight * 0.7F))).setProgressiveRenderingEnabled(false).build();
                // Handing over the old controller lets Fresco reuse it on a recycled view. The
                // listener callbacks do nothing.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true).setOldController(thumbnailImage.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {

                    }
                }).build();
                thumbnailImage.setController(controller);

                if (!item.isLiveContent() && (badgeIconImage.getDrawable() != null)) {
                    if (badgeIconImage.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) badgeIconImage.getDrawable()).stop();
                    }
                }

                String curationType = item.getCurationType();
                String contentsType = item.getContentsType();

                // The corner icon needs a contents type starting with the CURATION value and a
                // non-empty curation type. PHOTO gets the photo icon; VIDEO, YOUTUBE, V_COMMERCE
                // and DAILYMOTION get the video icon; LANDING gets the outlink icon. Any other
                // value hides the mask.
                if (!TextUtils.isEmpty(contentsType) && contentsType.startsWith(Contents.NewContentsType.CURATION.getValue()) && !TextUtils.isEmpty(curationType)) {
                    cardTypeTopMask.setVisibility(View.VISIBLE);
                    if ("PHOTO".equals(curationType)) {
                        cardTypeIcon.setImageResource(R.drawable.ic_type_photo_w_24);
                    } else if ("VIDEO".equals(curationType) || "YOUTUBE".equals(curationType) || "V_COMMERCE".equals(curationType) || "DAILYMOTION".equals(curationType)) {
                        cardTypeIcon.setImageResource(R.drawable.ic_type_video_w_24);
                    } else if ("LANDING".equals(curationType)) {
                        cardTypeIcon.setImageResource(R.drawable.ic_type_outlink_w_24);
                    } else {
                        cardTypeTopMask.setVisibility(View.GONE);
                    }
                } else {
                    cardTypeTopMask.setVisibility(View.GONE);
                }

                // Checkbox UI exists only in MYBOX. A checked item not yet animated animates once
                // and records that. Leaving edit mode clears both flags on the item, so checks do
                // not survive a rebind outside edit mode.
                if (ContentsViewHolder.HolderInflowPath.MYBOX == holderInflowPath) {
                    if (isEdit) {
                        if (item.isCheckedForEdit()) {
                            selector_check_icon.setImageResource(R.drawable.btn_checkbox_w_48_activated);
                            if (!item.isScaleAnimationForEdit()) {
                                startScaleDownAnimation(helper.itemView);
                                item.setScaleAnimationForEdit(true);
                                selector_check_icon.setImageResource(R.drawable.btn_checkbox_w_48_activated);
                            } else {
                                helper.itemView.setScaleX(0.9f);
                                helper.itemView.setScaleY(0.9f);
                            }
                        } else {
                            selector_check_icon.setImageResource(R.drawable.btn_checkbox_w_48_default);
                            helper.itemView.setScaleX(1.0f);
                            helper.itemView.setScaleY(1.0f);
                        }
                        selector_check_icon.setVisibility(View.VISIBLE);

                    } else {
                        helper.itemView.setScaleX(1.0f);
                        helper.itemView.setScaleY(1.0f);
                        item.setCheckedForEdit(false);
                        item.setScaleAnimationForEdit(false);
                        selector_check_icon.setImageResource(R.drawable.btn_checkbox_w_48_default);
                        selector_check_icon.setVisibility(View.GONE);
                    }

                    // Long clicks are reported through the event bus with the row position; errors
                    // are only printed.
                    RxView.longClicks(helper.itemView)
                            .observeOn(AndroidSchedulers.mainThread()) // UI thread
                            .throttleFirst(2L, TimeUnit.SECONDS)//过滤掉2秒以内的重复操作.
                            .subscribe(it -> onThumbnailLongClick(helper, it), Throwable::printStackTrace);

                }
                // TYPE_3 and vertical items get the fixed thumbnail view size.
                if (TYPE_3 == helper.getItemViewType() || item.isVertical()) {
                    android.view.ViewGroup.LayoutParams params = helper.getView(R.id.container).getLayoutParams();
                    params.width = MainApplication.thumbnailViewWidth;
                    params.height = MainApplication.thumbnailViewHeight;
                    helper.getView(R.id.container).setLayoutParams(params);

                } else {
                    android.view.ViewGroup.LayoutParams params = helper.getView(R.id.container).getLayoutParams();
                    // Only the width changes here, scaled by 160/375 of the screen width. On a
                    // 1080 px screen, 1080 * 160 / 375.0 = 460.8, which truncates to 460.
                    params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 160 / 375.0);
                    helper.getView(R.id.container).setLayoutParams(params);
                }


                break;

            case TYPE_2:

                // Shows a 1-based rank, so absolute position 0 displays "1", in a blue color.
                sponsoredText.setText((helper.getAbsoluteAdapterPosition() + 1) + "");
                sponsoredText.setTextColor(ContextCompat.getColor(mContext, R.color.color_29ACFB));
                sponsoredText.setVisibility(View.VISIBLE);
                setData(item, editorNameTitle, titleText, badgeIconImage, paidTagView);
                // Type 2 thumbnails are sized from 128 x 86 dp before the 70% decode reduction.
                setAnimation(item, thumbnailImage, badgeIconImage, ScreenUtils.dip2px(mContext, 128), ScreenUtils.dip2px(mContext, 86));

                setCurationType(item, cardTypeTopMask, cardTypeIcon);

                setSelectCheck(helper, item, selector_check_icon);
                break;
        }


        // Every type gets this tap handler. It captures this bind's item and checkbox view but
        // reads the position from the holder at tap time.
        RxView.clicks(helper.itemView)
                .observeOn(AndroidSchedulers.mainThread()) // UI thread
                .throttleFirst(2L, TimeUnit.SECONDS)//过滤掉2秒以内的重复操作.
                .subscribe(it -> onThumbnailClick(item, helper, selector_check_icon, it), Throwable::printStackTrace);

    }



    /**
     * Type 2 text and badge binding: paid tags, live badge, uploader name (hidden when empty) and
     * title. The live branch relies on the same AnimationDrawable cast as types 1 and 3.
     */
    private void setData(Contents item,
                         android.widget.TextView editorNameTitle,
                         android.widget.TextView titleText,
                         android.widget.ImageView badgeIconImage,
                         PaidTagView paidTagView) {

        paidTagView.showTags(item.getPaidContent());

        if (item.isLiveContent()) {
            ((AnimationDrawable) badgeIconImage.getDrawable()).start();
            badgeIconImage.setVisibility(View.VISIBLE);
        } else {
            if ((badgeIconImage.getDrawable() != null)) {
                if (badgeIconImage.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) badgeIconImage.getDrawable()).stop();
                }
            }
            badgeIconImage.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.getUploaderName())) {
            editorNameTitle.setVisibility(View.VISIBLE);
            editorNameTitle.setText(item.getUploaderName());
        } else {
            editorNameTitle.setVisibility(View.GONE);
        }
        titleText.setText(item.getTitle());
    }

    /**
     * Animates scale X and Y from their current values to 0.9 over 200 ms. Nothing here returns
     * them to 1, so callers reset scale explicitly on uncheck or when edit mode ends.
     */
    private void startScaleDownAnimation(View targetView) {
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f);
        ObjectAnimator scaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleXValuesHolder, scaleYValuesHolder);
        scaleDownAnimator.setDuration(200);
        scaleDownAnimator.start();
    }

    /**
     * Applies the same MYBOX edit-state rules as the type 1 and 3 branch. Outside MYBOX nothing is
     * touched, so the checkbox keeps whatever visibility it already had.
     */
    private void setSelectCheck(@NonNull BaseViewHolder helper, Contents item, android.widget.ImageView selector_check_icon) {

        if (ContentsViewHolder.HolderInflowPath.MYBOX == holderInflowPath) {
            if (isEdit) {
                if (item.isCheckedForEdit()) {

                    selector_check_icon.setImageResource(R.drawable.btn_checkbox_w_48_activated);
                    if (!item.isScaleAnimationForEdit()) {
                        startScaleDownAnimation(helper.itemView);
                        item.setScaleAnimationForEdit(true);
                        selector_check_icon.setImageResource(R.drawable.btn_checkbox_w_48_activated);
                    } else {
                        helper.itemView.setScaleX(0.9f);
                        helper.itemView.setScaleY(0.9f);
                    }
                } else {
                    selector_check_icon.setImageResource(R.drawable.btn_checkbox_w_48_default);
                    helper.itemView.setScaleX(1.0f);
                    helper.itemView.setScaleY(1.0f);
                }
                selector_check_icon.setVisibility(View.VISIBLE);

            } else {
                helper.itemView.setScaleX(1.0f);
                helper.itemView.setScaleY(1.0f);
                item.setCheckedForEdit(false);
                item.setScaleAnimationForEdit(false);
                selector_check_icon.setImageResource(R.drawable.btn_checkbox_w_48_default);
                selector_check_icon.setVisibility(View.GONE);
            }

            RxView.longClicks(helper.itemView)
                    .observeOn(AndroidSchedulers.mainThread()) // UI thread
                    .throttleFirst(2L, TimeUnit.SECONDS)//过滤掉2秒以内的重复操作.
                    .subscribe(it -> onThumbnailLongPress(helper, it), Throwable::printStackTrace);
        }
    }



    /**
     * Uses the same conditions and icons as the type 1 and 3 branch, except that an unrecognised
     * curation type leaves the mask visible with its current icon.
     */
    private void setCurationType(Contents item, android.widget.FrameLayout cardTypeTopMask, android.widget.ImageView cardTypeIcon) {
        String curationType = item.getCurationType();
        String contentsType = item.getContentsType();

        if (!TextUtils.isEmpty(contentsType) && contentsType.startsWith(Contents.NewContentsType.CURATION.getValue())
                && !TextUtils.isEmpty(curationType)) {
            cardTypeTopMask.setVisibility(View.VISIBLE);
            if ("PHOTO".equals(curationType)) {
                cardTypeIcon.setImageResource(R.drawable.ic_type_photo_w_24);
            } else if ("VIDEO".equals(curationType) || "YOUTUBE".equals(curationType) || "V_COMMERCE".equals(curationType) || "DAILYMOTION".equals(curationType)) {
                cardTypeIcon.setImageResource(R.drawable.ic_type_video_w_24);
            } else if ("LANDING".equals(curationType)) {
                cardTypeIcon.setImageResource(R.drawable.ic_type_outlink_w_24);
            }
        } else {
            cardTypeTopMask.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the thumbnail with a 70% decode size: if the two sizes come to 384 x 258 px, the
     * request asks for 268 x 180. It then stops the badge animation for non-live items.
     */
    private void setAnimation(Contents item, com.facebook.drawee.view.SimpleDraweeView thumbnailImage, android.widget.ImageView badgeIconImage, int imageWidth2, int imageHeight2) {
        ImageRequest imageRequest2 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl()))).setResizeOptions(new ResizeOptions((int) (imageWidth2 * 0.7F), (int) (imageHeight2 * 0.7F))).setProgressiveRenderingEnabled(false).build();
        AbstractDraweeController controller2 = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest2).setAutoPlayAnimations(true).setOldController(thumbnailImage.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        }).build();
        thumbnailImage.setController(controller2);
        if (!item.isLiveContent() && (badgeIconImage.getDrawable() != null)) {
            if (badgeIconImage.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) badgeIconImage.getDrawable()).stop();
            }
        }
    }
}
