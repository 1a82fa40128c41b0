package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;

import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsEventManager_;
import ralbezo.newpiki.module.ads.model.AdsInfo;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

@Deprecated
public class ContentsViewHolder<T> extends BaseViewHolder {
    private Logger logger = LoggerFactory.getLogger(ContentsViewHolder.class);

    protected HolderInflowPath holderInflowPath;

    /**
     * Logs of the second and third images of a row; logModel1 is the first.
     */
    public LogModel logModel2, logModel3;

    /**
     * Height of a thumbnail image, the same for every row (16:10 of the screen width).
     */
    protected int thumbnailHeight = MainApplication.thumbnailImageHeight;

    private View view;

    List<String> searchKeywordBoldTextList;

    public ContentsViewHolder(Activity activity, View view) {
        super(view, activity);
        this.view = view;
    }

    public ContentsViewHolder(Activity activity,  View view, HolderInflowPath inflowPath) {
        this(activity, view);
        holderInflowPath = inflowPath;
        this.view = view;
    }

    /**
     * Binds nothing here, so subclasses have to override it.
     */
    public void setData(T item, int position) {

    }

    public void setIsEdit(boolean isEdit) {
    }

    /**
     * Hands an ad click to the ad event manager; a handled click is also logged when the host is
     * HomeActivity.
     */
    public void daClick(AdsInfo adsInfo) {
        if (adsInfo == null) {
            return;
        }
        if (AdsEventManager_.getInstance_(activityWeakReference.get()).click(activityWeakReference.get(), adsInfo, "MAIN")) {
            if (activityWeakReference.get() instanceof HomeActivity) {
                ((HomeActivity) activityWeakReference.get()).addAdsClickLog(new Gson().fromJson(new Gson().toJson(adsInfo), NitmusAdsInfo.class));
            }
        }
    }

    public enum HolderInflowPath {
        HOME,
        PROFILE,
        SEARCH,
        MYBOX
    }
}
