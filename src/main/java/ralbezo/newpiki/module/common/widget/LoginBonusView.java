/*
 * Displays a login bonus: the user's name, a message and a formatted Pik amount, plus mute and
 * close buttons. Clicks on those buttons reach an optional BonusButtonCallback through bonusMute
 * and bonusClose. The public text-view fields are assigned by LoginBonusView_.onViewChanged, which
 * must run before setBonusInfo is called.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ralbezo.newpiki.model.Pik;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Utils;

public class LoginBonusView extends FrameLayout {

    /**
     * Receives the two button actions; it is supplied through setBonusButtonCallback.
     */
    public interface BonusButtonCallback {
        void onCloseClick();

        void onMuteClick();
    }

    public AppCompatTextView bonusUserName;

    public AppCompatTextView bonusMessage;

    public AppCompatTextView bonusPik;

    public AppCompatTextView bonusMute;

    public AppCompatTextView bonusClose;

    private BonusButtonCallback bonusButtonCallback;

    /**
     * Called by the mute view's click listener; it does nothing while no callback is set.
     */
    public void bonusMute() {
        if (bonusButtonCallback != null) {
            bonusButtonCallback.onMuteClick();
        }
    }

    public void bonusClose() {
        if (bonusButtonCallback != null) {
            bonusButtonCallback.onCloseClick();
        }
    }

    public LoginBonusView(@NonNull Context context) {
        super(context);
    }

    public LoginBonusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginBonusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBonusButtonCallback(final BonusButtonCallback bonusButtonCallback) {
        this.bonusButtonCallback = bonusButtonCallback;
    }

    /**
     * A null pik leaves all three texts unchanged. The name is written only when the current user
     * and its name are non-null, so otherwise the layout's text stays. The Pik amount is converted
     * to an int before Utils.formatIntNumberSimple formats it with the view's context.
     */
    public void setBonusInfo(Pik pik) {
        if (pik == null)
            return;

        User user = UserService.getInstance(getContext()).getUser();
        if (user != null && user.getName() != null)
            bonusUserName.setText(UserService.getInstance(getContext()).getUser().getName());

        bonusMessage.setText(pik.getMsg());

        bonusPik.setText(Utils.formatIntNumberSimple(pik.getPik().intValue(), getContext()));
    }
}
