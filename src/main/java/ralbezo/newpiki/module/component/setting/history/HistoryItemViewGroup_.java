/*
 * Fills the service fields when the row is constructed and inflates the row layout into itself on
 * the first onFinishInflate. Inflation then fires onViewChanged, which looks up the six child
 * views and routes taps on the root element to rootView(). Rows created in code should come from a
 * build method, because build calls onFinishInflate itself; a layout inflater does that for rows
 * declared in XML.
 */
package ralbezo.newpiki.module.component.setting.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter_;
import ralbezo.newpiki.service.UserService_;

@SuppressLint("RestrictedApi")
public final class HistoryItemViewGroup_ extends HistoryItemViewGroup
    implements HasViews, OnViewChangedListener {

    /**
     * Stops the row layout from being inflated twice, for instance when build() has already run
     * and onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HistoryItemViewGroup_(Context context) {
        super(context);
        init_();
    }

    public static HistoryItemViewGroup build(Context context) {
        HistoryItemViewGroup_ instance = new HistoryItemViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    public HistoryItemViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static HistoryItemViewGroup build(Context context, AttributeSet attrs) {
        HistoryItemViewGroup_ instance = new HistoryItemViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public HistoryItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static HistoryItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        HistoryItemViewGroup_ instance = new HistoryItemViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The notifier swap ties this view's registration to its own notifier. Restoring the
        // previous notifier leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userService = UserService_.getInstance_(getContext());
        historyLogTransporter = HistoryLogTransporter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout with this view as its parent, so the row's children attach
            // directly under it.
            inflate(getContext(), R.layout.view_history_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        typeMetaphor = ((ImageView) hasViews.internalFindViewById(R.id.typeMetaphor));
        message = ((TextView) hasViews.internalFindViewById(R.id.message));
        time = ((TextView) hasViews.internalFindViewById(R.id.time));
        commentText = ((TextView) hasViews.internalFindViewById(R.id.commentText));
        contentThumbnail = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.contentThumbnail));
        contentTitle = ((TextView) hasViews.internalFindViewById(R.id.contentTitle));
        View view_rootView = hasViews.internalFindViewById(R.id.rootView);
        // The click listener is attached only if the layout has an element with the rootView id.
        if (view_rootView!= null) {
            view_rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HistoryItemViewGroup_.this.rootView();
                }
            });
        }
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
