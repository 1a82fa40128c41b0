/*
 * Extends UgcCardFoldViewGroup to supply its event bus, memory repository and comment manager at
 * construction and then call afterInject. It inflates card_fold into itself once, assigns the
 * root, three content-space views and the touch-info text, and calls afterViews. The build methods
 * run onFinishInflate immediately, so instances created in code also get their children and view
 * fields.
 */
package ralbezo.newpiki.module.component.ugcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.MemoryRepository_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class UgcCardFoldViewGroup_ extends UgcCardFoldViewGroup
    implements HasViews, OnViewChangedListener {

    /**
     * Set by the first onFinishInflate. Later calls skip inflation, so a second call never adds
     * another copy of card_fold.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UgcCardFoldViewGroup_(Context context) {
        super(context);
        init_();
    }

    public UgcCardFoldViewGroup_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public UgcCardFoldViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = RxEventBus_.getInstance_(getContext());
        repository = MemoryRepository_.getInstance_(getContext());
        commentManager = CommentManager_.getInstance_(getContext(), null);
        // afterInject runs after all three dependencies are set but before any child view exists.
        // The view fields arrive only in onViewChanged.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation comes before the notify so onViewChanged finds card_fold's children.
            // super.onFinishInflate runs on every call.
            inflate(getContext(), R.layout.card_fold, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static UgcCardFoldViewGroup build(Context context, AttributeSet attrs) {
        UgcCardFoldViewGroup_ instance = new UgcCardFoldViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UgcCardFoldViewGroup build(Context context, AttributeSet attrs, int defStyle) {
        UgcCardFoldViewGroup_ instance = new UgcCardFoldViewGroup_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static UgcCardFoldViewGroup build(Context context) {
        UgcCardFoldViewGroup_ instance = new UgcCardFoldViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from card_fold leaves its field null. afterViews runs once per notify,
        // after every field has been reassigned.
        rootView = ((RelativeLayout) hasViews.internalFindViewById(R.id.rootView));
        firstContentSpace = hasViews.internalFindViewById(R.id.firstContentSpace);
        secondContentSpace = hasViews.internalFindViewById(R.id.secondContentSpace);
        thirdContentSpace = hasViews.internalFindViewById(R.id.thirdContentSpace);
        cardTouchInfoMessage = ((TextView) hasViews.internalFindViewById(R.id.cardTouchInfoMessage));
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
