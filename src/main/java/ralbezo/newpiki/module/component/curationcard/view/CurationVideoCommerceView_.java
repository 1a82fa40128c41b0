/*
 * A subclass that builds a ready CurationVideoCommerceView. Its constructor registers it as a
 * view-change listener on its own notifier and injects the log sender. onFinishInflate inflates
 * view_curation_video_commerce once and fires that notifier. onViewChanged then binds the fields,
 * wires the two click targets and calls afterViews, so the fragment is bound only after inflation.
 * build() returns an inflated instance; the constructor alone does not inflate.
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
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;

public final class CurationVideoCommerceView_ extends CurationVideoCommerceView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate runs more than once, for example from
     * build() and again from a framework call.
     */
    private boolean alreadyInflated_ = false;

    /**
     * One notifier per instance, so only this view's listener receives its view-changed event.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CurationVideoCommerceView_(Context context, Card card, Contents contents) {
        super(context, card, contents);
        init_();
    }

    /**
     * A view created in code instead of from XML gets no onFinishInflate call from an inflater, so
     * build makes the call itself.
     */
    public static CurationVideoCommerceView build(Context context, Card card, Contents contents) {
        CurationVideoCommerceView_ instance = new CurationVideoCommerceView_(context, card, contents);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this instance's notifier so that registerOnViewChangedListener attaches to it,
        // then restores the previous notifier so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        logTranspoter = CurationLogTranspoter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller chooses T, and a mismatched type fails with
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as the parent adds the layout's children here, so
            // findViewById can reach them.
            inflate(getContext(), R.layout.view_curation_video_commerce, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        curationVideoVolumn = ((ImageView) hasViews.internalFindViewById(R.id.curationVideoVolumn));
        videoPlayClick = ((ImageButton) hasViews.internalFindViewById(R.id.videoPlayClick));
        View view_videoClick = hasViews.internalFindViewById(R.id.videoClick);
        // When the layout lacks an id, the lookup returns null and that click is simply not wired.
        if (videoPlayClick!= null) {
            videoPlayClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CurationVideoCommerceView_.this.videoPlayClick();
                }
            });
        }
        if (view_videoClick!= null) {
            view_videoClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CurationVideoCommerceView_.this.videoClick();
                }
            });
        }
        // Runs last, after the fields are assigned, because bindVideoFragment looks up the
        // fragment container.
        afterViews();
    }

}
