/*
 * Builds a CurationDailymotionView together with its layout. The constructor runs init_, which
 * registers this instance with its own view-change notifier and obtains the log helper. build then
 * calls onFinishInflate, which inflates the layout into this view and notifies the listener.
 * onViewChanged assigns the four view fields and calls afterViews. The registration in init_ must
 * happen before inflation, or the notification would reach no listener.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;

public final class CurationDailymotionView_
    extends CurationDailymotionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so that the layout is inflated, and afterViews triggered, only once
     * per instance even if the method is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CurationDailymotionView_(Context context, Card card, int contentsId) {
        super(context, card, contentsId);
        init_();
    }

    /**
     * Callers should create the view through this method, because the plain constructor does not
     * inflate the layout or bind any views.
     */
    public static CurationDailymotionView build(Context context, Card card, int contentsId) {
        CurationDailymotionView_ instance = new CurationDailymotionView_(context, card, contentsId);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one so that the registration
        // below attaches to it. The previous notifier is restored afterwards, so any registration
        // going on outside this construction is left untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        logTranspoter = CurationLogTranspoter_.getInstance_(getContext());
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
            // Inflates the layout with this view as its parent, so the inflated views become its
            // children and findViewById can reach them.
            inflate(getContext(), R.layout.view_dailymotion_video, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        playerWebView = ((PlayerWebView) hasViews.internalFindViewById(R.id.playerWebView));
        contentPicture = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.content_picture));
        loading_spinner = ((ProgressBar) hasViews.internalFindViewById(R.id.loading_spinner));
        contentContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.contentContainer));
        // Runs only after all four fields are set, because bindVideo uses contentPicture and
        // playerWebView.
        afterViews();
    }

}
