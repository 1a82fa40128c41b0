/*
 * Builds the ad headline with its layout. A static build method constructs the view, then calls
 * onFinishInflate, which inflates headline_image_view into it once. The thumbnail, dim, title and
 * live-icon children are then looked up into the parent's public fields before afterViews runs.
 * Registering with its own OnViewChangedNotifier in init_ is what routes the inflation
 * notification back to onViewChanged.
 */
package ralbezo.newpiki.module.common.widget.headline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.RollingTrigger;
import ralbezo.newpiki.module.component.HomeActivity;

public final class AdsImageHeadlineView_
    extends AdsImageHeadlineView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so an extra onFinishInflate call, from build or from the framework, does
     * not add the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AdsImageHeadlineView_(Context context) {
        super(context);
        init_();
    }

    public static AdsImageHeadlineView build(Context context) {
        AdsImageHeadlineView_ instance = new AdsImageHeadlineView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps the global notifier for this instance's own, registers this view on it, then
        // restores the previous one, so the registration lands only on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.headline_image_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's views have these types. afterViews reads these fields, so
        // binding must finish before it runs.
        thumbnailView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.thumbnailView));
        dimView = hasViews.internalFindViewById(R.id.dimView);
        titleText = ((TextView) hasViews.internalFindViewById(R.id.titleText));
        liveIconImage = ((ImageView) hasViews.internalFindViewById(R.id.liveIconImage));
        afterViews();
    }

    /**
     * Entry point for an ad headline: the constructor stores the data, then the explicit
     * onFinishInflate inflates and binds the views.
     */
    public static AdsImageHeadlineView build(HomeActivity activity, NitmusAdsInfo headlineNitmus, RollingTrigger trigger, int headlinePosition, int headlineType) {
        AdsImageHeadlineView_ instance = new AdsImageHeadlineView_(activity, headlineNitmus, trigger, headlinePosition, headlineType);
        instance.onFinishInflate();
        return instance;
    }

    public AdsImageHeadlineView_(HomeActivity activity, NitmusAdsInfo headlineNitmus, RollingTrigger trigger, int headlinePosition, int headlineType) {
        super(activity, headlineNitmus, trigger, headlinePosition, headlineType);
        init_();
    }

}
