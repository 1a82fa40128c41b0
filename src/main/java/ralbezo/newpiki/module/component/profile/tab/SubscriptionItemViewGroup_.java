/*
 * Subclass of SubscriptionItemViewGroup that inflates item_profile_subscription into itself, then
 * looks up the cell's views and wires the root click. Each constructor registers the cell on its
 * own notifier. The build factories construct the cell and call onFinishInflate directly, which
 * inflates the layout once and fires the notifier. onViewChanged then fills the parent's view
 * fields.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

@SuppressLint("RestrictedApi")
public final class SubscriptionItemViewGroup_ extends SubscriptionItemViewGroup
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate is called by the build factories and
     * may also be called by the framework when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();



    public SubscriptionItemViewGroup_(Context context) {
        super(context);
        init_();
    }

    public SubscriptionItemViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubscriptionItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The cell's own notifier is installed only while registering, and the previous one is put
     * back so this registration does not leak into whatever notifier was current.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Code-built cells must go through build, because the plain constructor alone never inflates
     * the layout and leaves every view field null.
     */
    public static SubscriptionItemViewGroup build(Context context) {
        SubscriptionItemViewGroup_ instance = new SubscriptionItemViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SubscriptionItemViewGroup build(Context context, AttributeSet attrs) {
        SubscriptionItemViewGroup_ instance = new SubscriptionItemViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubscriptionItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        SubscriptionItemViewGroup_ instance = new SubscriptionItemViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The layout is inflated with this view as the parent, so its children are added under this
     * cell before the notifier binds them.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_profile_subscription, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }


    /**
     * Any id missing from the layout leaves its field null, and bindData would then fail when it
     * touches that field.
     */
    public void onViewChanged(HasViews hasViews) {
        addWrapper = hasViews.internalFindViewById(R.id.addWrapper);
        profileWrapper = hasViews.internalFindViewById(R.id.profileWrapper);
        editorProfileImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.editorProfileImage));
        editorMark = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.editorMark));
        editorName = ((TextView) hasViews.internalFindViewById(R.id.editorName));
        View _view_rootView = hasViews.internalFindViewById(R.id.rootView);
        // The null check means a layout without a rootView id gets no click handler, and rootView
        // is never called.
        if (_view_rootView!= null) {
            _view_rootView.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    rootView();
                }
            });
        }
    }

}
