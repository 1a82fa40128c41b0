package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.module.util.LogTransporter_;

/**
 * Home feed banner for a Nitmus ad: the creative over its background image. A tap sends the open
 * log, then hands the ad to the click dispatcher.
 */
public class DaBannerViewHolder extends ContentsViewHolder<NitmusAdsInfo> {

    private SimpleDraweeView mainImage;
    private SimpleDraweeView backgroundImage;
    private String categoryId;

    public DaBannerViewHolder(Activity activity, View view, String categoryId) {
        super(activity, view);
        mainImage = (SimpleDraweeView) view.findViewById(R.id.mainImage);
        backgroundImage = (SimpleDraweeView) view.findViewById(R.id.backgroundImage);
        this.categoryId = categoryId;
    }

    @Override
    public void bindData(final NitmusAdsInfo adsInfo, final int position) {
        if (adsInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(adsInfo.getUrl())) {
            mainImage.setImageURI(Uri.parse(adsInfo.getUrl()));
        } else {
            mainImage.setImageURI((Uri) null);
        }
        if (!TextUtils.isEmpty(adsInfo.getImage_url())) {
            backgroundImage.setImageURI(Uri.parse(adsInfo.getImage_url()));
        } else {
            backgroundImage.setImageURI((Uri) null);
        }

        // Further taps within two seconds of the first are dropped.
        com.jakewharton.rxbinding.view.RxView.clicks(itemView)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> onBannerClick(adsInfo), Throwable::printStackTrace);
    }

    private void onBannerClick(NitmusAdsInfo adsInfo) {
        // The ad's index in the category's home list, -1 when there is no list or it is not in it.
        int targetIndex = -1;
        if (categoryId != null) {
            List<HomeItem> homeItems = HomeDataController.getInstance(categoryId, false).getHomeItemDataList();
            if (homeItems != null) {
                targetIndex = homeItems.indexOf(adsInfo);
            }
        }
        LogTransporter_.getInstance_(activityWeakReference.get())
                .sendMainfeedAdOpenLog(activityWeakReference.get(), adsInfo, null, "ban", targetIndex);

        daClick(adsInfo);
    }
}
