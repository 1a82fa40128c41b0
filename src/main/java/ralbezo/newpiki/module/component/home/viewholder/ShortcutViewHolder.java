/*
 * Binds a shortcut tile in the home feed. It draws a rounded overlay coloured from the item's
 * thumbnail colour, sets the title, and loads a background image through Fresco. The image
 * listener records load start, end or failure on the inherited logModel1. A click, throttled to
 * one per two seconds, sends an open log with the item's index in the category's home list and
 * then dispatches the item's shortcut link as a deeplink.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.RoundedColorDrawable;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;

public class ShortcutViewHolder extends ContentsViewHolder<Contents> {

    private ImageView           shortcutOverlay;
    private SimpleDraweeView    background;
    private TextView            shortcutTitle;
    /**
     * Category used to fetch the HomeDataController whose list supplies the index that sendLog
     * reports.
     */
    private String              categoryId;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    public ShortcutViewHolder(View itemView, Activity activity, HolderInflowPath inflowPath, String categoryId) {
        super(activity, itemView, inflowPath);

        this.shortcutOverlay = (ImageView) itemView.findViewById(R.id.shortcut_overlay);
        this.background      = (SimpleDraweeView) itemView.findViewById(R.id.shortcut_background);
        this.shortcutTitle   = (TextView) itemView.findViewById(R.id.shortcut_title);

        // The extra spacing comes from Utils.getCalculatePx720(3) and the multiplier stays at 1.0,
        // so only a fixed gap is added between title lines.
        this.shortcutTitle.setLineSpacing(Utils.getCalculatePx720(3), 1.0f);

        this.categoryId = categoryId;
    }

    /**
     * Edit mode is ignored; the tile binds and behaves the same either way.
     */
    @Override
    public void setIsEdit(boolean isEdit) { }

    @Override
    public void bindData(Contents item, final int position) {
        if (item == null) { return; }

        String colorCode = item.getThumbnailColor();
        // The overlay is cleared first, so an empty or unreadable colour leaves no background from
        // an earlier bind.
        shortcutOverlay.setBackground(null);
        if (!TextUtils.isEmpty(colorCode)) {
            // A missing # is added and written back to the item: FF8800 becomes #FF8800, and a
            // later bind of the same item sees the prefix and keeps the string unchanged.
            if (!colorCode.startsWith("#")) {
                colorCode = "#" + colorCode;
                item.setThumbnailColor(colorCode);
            }
            RoundedColorDrawable roundedColorDrawable;
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
            // The exception is only printed, and the overlay is left without a background.
            try {
                roundedColorDrawable = new RoundedColorDrawable(Color.parseColor(colorCode));
                // Corners get a radius of 8 dp, converted to pixels for the activity still held by
                // the weak reference.
                roundedColorDrawable.setRadius(Utils.convertDIP2PX(activityWeakReference.get(), 8));
                shortcutOverlay.setBackground(roundedColorDrawable);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        shortcutTitle.setText(item.getTitle());

        // The background's current controller is handed over so Fresco can reuse it when the
        // holder is rebound to another item.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl()))
                .setOldController(background.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    // Sets the start time at submit, the end time when the final image is set, and
                    // -1 for start, end and duration2 on failure; a null logModel1 is skipped and
                    // exceptions are only printed.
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
        background.setController(controller);

        // Only the first click in each two-second window reaches handleShortcutClick, on the main
        // thread; errors from the click stream are printed.
        RxView.clicks(itemView)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(v -> { handleShortcutClick(item, v); },
                        throwable -> { throwable.printStackTrace(); });
    }

    /**
     * There is no item-click callback check here: every handled click logs first and then
     * dispatches the link if it parses.
     */
    private void handleShortcutClick(Contents item, Void v) {
        if (item == null) { return; }

        sendLog(item);

        DeeplinkDispatcher instance = DeeplinkDispatcher.getInstance();
        if (instance.parseDataString(item.getShortcutLink())) {
            instance.dispatchOnce(activityWeakReference.get());
        }
    }

    /**
     * The index comes from List.indexOf on the category's home list, giving -1 when the item is
     * not in it or the list is null; failures are printed and do not stop the deeplink that
     * follows.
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
}
