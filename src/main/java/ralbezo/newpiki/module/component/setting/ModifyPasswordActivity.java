/*
 * Lets the user change the account password. Each edit to any of the three fields runs
 * checkEditView, which clears warnings and enables the done button only when every field holds at
 * least four characters. A done click runs doneClicked, which compares the hashed old entry with
 * the hash kept in Setting, checks the two new entries, then sends the old and new hashes to the
 * server. A reply reaches onPasswordChanged, which saves the new hash, or onPasswordChangeFailed,
 * which shows a toast. afterViews must run only after the view fields are assigned, because it
 * sets userService and the listeners that use them.
 */
package ralbezo.newpiki.module.component.setting;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.trello.rxlifecycle.ActivityEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

/**
 * The view fields are public and are not assigned here; the subclass's onViewChanged fills them in
 * before it calls afterViews.
 */
public class ModifyPasswordActivity extends BaseRxAppCompatActivity {

    public Toolbar    toolbar;
    public ScrollView scrollView;

    public EditText oldPasswordEditText;
    public TextView oldPasswordErrorTextView;

    public EditText newPasswordEditText1;
    public TextView newPasswordErrorTextView1;

    public EditText newPasswordEditText2;
    public TextView newPasswordErrorTextView2;

    public Button passwordDone;

    private UserService userService;

    /**
     * Toolbar navigation handler, so the toolbar arrow acts the same as the system back key.
     */
    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Runs after every edit and once from initUI, and it clears all warnings first, so a flag left
     * by an earlier done click vanishes as soon as the user types. Example: old "abcd", new "abc",
     * confirm "abcde" leaves the button disabled, because 3 < 4.
     */
    private void checkEditView() {

        clearErrorMessage();

        Editable oldPasswordEditable = oldPasswordEditText.getText();
        Editable newPasswordEditable1 = newPasswordEditText1.getText();
        Editable newPasswordEditable2 = newPasswordEditText2.getText();

        passwordDone.setEnabled(oldPasswordEditable.length() >= 4
                                && newPasswordEditable1.length() >= 4
                                && newPasswordEditable2.length() >= 4);
    }

    /**
     * Restores the neutral form: hides the three error texts, empties the confirm error text
     * because its message changes between length and mismatch, and resets each field to the normal
     * background. INVISIBLE keeps the space the texts take, so the layout does not shift.
     */
    private void clearErrorMessage() {
        oldPasswordErrorTextView.setVisibility(View.INVISIBLE);
        newPasswordErrorTextView1.setVisibility(View.INVISIBLE);
        newPasswordErrorTextView2.setText("");
        newPasswordErrorTextView2.setVisibility(View.INVISIBLE);
        oldPasswordEditText.setBackgroundResource(R.drawable.selector_edittext);
        newPasswordEditText1.setBackgroundResource(R.drawable.selector_edittext);
        newPasswordEditText2.setBackgroundResource(R.drawable.selector_edittext);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one click flags at most one
     * problem: old password, first new length, second new length, then equality.
     */
    private void doneClicked() {

        String oldOriginPassword = oldPasswordEditText.getText().toString();
        String oldPassword       = Util.encryptMd5String(oldOriginPassword);
        // The check depends on Setting holding the hash of the current password; onPasswordChanged
        // updates that value after a successful change.
        String passwordHash      = Setting.getHash(getApplicationContext());

        if (!oldPassword.equals(passwordHash)) {
            oldPasswordEditText.setBackgroundResource(R.drawable.textfield_warning_light);
            oldPasswordErrorTextView.setVisibility(View.VISIBLE);
            return;
        }

        String newPassword1 = newPasswordEditText1.getText().toString();
        String newPassword2 = newPasswordEditText2.getText().toString();
        // Equality is worked out here but used only after both length checks, so a short entry is
        // reported as too short rather than as a mismatch.
        boolean validPassword = newPassword1.equals(newPassword2);

        // These length checks repeat the four-character rule that checkEditView applies to the
        // button.
        if (newPassword1.length() < 4) {
            newPasswordEditText1.setBackgroundResource(R.drawable.textfield_warning_light);
            newPasswordErrorTextView1.setVisibility(View.VISIBLE);

            return;
        }

        if (newPassword2.length() < 4) {
            newPasswordEditText2.setBackgroundResource(R.drawable.textfield_warning_light);
            newPasswordErrorTextView2.setText(R.string.SIGNUP_ERROR_PASSWORD_LENGH);
            newPasswordErrorTextView2.setVisibility(View.VISIBLE);

            return;
        }

        if (!validPassword) {
            newPasswordEditText1.setBackgroundResource(R.drawable.textfield_warning_light);
            newPasswordEditText2.setBackgroundResource(R.drawable.textfield_warning_light);
            newPasswordErrorTextView2.setText(R.string.SIGNUP_ERROR_PASSWORD_MISMATCH);
            newPasswordErrorTextView2.setVisibility(View.VISIBLE);
            return;
        }

        // Only hashed values leave this method, so the server gets the old and new hashes and
        // never the typed text.
        String password       = Util.encryptMd5String(newPassword1);

        passwordDone(oldPassword, password);

        // Warnings are cleared while the request is still running; its result arrives later in
        // onPasswordChanged or onPasswordChangeFailed.
        clearErrorMessage();
    }

    /**
     * The three focus handlers only clear the warnings, so moving between fields removes any flag
     * from the last attempt.
     */
    private void onOldPasswordFocusChanged(View v, boolean hasFocus) {
        clearErrorMessage();
    }

    private void onNewPasswordFocusChanged(View v, boolean hasFocus) {
        clearErrorMessage();
    }

    private void onConfirmPasswordFocusChanged(View v, boolean hasFocus) {
        clearErrorMessage();
    }

    /**
     * On Lollipop and later the toolbar gets a taller height and top padding equal to the status
     * bar height, so its content starts below the status bar area.
     */
    private void initToolbar() {
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);

            int statusBarHeight = (int) DisplayUtil.getStatusBarHeight(this);
            toolbar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Connects each field to checkEditView on every change and to the warning reset on every focus
     * change. The last call sets the starting button state, which is disabled while the fields are
     * empty.
     */
    private void initUI() {

        setNavigationBarPadding(scrollView);

        oldPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEditView();
            }
        });

        newPasswordEditText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEditView();
            }
        });

        newPasswordEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEditView();
            }
        });

        oldPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> onOldPasswordFocusChanged(v, hasFocus));
        newPasswordEditText1.setOnFocusChangeListener((v, hasFocus) -> onNewPasswordFocusChanged(v, hasFocus));
        newPasswordEditText2.setOnFocusChangeListener((v, hasFocus) -> onConfirmPasswordFocusChanged(v, hasFocus));


        checkEditView();
    }

    /**
     * userService must be set here, before any server reply can reach onPasswordChanged.
     */
    public void afterViews() {
        userService = UserService.getInstance(this);

        initToolbar();
        initUI();
    }

    // Called when the done button is clicked.
    public void passwordDone() {
        doneClicked();
    }

    /**
     * Takes hashes, not plain text, and sends them under the keys nowPassword and newPassword.
     * bindUntilEvent ends the stream when the activity is destroyed, so no reply handler runs
     * after that. throttleFirst passes only the first item this request's stream emits within two
     * seconds.
     */
    private void passwordDone(final String oldPasswordHash, final String passwordHash) {
        showProgressDialog();

        Map<String, String> params = new HashMap<>();

        params.put("nowPassword", oldPasswordHash);
        params.put("newPassword", passwordHash);

        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .changePassword(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> onPasswordChanged(passwordHash, user),
                        error -> onPasswordChangeFailed(error));
    }

    /**
     * Hides the progress dialog first. If the server returns a user, the new hash is stored on it
     * and the user is saved. The local hash is updated even when the user is null, so the next
     * doneClicked checks against the new password. The screen closes only when the returned user
     * has a non-empty email; otherwise it stays open.
     */
    private void onPasswordChanged(final String passwordHash, final User user) {
        hideProgressDialog();
        if (user != null) {
            user.setPassword(passwordHash);
            userService.setUser(user);
        }
        Setting.setHash(getApplicationContext(), passwordHash);

        if (user != null && !TextUtils.isEmpty(user.getEmail())) {
            onBackPressed();
        }

    }

    /**
     * Any error hides the dialog and shows a general failure message. The fields and the stored
     * hash stay as they were, so the user can try again.
     */
    private void onPasswordChangeFailed(Throwable error) {
        hideProgressDialog();
        PikiToast.show(R.string.COMMON_FAILURE_MESSAGE);

    }
}
