/*
 * A ConvertCashView that fills itself with the convert_cash_dialog layout the first time
 * onFinishInflate runs, then notifies view-change listeners that its children exist. Every
 * constructor calls init_. Every build factory creates an instance and calls onFinishInflate by
 * hand, because a view created in code never gets that callback from a layout inflater.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class ConvertCashView_ extends ralbezo.newpiki.view.ConvertCashView
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes inflation happen once, so a second onFinishInflate call adds no second copy of the
     * layout.
     */
    private boolean alreadyInflated_ = false;

    public ConvertCashView_(Context context) {
        super(context);
        init_();
    }

    public ConvertCashView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ConvertCashView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ConvertCashView_(Context context,AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ConvertCashView build(Context context) {
        ConvertCashView_ instance = new ConvertCashView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ConvertCashView build(Context context, AttributeSet attrs) {
        ConvertCashView_ instance = new ConvertCashView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ConvertCashView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ConvertCashView_ instance = new ConvertCashView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ConvertCashView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ConvertCashView_ instance = new ConvertCashView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Uses this view as the root, so the layout's children become this view's children.
            inflate(getContext(), R.layout.convert_cash_dialog, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier and restores the previous one straight away, so the
        // shared notifier ends unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // caller assigns the result.
        return ((T) findViewById(id));
    }

}
