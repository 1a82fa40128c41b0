/*
 * Abstract base for home-feed view holders. It keeps the host activity behind a WeakReference,
 * three LogModel slots for subclasses, an inflow path defaulting to HOME, an edit flag and an item
 * click callback. Its ad helpers report impressions and clicks to the activity only when that
 * activity is a HomeActivity.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsEventDispatcher_;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.widget.BindableViewHolder;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.callback.PikiCallback1;

public abstract class ContentsViewHolder<T> extends BindableViewHolder<T> {
    public LogModel logModel1, logModel2, logModel3;

    public enum HolderInflowPath {
        HOME,
        PROFILE,
        SEARCH,
        MYBOX,
        CURATION,
        RICH

    }

    public HolderInflowPath holderInflowPath = HolderInflowPath.HOME; /* default is HOME */
    public WeakReference<Activity> activityWeakReference;

    public boolean isEdit;
    public PikiCallback1<Integer> onItemClickCallback;

    private Logger logger = LoggerFactory.getLogger(ContentsViewHolder.class);

    public ContentsViewHolder(Activity activity, View view) {
        super(view);
        activityWeakReference = new WeakReference<Activity>(activity);
    }

    public ContentsViewHolder(Activity activity, View view, HolderInflowPath holderInflowPath) {
        this(activity, view);
        activityWeakReference = new WeakReference<Activity>(activity);
        // A null path keeps the HOME default.
        if (holderInflowPath != null) {
            this.holderInflowPath = holderInflowPath;
        }
    }

    public void addAdIMPLog(NitmusAdsInfo adsInfo) {
        // The flag is checked before it is set. A call whose ads info has the flag false logs
        // nothing and only sets it; later calls on that info log an impression when the host is a
        // HomeActivity.
        if (activityWeakReference.get() instanceof HomeActivity && adsInfo.isRecordAdLog()) {
            ((HomeActivity) activityWeakReference.get()).addAdsLog(adsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.IMP, 0);
        }
        adsInfo.setRecordAdLog(true);
    }

    public void daClick(NitmusAdsInfo adsInfo) {
        if (adsInfo == null) {
            return;
        }

        // The click log is added only when the dispatcher returns true for this "MAIN" click and
        // the host is a HomeActivity.
        if (AdsEventDispatcher_.getInstance_(activityWeakReference.get()).click(activityWeakReference.get(), adsInfo, "MAIN", null)) {
            if (activityWeakReference.get() instanceof HomeActivity) {
                ((HomeActivity) activityWeakReference.get()).addAdsClickLog(adsInfo);
            }
        }
    }

    public void setIsEdit(boolean flag) {
        isEdit = flag;
    }

    public void setOnItemClickListener(final PikiCallback1<Integer> callback) {
        onItemClickCallback = callback;
    }
}
