/*
 * Inflates R.layout.view_like into a LikeViewGroup, binds the two like-button ImageViews and the
 * count TextView, and then calls AfterViews(). Each constructor runs init_, which sets
 * particleSystem and registers this view as a listener on its own OnViewChangedNotifier.
 * onFinishInflate later inflates the layout and fires that notifier, which calls onViewChanged to
 * bind the fields. The static build methods construct the view and call onFinishInflate at once,
 * for callers that create it in code instead of from XML.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiParticleSystem_;

public final class LikeViewGroup_
        extends LikeViewGroup
        implements HasViews, OnViewChangedListener {

    /**
     * Set by the first onFinishInflate so the layout is inflated and the views bound only once,
     * even when both build and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LikeViewGroup_(Context context) {
        super(context);
        init_();
    }

    public LikeViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LikeViewGroup_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current one and returns the old one,
        // so the registration below attaches this view to it; the old notifier is restored
        // afterwards so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        particleSystem = PikiParticleSystem_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LikeViewGroup build(Context context) {
        LikeViewGroup_ instance = new LikeViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this view; the lookups in onViewChanged depend on
            // this having run first.
            inflate(getContext(), R.layout.view_like, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById, which is a plain findViewById on this view, so
        // the ids must be present in view_like.
        likeButtonNormal = (ImageView) hasViews.internalFindViewById(R.id.likeButtonNormal);
        likeButtonActivated = (ImageView) hasViews.internalFindViewById(R.id.likeButtonActivated);
        likeCountText = (TextView) hasViews.internalFindViewById(R.id.likeCountText);
        // Runs only after all three view fields have been assigned, so AfterViews can use them.
        AfterViews();
    }

    public static LikeViewGroup build(android.content.Context context, AttributeSet attrs) {
        LikeViewGroup_ instance = new LikeViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LikeViewGroup build(android.content.Context context, AttributeSet attrs, int defStyle) {
        LikeViewGroup_ instance = new LikeViewGroup_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
