/*
 * Binds an ad item to a banner cell of three images, a main one plus left and right backgrounds.
 * When the item carries a custom ad, each bind reports an impression. Taps are throttled, logged
 * with the ad's index in the category's home item list, and then open the ad's link in a browser.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.module.component.home.cauly.BrowserUtil;
import ralbezo.newpiki.module.component.home.cauly.CaulyAdItem;
import ralbezo.newpiki.module.util.LogTransporter_;

public class CaulyBannerViewHolder extends ContentsViewHolder<CaulyAdItem> {

    private SimpleDraweeView mainImage, leftBackground, rightBackground;
    private String categoryId = null;

    public CaulyBannerViewHolder(Activity activity, View view, String categoryId) {
        super(activity, view);

        mainImage = (SimpleDraweeView) view.findViewById(R.id.mainImage);
        leftBackground = (SimpleDraweeView) view.findViewById(R.id.leftBackground);
        rightBackground = (SimpleDraweeView) view.findViewById(R.id.rightBackground);
        this.categoryId = categoryId;
    }

    @Override
    public void bindData(final CaulyAdItem caulyAdItem, final int position) {
        if (caulyAdItem == null) {
            return;
        }

        // The report runs on each bind, so rebinding the same item reports it again.
        if (caulyAdItem.getCaulyCustomAd() != null) {
            caulyAdItem.getCaulyCustomAd().sendImpressInform(caulyAdItem.getId());
        }

        mainImage.setImageURI(Uri.parse(caulyAdItem.getImage()));
        leftBackground.setImageURI(Uri.parse(caulyAdItem.getImage_l()));
        rightBackground.setImageURI(Uri.parse(caulyAdItem.getImage_r()));

        mainImage.setVisibility(View.VISIBLE);
        leftBackground.setVisibility(View.VISIBLE);
        rightBackground.setVisibility(View.VISIBLE);

        // throttleFirst passes the first tap and drops further taps for 2 seconds, so taps at 0 s
        // and 1.5 s open one browser; errors are only printed.
        com.jakewharton.rxbinding.view.RxView.clicks(itemView)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> onBannerClick(caulyAdItem, aVoid), Throwable::printStackTrace);
    }

    private void onBannerClick(final CaulyAdItem caulyAdItem, Void aVoid) {
        openBrowser(caulyAdItem);
    }

    private void openBrowser(final CaulyAdItem caulyAdItem) {

        // The index comes from indexOf on this category's home item list and is -1 when the list
        // is null or lacks the item. The log is sent before the browser opens.
        List<HomeItem> homeItems = HomeDataController.getInstance(categoryId, false).getHomeItemDataList();
        LogTransporter_
                .getInstance_(activityWeakReference.get())
                .sendMainfeedAdOpenLog(activityWeakReference.get(), null, caulyAdItem, "ban",
                        homeItems != null ? homeItems.indexOf(caulyAdItem) : -1);

        BrowserUtil.openBrowser(activityWeakReference.get(), caulyAdItem.getLinkUrl());
    }
}
