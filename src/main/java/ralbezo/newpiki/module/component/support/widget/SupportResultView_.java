/*
 * Builds the support-result view as a subclass of SupportResultView. Each constructor registers
 * the instance as a listener on its own notifier. onFinishInflate then inflates
 * support_result_layout into the view once and notifies that listener. onViewChanged looks up the
 * image and text fields, binds the close and history buttons to onClose and showSupportHistory,
 * and calls afterViews last, so the fields are set before afterViews runs. The build factories
 * call onFinishInflate themselves, which covers views created in code rather than inflated from
 * XML.
 */
package ralbezo.newpiki.module.component.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class SupportResultView_
        extends SupportResultView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call so the layout is inflated and the listeners are bound
     * only once, even when build and the framework both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SupportResultView_(Context context) {
        super(context);
        init_();
    }

    public SupportResultView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SupportResultView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SupportResultView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static SupportResultView build(Context context) {
        SupportResultView_ instance = new SupportResultView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SupportResultView build(Context context, AttributeSet attrs) {
        SupportResultView_ instance = new SupportResultView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SupportResultView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SupportResultView_ instance = new SupportResultView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SupportResultView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SupportResultView_ instance = new SupportResultView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this instance's notifier so the static register call attaches to it, then restores
     * the previous notifier, leaving any notifier used by an enclosing component untouched.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaching to this makes the layout's children direct children of the view, so the
            // findViewById calls in onViewChanged can resolve them.
            inflate(getContext(), R.layout.support_result_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivSupportSuccess = hasViews.internalFindViewById(R.id.iv_support_success);
        tvSupportPik = hasViews.internalFindViewById(R.id.tv_support_pik);
        tvCoin = hasViews.internalFindViewById(R.id.tv_coin);
        tvShare = hasViews.internalFindViewById(R.id.tv_share);
        View view_close = hasViews.internalFindViewById(R.id.btn_close);
        View view_history = hasViews.internalFindViewById(R.id.btn_history);
        // The null checks let the layout omit either button without a crash; the missing button's
        // click handler is just not attached.
        if (view_close!= null) {
            view_close.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onClose();
                }

            }
            );
        }
        if (view_history!= null) {
            view_history.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    showSupportHistory();
                }
            }
            );
        }
        // Called only after every field and click listener above is bound, so afterViews can rely
        // on them.
        afterViews();
    }

}
