/*
 * Extends UgcCardLastViewGroup to set its event bus at construction and inflate item_ugc_card_last
 * into itself once. Clicks on the refreshText view go to the parent's Refresh handler, and clicks
 * on the rootView view go to its ShowWriteContent handler. The build methods call onFinishInflate
 * directly, so cards created in code also get their layout and both listeners.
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

public final class UgcCardLastViewGroup_ extends UgcCardLastViewGroup
    implements HasViews, OnViewChangedListener {

    /**
     * Set by the first onFinishInflate, so the layout is inflated and the listeners bound at most
     * once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UgcCardLastViewGroup_(Context context) {
        super(context);
        init_();
    }

    public UgcCardLastViewGroup_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public UgcCardLastViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // The notifier swap covers only the listener registration. Restoring the previous notifier
        // keeps registrations made by an enclosing component unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = RxEventBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ugc_card_last, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are held in locals because nothing else needs them. A view missing from the
        // layout just goes without a listener.
        View view_refreshText = hasViews.internalFindViewById(R.id.refreshText);
        View view_rootView = hasViews.internalFindViewById(R.id.rootView);
        if (view_refreshText!= null) {
            view_refreshText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UgcCardLastViewGroup_.this.refreshText();
                }
            });
        }
        if (view_rootView!= null) {
            view_rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UgcCardLastViewGroup_.this.rootView();
                }
            });
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Constructs the card and calls onFinishInflate at once. super.onFinishInflate still runs
     * there, so the parent's completion logic executes for cards built in code.
     */
    public static UgcCardLastViewGroup build(Context context, AttributeSet attrs) {
        UgcCardLastViewGroup_ instance = new UgcCardLastViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UgcCardLastViewGroup build(Context context, AttributeSet attrs, int defStyle) {
        UgcCardLastViewGroup_ instance = new UgcCardLastViewGroup_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static UgcCardLastViewGroup build(Context context) {
        UgcCardLastViewGroup_ instance = new UgcCardLastViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

}
