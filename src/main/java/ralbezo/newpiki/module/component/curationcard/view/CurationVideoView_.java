/*
 * A subclass that builds a ready CurationVideoView. Its constructor registers it on its own
 * view-change notifier and injects the log sender. onFinishInflate inflates view_curation_video
 * once and fires the notifier. onViewChanged binds the volume and play views, wires three click
 * targets (play button, volume button and the whole video area) and then calls afterViews. build()
 * returns an inflated instance, because the constructor alone does not inflate.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;

public final class CurationVideoView_ extends CurationVideoView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation if onFinishInflate runs again after build() has called it.
     */
    private boolean alreadyInflated_ = false;

    /**
     * One notifier per instance, so only this view's listener receives its view-changed event.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CurationVideoView_(Context context, Card card, int contentsId) {
        super(context, card, contentsId);
        init_();
    }

    /**
     * A view made in code instead of from XML gets no onFinishInflate call from an inflater, so
     * build makes the call itself.
     */
    public static CurationVideoView build(Context context, Card card, int contentsId) {
        CurationVideoView_ instance = new CurationVideoView_(context, card, contentsId);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this instance's notifier for the registration, then restores the previous one
        // so views being built at the same time keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        logTranspoter = CurationLogTranspoter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched T fails with ClassCastException where the caller assigns
        // the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating into this view makes the layout's children findable through findViewById.
            inflate(getContext(), R.layout.view_curation_video, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        curationVideoVolumn = ((ImageView) hasViews.internalFindViewById(R.id.curationVideoVolumn));
        videoPlayClick = ((ImageButton) hasViews.internalFindViewById(R.id.videoPlayClick));
        View view_videoClick = hasViews.internalFindViewById(R.id.videoClick);
        // Each listener is wired only when its id exists in the layout; a missing view is skipped.
        if (videoPlayClick!= null) {
            videoPlayClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CurationVideoView_.this.videoPlayClick();
                }
            });
        }
        if (curationVideoVolumn!= null) {
            curationVideoVolumn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CurationVideoView_.this.curationVideoVolumn();
                }
            });
        }
        if (view_videoClick!= null) {
            view_videoClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CurationVideoView_.this.videoClick();
                }
            });
        }
        // Runs after the fields are set, because afterViews binds the fragment into the container
        // and then reads curationVideoVolumn.
        afterViews();
    }

}
