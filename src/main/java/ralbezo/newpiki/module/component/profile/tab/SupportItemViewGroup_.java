/*
 * Subclass of SupportItemViewGroup that inflates adapter_support_page into itself, then fills the
 * row's view fields and wires two click handlers. Each constructor registers the row on its own
 * notifier. The build factories call onFinishInflate, which inflates the layout once and fires the
 * notifier. onViewChanged then assigns the six views and routes clicks on the root view to
 * rootView and clicks on the photo to avatarClick.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class SupportItemViewGroup_ extends SupportItemViewGroup
        implements HasViews, OnViewChangedListener {

    /**
     * Makes the inflation happen only once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();



    public SupportItemViewGroup_(Context context) {
        super(context);
        init_();
    }

    public SupportItemViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SupportItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The row's notifier is installed only for the registration and the previous one is restored,
     * so the listener lands on this row's notifier alone.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Rows built in code must come from build; the bare constructor never inflates the layout, so
     * bindData would hit null views.
     */
    public static SupportItemViewGroup build(Context context) {
        SupportItemViewGroup_ instance = new SupportItemViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SupportItemViewGroup build(Context context, AttributeSet attrs) {
        SupportItemViewGroup_ instance = new SupportItemViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SupportItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        SupportItemViewGroup_ instance = new SupportItemViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The notifier fires straight after inflation, so the view fields are set before
     * super.onFinishInflate returns.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_support_page, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }


    /**
     * The casts assume these ids are AppCompatTextView and SimpleDraweeView in the layout; a
     * missing id leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        tvNumber = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_number));
        ivProfile = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_profile));
        tvUsername = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_username));
        ivBadge =  ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_badge));
        tvPercent = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_percent));
        tvPik = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_pik));
        // The root click calls rootView, which has an empty body.
        View _view_rootView = hasViews.internalFindViewById(R.id.rootView);
        if (_view_rootView!= null) {
            _view_rootView.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    rootView();
                }
            });
        }
        // The photo click depends on ivProfile having been found just above; without it,
        // avatarClick is unreachable.
        if (ivProfile!= null) {
            ivProfile.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    avatarClick();
                }
            });
        }
    }

}
