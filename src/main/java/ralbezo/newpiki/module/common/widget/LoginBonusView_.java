/*
 * Turns a LoginBonusView into a usable view by inflating R.layout.item_login_bonus_view, binding
 * its five text views, and routing clicks on the mute and close views to the parent's bonusMute
 * and bonusClose. Construction runs init_, which registers this view with its own
 * OnViewChangedNotifier. The later onFinishInflate inflates the layout and notifies, and that
 * notice drives onViewChanged. The build factories chain construction with onFinishInflate, so the
 * view they return already has its fields set and is ready for setBonusInfo and
 * setBonusButtonCallback.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class LoginBonusView_
        extends LoginBonusView
        implements HasViews, OnViewChangedListener {

    /**
     * Becomes true on the first onFinishInflate. A second call, for example from the framework
     * after build, then skips inflating, which would otherwise add the layout a second time and
     * rebind the fields.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoginBonusView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier current and returns the old one, so
        // registerOnViewChangedListener attaches this view to it; the old notifier is put back
        // straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LoginBonusView build(Context context) {
        LoginBonusView_ instance = new LoginBonusView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflation and notification happen once, while super.onFinishInflate runs on every call.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_login_bonus_view, this);
            // Triggers onViewChanged on this view, which fills the public fields the parent class
            // reads.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bonusUserName = (AppCompatTextView) hasViews.internalFindViewById(R.id.bonusUserName);
        bonusMessage = (AppCompatTextView) hasViews.internalFindViewById(R.id.bonusMessage);
        bonusPik = (AppCompatTextView) hasViews.internalFindViewById(R.id.bonusPik);
        bonusMute = (AppCompatTextView) hasViews.internalFindViewById(R.id.bonusMute);
        bonusClose = (AppCompatTextView) hasViews.internalFindViewById(R.id.bonusClose);
                                                                                // Listeners are attached only to views the layout
                                                                                // actually holds. A click goes through bonusMute,
                                                                                // which calls the callback only if one is set.
                                                                                if (bonusMute != null) {
                                                                                    bonusMute.setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            LoginBonusView_.this.bonusMute();
                                                                                        }
                                                                                    });
        }
                                                                                // The close view follows the same rule and forwards
                                                                                // its clicks to bonusClose.
                                                                                if (bonusClose != null) {
                                                                                    bonusClose.setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            LoginBonusView_.this.bonusClose();
                                                                                        }
                                                                                    });
        }
            }

    /**
     * Same as build(Context), with the attributes passed on to the FrameLayout constructor.
     */
    public static LoginBonusView build(android.content.Context context, AttributeSet attrs) {
        LoginBonusView_ instance = new LoginBonusView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoginBonusView build(android.content.Context context, AttributeSet attrs, int defStyle) {
        LoginBonusView_ instance = new LoginBonusView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public LoginBonusView_(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoginBonusView_(android.content.Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

}
