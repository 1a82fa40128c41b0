/*
 * Binds one content item of a pack to a thumbnail card and opens that item when the card is
 * tapped. bindData picks the item by position and sets the title, paid tag, uploader name, series
 * title, new icon and thumbnail, then subscribes to clicks. A tap goes to openPackItem. It sends
 * an open log with a code chosen by pack type and the item's index in the home data, then hands
 * the item to the content dispatcher.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.text.TextUtils;

import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.module.component.home.view.PackThumbnailView;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DateUtils;

public class PackThumbnailViewHolder extends ContentsViewHolder<Pack> {

    private PackThumbnailView packThumbnailView;
    private String categoryId;
    /**
     * When false, the uploader name is hidden even if the item has one.
     */
    private boolean displayUploaderName;

    public PackThumbnailViewHolder(Activity activity, PackThumbnailView packThumbnailView,
                                   String categoryId, boolean displayUploaderName) {
        super(activity, packThumbnailView);
        this.packThumbnailView = packThumbnailView;
        this.categoryId = categoryId;
        this.displayUploaderName = displayUploaderName;
    }

    @Override
    public void bindData(Pack packData, int position) {
        if (packData != null) {
            // A position past the end of the list only blanks the title. The click is still wired,
            // but its handler repeats the bounds check and does nothing.
            if (packData.getPackItems().size() > position) {
                Contents contentsData = packData.getPackItems().get(position);
                if (contentsData != null) {
                    packThumbnailView.showPaidTagView(contentsData.getPaidContent());

                    packThumbnailView.setTitleText(contentsData.getTitle());
                    packThumbnailView.setFullThumbnail(contentsData.isVertical());

                    // The name shows only when the option is enabled and the name is non-empty.
                    // Otherwise it is hidden, so a reused card does not keep an earlier item's
                    // name.
                    if (displayUploaderName == false || TextUtils.isEmpty(contentsData.getUploaderName())) {
                        packThumbnailView.hideEditorNameText();
                    } else {
                        packThumbnailView.setEditorNameTitle(contentsData.getUploaderName());
                        packThumbnailView.showEditorNameText();
                    }

                    if (TextUtils.isEmpty(contentsData.getSeriesOrderingTitle())) {
                        packThumbnailView.hideSeriesTitleText();
                    } else {
                        packThumbnailView.showSeriesTitleText();
                        packThumbnailView.setSeriesTitleText(contentsData.getSeriesOrderingTitle());
                    }
                    if (DateUtils.isNew(contentsData.getUdate())) {
                        packThumbnailView.showNewIcon();
                    } else {
                        packThumbnailView.hideNewIcon();
                    }

                    // Every optional part is shown or hidden explicitly in both branches because
                    // the same card view is rebound to other items.
                    if (!TextUtils.isEmpty(contentsData.getThumbnailUrl())) {
                        packThumbnailView.showThumbnailImage();

                        packThumbnailView.setThumbnailImage(ImageBaseService.getInstance().getFullImageUrl(packData.getPackItems().get(position).getThumbnailUrl()));
                    } else {
                        packThumbnailView.hideThumbnailImage();
                    }
                }
            } else {
                packThumbnailView.setTitleText("");
            }

            // throttleFirst lets the first tap through and drops further taps for the next two
            // seconds.
            RxView.clicks(itemView)
                    .observeOn(AndroidSchedulers.mainThread())
                    .throttleFirst(2, TimeUnit.SECONDS) // 중복 터치시 두번 쌓이는 경우가 있음.
                    .subscribe(aVoid -> openPackItem(packData, position, aVoid), Throwable::printStackTrace);
        }
    }

    private void openPackItem(Pack packData, int position, Void aVoid) {
        if (packData.getPackItems().size() > position) {
            List<HomeItem> homeItemList = HomeDataController.getInstance(categoryId, false).getHomeItemDataList();
            String logCode;

            // Pack type picks the log code: BBC1 gives "r1", TOON "t_%d", TUMBLR "pt". Any other
            // type, null included, gives "pb".
            if (Pack.PackType.BBC1.getValue().equals(packData.getPackType())) {
                logCode = "r1";
            } else if (Pack.PackType.TOON.getValue().equals(packData.getPackType())) {
                logCode = "t_%d";
            } else if (Pack.PackType.TUMBLR.getValue().equals(packData.getPackType())) {
                logCode = "pt";
            } else {
                logCode = "pb";
            }

            // The index is found with indexOf over the home data of this holder's category. It is
            // -1 when that list is null or does not contain the item.
            new LogTransporter().sendOpenLog(activityWeakReference.get(), packData.getPackItems().get(position), logCode, homeItemList != null ? homeItemList.indexOf(packData.getPackItems().get(position)) : -1);
            // "MAIN" is passed as the out-link value to the content dispatcher.
            showContentActivity(packData.getPackItems().get(position), "MAIN");
        }
    }

    private void showContentActivity(Contents eContentItem, String outLink) {
        ContentsActivityDispatcher.dispatch(this.activityWeakReference.get(), eContentItem, outLink);
    }
}
