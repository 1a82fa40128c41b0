/*
 * Builds a RichCardView and inflates its layout from view_rich_card. build() constructs the view
 * and calls onFinishInflate. On its first call, onFinishInflate inflates the layout and notifies
 * this view's own notifier. That notifier calls back onViewChanged, which looks up the rich editor
 * and runs afterViews to start loading the preview page. The order matters because afterViews
 * needs richEditor to be set.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;

public final class RichCardView_ extends RichCardView implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public RichCardView_(Context context, Card rcView) {
        super(context, rcView);
        this.alreadyInflated_ = false;
        this.onViewChangedNotifier_ = new OnViewChangedNotifier();
        this.init_();
    }

    public static RichCardView build(Context context, Card rcView) {
        RichCardView_ instance_ = new RichCardView_(context, rcView);
        // A view created in code is not inflated from XML, so this call does the inflation that
        // would otherwise happen after XML inflation.
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // The notifier used for registration is shared, so this view's own notifier is swapped in
        // just for the registration and the previous one is then restored.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation run once, even when onFinishInflate is called both by build()
        // and by the framework.
        if(!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(this.getContext(), R.layout.view_rich_card, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookup runs on the view that was just inflated, so the editor is present before
        // afterViews uses it.
        this.richEditor = hasViews.internalFindViewById(R.id.richWebView);
        this.afterViews();
    }
}
