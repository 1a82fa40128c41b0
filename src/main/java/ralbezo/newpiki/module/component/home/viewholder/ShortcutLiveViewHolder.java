/*
 * Binds a live shortcut item in the home feed. It sets the title and uploader name, picks a badge
 * from the contents type, and loads a thumbnail through Fresco at a reduced decode size with
 * animations autoplayed. While the thumbnail loads, the controller listener stamps start, end or
 * failure values on the inherited logModel1. A click, throttled to one per two seconds, goes to
 * the inherited onItemClickCallback if one is set; otherwise it sends an open log and dispatches
 * the item's shortcut link as a deeplink. Detaching the holder rewinds and stops an animated
 * thumbnail.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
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
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;

public class ShortcutLiveViewHolder extends ContentsViewHolder<Contents> {

    private SimpleDraweeView    thumbnailImage;

    private TextView            titleText;
    private TextView            editorNameTitle;

    private AppCompatImageView  badgeLiveType;

    private LinearLayout        textAreaLayout;

    /**
     * Category used to look up the HomeDataController whose home list gives the item's index for
     * the open log.
     */
    private String              categoryId;

    /**
     * Stores the category and looks up the child views once; bindData and stopAnimation use these
     * references, and the casts assume the inflated layout supplies these view types.
     */
    public ShortcutLiveViewHolder(View itemView, Activity activity, HolderInflowPath inflowPath, String categoryId) {
        super(activity, itemView, inflowPath);

        this.categoryId = categoryId;

        this.thumbnailImage    = (SimpleDraweeView) itemView.findViewById(R.id.thumbnailImage);
        this.titleText         = (TextView) itemView.findViewById(R.id.titleText);
        this.editorNameTitle   = (TextView) itemView.findViewById(R.id.editorNameTitle);
        this.badgeLiveType     = (AppCompatImageView) itemView.findViewById(R.id.badgeLiveType);
        this.textAreaLayout    = (LinearLayout) itemView.findViewById(R.id.textAreaLayout);
    }

    @Override
    public void onAttached() { super.onAttached(); }

    @Override
    public void onDetached() {
        super.onDetached();
        stopAnimation();
    }

    @Override
    public void bindData(Contents item, final int position) {
        // A null item leaves every view as it was after the previous bind.
        if (item == null) { return; }

        // The uploader line is only filled when a name is present; an empty name clears the text.
        if (!TextUtils.isEmpty(item.getUploaderName())) {
            editorNameTitle.setVisibility(View.VISIBLE);
            editorNameTitle.setText(item.getUploaderName());
        } else {
            editorNameTitle.setText(null);
        }
        titleText.setText(item.getTitle());

        // Type codes are compared ignoring case; a type other than these three sets no badge, so
        // whatever badge image an earlier bind set stays on the view.
        if ("SC_940".equalsIgnoreCase(item.getContentsType())) {
            badgeLiveType.setImageResource(R.drawable.lq_ic_badge_video);
        } else if ("SC_941".equalsIgnoreCase(item.getContentsType())) {
            badgeLiveType.setImageResource(R.drawable.lq_ic_badge_voice);
        } else if ("SC_942".equalsIgnoreCase(item.getContentsType())) {
            badgeLiveType.setImageResource(R.drawable.lq_ic_badge_commerce);
        }

        // Both sizes come from application-wide thumbnail dimensions; only the height is written
        // into the layout params, while the width only feeds the decode size below.
        final int twidth  = MainApplication.thumbnailImageWidth;
        ConstraintLayout.LayoutParams layoutParams
                          = (ConstraintLayout.LayoutParams) thumbnailImage.getLayoutParams();
        layoutParams.height = MainApplication.thumbnailImageHeight;

        titleText.setTextColor(Color.BLACK);
        titleText.setShadowLayer(2.0f, 0.0f, 1.0f, Color.TRANSPARENT);

        // The colour lookup needs the activity still held by the weak reference at bind time.
        editorNameTitle.setTextColor(ContextCompat.getColor(activityWeakReference.get(), R.color.feed_series));

        thumbnailImage.setLayoutParams(layoutParams);

        Uri uri = Uri.parse(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl()));

        // Decoding is limited to 70% of each dimension, truncated to int: a 400 by 300 slot asks
        // Fresco for a 280 by 210 decode.
        ResizeOptions resizeOptions = new ResizeOptions((int) (twidth * 0.7F),
                                                        (int) (layoutParams.height * 0.7F));

        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(resizeOptions)
                        .setProgressiveRenderingEnabled(false)
                        .build();

        // Handing over the current controller lets Fresco reuse it when the holder is rebound, and
        // autoplay starts an animated thumbnail as soon as it is set.
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(true)
                        .setOldController(thumbnailImage.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            // onSubmit stamps the start time, onFinalImageSet the end time, and
                            // onFailure sets start, end and duration2 to -1; each callback skips a
                            // null logModel1 and only prints an exception, so logging problems
                            // never reach the image load.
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
                        }).build();
        thumbnailImage.setController(controller);

        // Clicks are moved to the main thread and throttled so that only the first click in each
        // two-second window is handled and the rest are dropped; stream errors are only printed.
        RxView.clicks(itemView)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(v -> { handleLiveClick(position, item, v); },
                        throwable -> { throwable.printStackTrace(); });
    }

    /**
     * When a callback is set it receives only the position, and neither the log nor the deeplink
     * runs; otherwise the log is sent before the link is dispatched.
     */
    private void handleLiveClick(int position, Contents item, Void v) {
        if (this.onItemClickCallback != null) {
            this.onItemClickCallback.call(position);
        } else {
            sendLog(item);

            DeeplinkDispatcher instance = DeeplinkDispatcher.getInstance();
            // The link is dispatched only when parsing it succeeds, and it goes to the activity
            // still held by the weak reference.
            if (instance.parseDataString(item.getShortcutLink())) {
                instance.dispatchOnce(activityWeakReference.get());
            }
        }
    }

    /**
     * Logs the open with the item's index in the category's home list, found by List.indexOf, so
     * the index is -1 when the item is not in the list or the list is null; any exception is
     * printed and the caller goes on to the deeplink.
     */
    private void sendLog(Contents item) {
        if (item == null) { return; }

        try {
            HomeDataController instance = HomeDataController.getInstance(categoryId, false);
            List<HomeItem>     dataList = instance.getHomeItemDataList();

            new LogTransporter().sendOpenLog(activityWeakReference.get(), item, "m",
                                             (dataList != null) ? dataList.indexOf(item) : -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopAnimation() {
        // Only a visible thumbnail whose controller holds an animatable is touched; the animatable
        // is cast to AnimatedDrawable2 so it can be rewound to frame 0 before stopping, which
        // leaves the first frame on screen.
        if (thumbnailImage != null && thumbnailImage.getVisibility() == View.VISIBLE) {
            DraweeController controller = thumbnailImage.getController();
            if (controller != null) {
                Animatable animatable = controller.getAnimatable();
                if (animatable != null) {
                    AnimatedDrawable2 fgDrawable = (AnimatedDrawable2) animatable;
                    fgDrawable.jumpToFrame(0);
                    animatable.stop();
                }
            }
        }
    }

}
