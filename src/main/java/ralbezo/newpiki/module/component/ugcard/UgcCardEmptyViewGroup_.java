/*
 * Extends UgcCardEmptyViewGroup to assign its event bus during construction and inflate
 * item_ugc_card_empty into itself once. Clicks on the inflated rootView view go to the parent's
 * rootView handler, which posts ShowWriteContent. The static build methods construct an instance
 * and call onFinishInflate at once, so instances created in code get their children and click
 * binding too.
 */
package ralbezo.newpiki.module.component.ugcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class UgcCardEmptyViewGroup_ extends UgcCardEmptyViewGroup
    implements HasViews, OnViewChangedListener {

    /**
     * Set by the first onFinishInflate, so later calls skip inflation and notification and only
     * reach the parent.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UgcCardEmptyViewGroup_(Context context) {
        super(context);
        init_();
    }

    public UgcCardEmptyViewGroup_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public UgcCardEmptyViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // This view's notifier is current only while the listener registers. Restoring the
        // previous notifier leaves outer registrations alone while the later notifyViewChanged
        // still reaches onViewChanged here.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = RxEventBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as parent before notifying, so onViewChanged can find the
            // new children.
            inflate(getContext(), R.layout.item_ugc_card_empty, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_rootView = hasViews.internalFindViewById(R.id.rootView);
        // A layout without a rootView id gets no click handler, and nothing then posts the event.
        if (view_rootView!= null) {
            view_rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UgcCardEmptyViewGroup_.this.rootView();
                }
            });
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static UgcCardEmptyViewGroup build(Context context, AttributeSet attrs) {
        UgcCardEmptyViewGroup_ instance = new UgcCardEmptyViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UgcCardEmptyViewGroup build(Context context, AttributeSet attrs, int defStyle) {
        UgcCardEmptyViewGroup_ instance = new UgcCardEmptyViewGroup_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static UgcCardEmptyViewGroup build(Context context) {
        UgcCardEmptyViewGroup_ instance = new UgcCardEmptyViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

}
