/*
 * Builds and wires SeriesItemViewGroup by inflating item_profile_series into itself and filling in
 * its view fields. Each constructor calls init_, which registers this instance with its own
 * notifier. The static build factories then call onFinishInflate, which inflates the layout once
 * and fires that notifier. The notifier calls onViewChanged, which looks up the three views and
 * attaches a click handler that calls rootView. The expected order is therefore: construct,
 * onFinishInflate (done by build or by the framework), and then bindData.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class SeriesItemViewGroup_ extends SeriesItemViewGroup
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when onFinishInflate is reached both from build and from the
     * framework inflating this view from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SeriesItemViewGroup_(Context context) {
        super(context);
        init_();
    }

    /**
     * Constructing the class directly does not inflate the layout; build triggers onFinishInflate
     * itself so the returned view already has its children and fields.
     */
    public static SeriesItemViewGroup build(Context context) {
        SeriesItemViewGroup_ instance = new SeriesItemViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // registerOnViewChangedListener is static and targets whichever notifier is current. This
        // instance's notifier is swapped in for the call, and the previous one is restored
        // afterwards so other instances are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast to the caller's expected type; findViewById returns null when no child
        // has the id.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.item_profile_series, this);
            // Runs onViewChanged on the listener registered in init_, which is this instance,
            // right after the children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback runs on every call, including the repeat calls the guard skips.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        seriesBackgroundImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.seriesBackgroundImage);
        seriesTitle = (TextView) hasViews.internalFindViewById(R.id.seriesTitle);
        seriesContentsCount = (TextView) hasViews.internalFindViewById(R.id.seriesContentsCount);
        View view_rootView = hasViews.internalFindViewById(R.id.rootView);
        // A layout without a rootView id gets no click handler, so rootView is never called for
        // such a row.
        if (view_rootView != null) {
            view_rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SeriesItemViewGroup_.this.rootView();
                }
            }
            );
        }
    }

    public static SeriesItemViewGroup build(Context context, AttributeSet attrs) {
        SeriesItemViewGroup_ instance = new SeriesItemViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public SeriesItemViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SeriesItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        SeriesItemViewGroup_ instance = new SeriesItemViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public SeriesItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

}
