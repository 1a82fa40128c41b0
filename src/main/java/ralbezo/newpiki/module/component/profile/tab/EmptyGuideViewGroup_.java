/*
 * Inflates the empty guide layout into EmptyGuideViewGroup, binds its four views and wires the
 * button to click. Each constructor registers the view with its own notifier. The static build
 * methods construct the view and then call onFinishInflate, which inflates once and notifies, and
 * so runs onViewChanged to bind views and call afterViews. Values set through isEditor or
 * setShopUrl after build do not change visibility or text, though click still reads them when
 * pressed.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class EmptyGuideViewGroup_
    extends EmptyGuideViewGroup
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards onFinishInflate so the layout is added only once, whether build calls it or the
     * framework does after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    public EmptyGuideViewGroup_(Context context) {
        super(context);
        init_();
    }

    public EmptyGuideViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EmptyGuideViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public EmptyGuideViewGroup_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public EmptyGuideViewGroup_(Context context, int titleResId, int messageResId, int type) {
        super(context, titleResId, messageResId, type);
        init_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which hold the inflated layout.
        return this.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's views are attached as children of this view.
            inflate(getContext(), R.layout.item_empty_guide, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The view's notifier is current only for the registration; the previous one is then
        // restored, so other objects being set up are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EmptyGuideViewGroup build(Context context) {
        EmptyGuideViewGroup_ instance = new EmptyGuideViewGroup_(context);
        // A view made in code never receives onFinishInflate from the framework, so build calls it
        // to inflate and bind before returning.
        instance.onFinishInflate();
        return instance;
    }

    public static EmptyGuideViewGroup build(Context context, AttributeSet attrs) {
        EmptyGuideViewGroup_ instance = new EmptyGuideViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EmptyGuideViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        EmptyGuideViewGroup_ instance = new EmptyGuideViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static EmptyGuideViewGroup build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        EmptyGuideViewGroup_ instance = new EmptyGuideViewGroup_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public static EmptyGuideViewGroup build(Context context, int titleResId, int messageResId, int type) {
        EmptyGuideViewGroup_ instance = new EmptyGuideViewGroup_(context, titleResId, messageResId, type);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        message = ((TextView) hasViews.internalFindViewById(R.id.message));
        rootView = ((LinearLayout) hasViews.internalFindViewById(R.id.rootView));
        messageSub = ((TextView) hasViews.internalFindViewById(R.id.messageSub));
        btnEmputy = ((AppCompatButton) hasViews.internalFindViewById(R.id.btnEmputy));
        // The click listener is attached only when the layout contains the button.
        if (btnEmputy != null) {
            btnEmputy.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EmptyGuideViewGroup_.this.click();
                }

            });
        }
        // Runs only after all four fields are bound, since afterViews reads rootView, message and
        // messageSub.
        afterViews();
    }

}
