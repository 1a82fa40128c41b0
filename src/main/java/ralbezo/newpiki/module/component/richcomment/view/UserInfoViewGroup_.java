/*
 * Subclass of UserInfoViewGroup that, once per instance, inflates view_posting_userinfo into
 * itself and then fills tvUserName, tvDesc and moreDescriptionTxt through the AndroidAnnotations
 * view-change notifier. Each constructor registers the instance with its own notifier.
 * onFinishInflate does the inflation and fires that notifier, and the build factories call it by
 * hand for instances created in code.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class UserInfoViewGroup_ extends UserInfoViewGroup
    implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the fields bound only once, even if the
     * method is reached both from XML inflation and from build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserInfoViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserInfoViewGroup_(Context context) {
        super(context);
        init_();
    }

    public UserInfoViewGroup_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public UserInfoViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    private void init_() {
        // The notifier in use is swapped for this instance's own one just for the registration,
        // and the previous one is put back, so the registration lands only in
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserInfoViewGroup build(Context context) {
        UserInfoViewGroup_ instance = new UserInfoViewGroup_(context);
        // Views built in code get no onFinishInflate from an inflater, so it is called here to
        // inflate the layout and bind the fields before the instance is returned.
        instance.onFinishInflate();
        return instance;
    }

    public static UserInfoViewGroup build(Context context, AttributeSet attrs) {
        UserInfoViewGroup_ instance = new UserInfoViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserInfoViewGroup build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        UserInfoViewGroup_ instance = new UserInfoViewGroup_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public static UserInfoViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        UserInfoViewGroup_ instance = new UserInfoViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts throw ClassCastException if the layout's views have other types; an id missing
        // from the layout leaves the field null.
        tvUserName = (AppCompatTextView) hasViews.internalFindViewById(R.id.tv_username);
        tvDesc = (AppCompatTextView) hasViews.internalFindViewById(R.id.tv_desc);
        moreDescriptionTxt = (TextView) hasViews.internalFindViewById(R.id.more_description_txt);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_posting_userinfo, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
