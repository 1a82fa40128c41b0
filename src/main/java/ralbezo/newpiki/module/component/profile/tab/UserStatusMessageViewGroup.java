/*
 * Shows a profile notice for a user status code and lets its button open the matching dialog.
 * afterViews picks the message and button text: "NAUTH" marks the view as unauthenticated, and
 * "EC1819", "EC1818" and "EC1001" show a block message. userStatusAction then shows an email
 * certification alert, a restraint dialog or an account deletion dialog, with the email filled
 * into the text. Any other code, including null, sets no text and leaves the button doing nothing.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.DialogManager;

public class UserStatusMessageViewGroup extends RelativeLayout {
    public TextView userStatusMessage;
    public Button userStatusAction;
    private String email;
    private String userStatus;
    /**
     * Set only by afterViews, so userStatusAction treats "NAUTH" as such only after afterViews has
     * run.
     */
    private boolean nauth;

    public DialogManager dialogManager;

    public UserStatusMessageViewGroup(Context context) {
        super(context);
    }

    /**
     * Both fields must be set before afterViews runs, because afterViews reads userStatus.
     */
    public UserStatusMessageViewGroup(Context context, String email, String userStatus) {
        this(context);
        this.email = email;
        this.userStatus = userStatus;
    }

    public void afterViews() {
        // TextUtils.equals accepts null, so a missing status simply matches no branch.
        if (TextUtils.equals("NAUTH", userStatus)) {
            userStatusMessage.setText(R.string.PROFILE_STATUS_NAUTH);
            userStatusAction.setText(R.string.COMMON_OK);
            this.nauth = true;
        } else if (TextUtils.equals("EC1819", userStatus) ||
                TextUtils.equals("EC1818", userStatus) ||
                TextUtils.equals("EC1001", userStatus)) {
            userStatusMessage.setText(R.string.PROFILE_STATUS_BLOCK);
            userStatusAction.setText(R.string.PROFILE_STATUS_CONTACT);
        }
    }

    public void userStatusAction() {
        // EC1001 shares the block message with EC1818 and EC1819, but it gets the deletion dialog
        // instead of the restraint one.
        if (nauth) {
            dialogManager.showEmailCertAlert(getContext(), email);

        } else if (TextUtils.equals("EC1819", userStatus) ||
                TextUtils.equals("EC1818", userStatus)) {
            dialogManager.showRestrainDialog(getContext(),
                    getString(R.string.ACCOUNT_RESTRAIN_TITLE_MSG),
                    getString(R.string.ACCOUNT_RESTRAIN_DESC_MSG, email));

        } else if (TextUtils.equals("EC1001", userStatus)) {
            dialogManager.showRestrainDialog(getContext(),
                    getString(R.string.ACCOUNT_DEL_TITLE_MSG),
                    getString(R.string.ACCOUNT_DEL_DESC_MSG, email));
        }
    }

    public UserStatusMessageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserStatusMessageViewGroup(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    private String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * args are used as format arguments, such as the email that fills ACCOUNT_RESTRAIN_DESC_MSG.
     */
    private String getString(@StringRes int id, Object... args) {
        return getContext().getString(id, args);
    }
}
