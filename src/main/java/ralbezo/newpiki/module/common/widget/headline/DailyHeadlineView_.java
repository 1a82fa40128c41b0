/*
 * Builds a DailyHeadlineView with its child views in place. A constructor registers the instance
 * with its own OnViewChangedNotifier, and build then calls onFinishInflate, which inflates the
 * headline_daily_view layout into this view and notifies that listener. onViewChanged looks up the
 * player and cover views, stores them in the inherited fields and runs afterViews. By then the
 * views are bound and the superclass constructor has already stored its arguments.
 */
package ralbezo.newpiki.module.common.widget.headline;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.RollingTrigger;

public final class DailyHeadlineView_
        extends DailyHeadlineView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so the layout's children are added only once, even when onFinishInflate
     * runs more than once, as it does when build calls it directly.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DailyHeadlineView_(Context context) {
        super(context);
        init_();
    }

    public DailyHeadlineView_(Context context, Contents contents, int index, RollingTrigger rollingTrigger, int headlineType) {
        super(context, contents, index, rollingTrigger, headlineType);
        init_();
    }

    public static DailyHeadlineView build(Context context) {
        DailyHeadlineView_ instance_ = new DailyHeadlineView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DailyHeadlineView build(Context context, Contents contents, int index, RollingTrigger rollingTrigger, int headlineType) {
        DailyHeadlineView_ instance_ = new DailyHeadlineView_(context, contents, index, rollingTrigger, headlineType);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // replaceNotifier swaps in the library's current notifier and returns the old one. The
        // registration therefore lands on this instance's notifier, and the previous notifier is
        // restored for other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.headline_daily_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts must match the widget types in the layout, or a ClassCastException is thrown
        // here.
        playerWebView = (PlayerWebView) hasViews.internalFindViewById(R.id.playerView);
        ivCover = (SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_cover);

        afterViews();
    }
}
