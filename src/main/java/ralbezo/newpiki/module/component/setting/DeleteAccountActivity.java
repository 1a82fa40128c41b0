/*
 * Runs account deletion as three screens swapped into one container: password check, reason
 * selection, then a final agreement screen. fragmentType records which screen is showing. The
 * toolbar arrow and the hardware back key both use it to step one screen back, or to leave the
 * activity. Every screen sends its button clicks to onClick, which looks up the current fragment
 * and moves the flow forward. The delete button asks for confirmation, then posts the stored
 * password hash, SNS identifiers and reason to the server. On success it clears local data,
 * unlinks the Kakao account and shows a dialog that leads home.
 */
package ralbezo.newpiki.module.component.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseFragmentActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.fragment.BaseFragment;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class DeleteAccountActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Tag given to whichever screen fragment currently fills R.id.container.
     */
    private final String CURRENT_FRAGMENT = "CURRENT_FRAGMENT";

    /**
     * Set only by the three set*Fragment methods, always before the replace runs. It stays null
     * until onCreate picks the first screen.
     */
    private DeleteType fragmentType;

    /**
     * Public because the subclass assigns these views when the layout is set; initToolbar relies
     * on toolbar already being assigned.
     */
    public Toolbar toolbar;

    public FrameLayout container;

    /**
     * Read from the launching intent. When either is missing or empty the flow starts at the
     * password check; otherwise it opens directly on the reason screen.
     */
    private String snsId;
    private String snsType;
    /**
     * Copied from DeleteReasonFragment when its commit button is pressed, and later sent to the
     * server as deleteReason.
     */
    private String deleteReasonText;

    /**
     * Runs each time views are bound, so it must not assume it is called only once.
     */
    public void afterViews(){
        initToolbar();
    }

    private void onDeleteConfirmed(MaterialDialog dialog, DialogAction which) {
        callDeleteUser();
    }

    /**
     * Same step-back rules as the hardware back key: agreement goes to reason, reason goes to
     * password, and anything else finishes the activity.
     */
    private void onBackClicked(View v) {

        // equals returns false when fragmentType is still null, so a null state falls through to
        // finish.
        if(DeleteType.valueOf("AgreeDelete").equals(fragmentType)) {
            setDeleteReasonFragment();

        } else if(DeleteType.valueOf("DeleteReason").equals(fragmentType)) {
            setCheckPasswordFragment();

        } else {
            finish();
        }
    }

    /**
     * Shows a progress dialog, then posts the request asynchronously; both callbacks hide the
     * progress dialog before doing anything else.
     */
    private void callDeleteUser(){

        final UserService userService = UserService.getInstance(getApplicationContext());
        showProgressDialog();

        Map<String, String> request = new HashMap<>();
        // The password field carries the hash held by Setting, not text typed on the password
        // screen.
        request.put("password", Setting.getHash(getApplicationContext()));
        request.put("snsType", snsType);
        request.put("snsId", snsId);
        request.put("deleteReason", deleteReasonText);

        RetrofitManager.getRestAdapter().create(PikiServerApi.class).deleteAccount(request, new Callback<Success>() {
            @Override
            public void success(Success success, Response response) {
                hideProgressDialog();
                // Local login data is removed first; the success dialog appears only later, from
                // whichever unlink callback fires.
                userService.deleteLocalDataForLogout();
                UserManagement.getInstance().requestUnlink(new IgnoreResultUnLinkResponseCallback());
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                // Default message, kept for network errors and for any cause that is not a
                // FailureException or has an unlisted code.
                String alertMsg = getString(R.string.COMMON_DONT_CONNECT_SERVICE);
                Throwable cause = error.getCause();
                if (cause instanceof FailureException) {
                    FailureException failure = (FailureException) cause;
                    String errorCode = failure.getErrorCode();
                    // Example: a FailureException with code "EC0003" shows PASSWORD_WRONG; a code
                    // such as "EC0009" keeps the default message.
                    if ("EC0001".equals(errorCode)) {
                        alertMsg = getString(R.string.USER_HAS_CONTENTS);
                    } else if ("EC0002".equals(errorCode)) {
                        alertMsg = getString(R.string.PARAMETER_WRONG);
                    } else if ("EC0003".equals(errorCode)) {
                        alertMsg = getString(R.string.PASSWORD_WRONG);
                    } else if ("EC0004".equals(errorCode)) {
                        alertMsg = getString(R.string.USER_SNSINFO_WRONG);
                    }
                }
                showAlert(alertMsg, true);
            }
        });
    }

    /**
     * Connectivity is checked before confirming. OK runs the server call, and cancel only closes
     * the dialog.
     */
    private void deleteAccount() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            showConfirm(getString(R.string.ACCOUNT_DELETE_CONFIRM_TITLE)
                    , getString(R.string.ACCOUNT_DELETE_CONFIRM_MESSAGE)
                    , true, (MaterialDialog.SingleButtonCallback) (dialog, which) -> {
                        onDeleteConfirmed(dialog, which);
                    }, true);
        } else {
            showAlert(getString(R.string.COMMON_NETWORK_DISABLED), true);
        }
    }

    private void goHomeAfterDelete(MaterialDialog dialog, DialogAction action) {
        goHome();
    }

    /**
     * CLEAR_TOP brings an existing HomeActivity_ in the task to the top and removes the activities
     * above it; finish closes this activity in any case.
     */
    private void goHome() {
        HomeActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);

        Intent intent = getIntent();
        if(intent != null) {
            snsId = intent.getStringExtra("snsId");
            this.snsType = intent.getStringExtra("snsType");
        }

        // TextUtils.isEmpty treats null and "" alike, so an intent without extras leads to the
        // password screen.
        if(TextUtils.isEmpty(snsId) || TextUtils.isEmpty(snsType)) {
            setCheckPasswordFragment();

        } else {
            setDeleteReasonFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true to consume back only when stepping to an earlier screen. On the password screen
     * it defers to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if(DeleteType.valueOf("AgreeDelete").equals(fragmentType)) {
                    setDeleteReasonFragment();

                } else if(DeleteType.valueOf("DeleteReason").equals(fragmentType)) {
                    setCheckPasswordFragment();

                } else {
                    return super.onKeyDown(keyCode, event);
                }

                return true;
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    private void initToolbar() {
        this.toolbar.setNavigationOnClickListener(view -> {
            onBackClicked(view);
        });
    }

    private void replaceFragment(BaseFragment fragment) {

        // A null fragment leaves the current screen and fragmentType unchanged.
        if(fragment == null) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // replace removes whatever fragment is in the container before adding the new one under
        // the shared tag.
        fragmentTransaction.replace(R.id.container, fragment, CURRENT_FRAGMENT);

        // commitNow runs the transaction at once, so the new fragment's view is created and a
        // later getFragments call already sees it.
        fragmentTransaction.commitNow();
    }

    /**
     * Each screen change builds a fresh fragment, so going back shows the screen without its
     * earlier input or selection.
     */
    private void setCheckPasswordFragment() {
        fragmentType = DeleteType.CheckPassword;
        CheckPasswordFragment checkPasswordFragment = CheckPasswordFragment_.builder().build();
        // The listener must be set before replaceFragment, because the fragment attaches it to its
        // button while its view is being created inside commitNow.
        checkPasswordFragment.setOnClickListener(this);
        replaceFragment(checkPasswordFragment);
    }

    private void setDeleteReasonFragment() {
        fragmentType = DeleteType.DeleteReason;
        DeleteReasonFragment deleteReasonFragment = DeleteReasonFragment_.builder().build();
        deleteReasonFragment.setOnClickListener(this);
        replaceFragment(deleteReasonFragment);
    }

    private void setAgreeDeleteFragment() {
        fragmentType = DeleteType.AgreeDelete;
        AgreeDeleteFragment agreeDeleteFragment = AgreeDeleteFragment_.builder().build();
        agreeDeleteFragment.setOnClickListener(this);
        replaceFragment(agreeDeleteFragment);
    }


    private void showAlert(final String content, boolean cancelable) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .content(content)
                .cancelable(cancelable)
                .positiveColorRes(R.color.piki_blue)
                .positiveText(R.string.COMMON_OK);
        builder.show();
    }

    /**
     * The negative button is added only when showNegative is true, and it carries no action of its
     * own.
     */
    private void showConfirm(String title, String content, boolean cancelable, MaterialDialog.SingleButtonCallback positiveAction, boolean showNegative) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .cancelable(cancelable)
                .positiveColorRes(R.color.piki_blue)
                .positiveText(R.string.COMMON_OK)
                .onPositive(positiveAction);

        if(showNegative) builder.negativeColorRes(R.color.piki_blue).negativeText(R.string.COMMON_CANCEL);
        builder.show();
    }

    /**
     * Not cancellable and without a cancel button, so OK, which goes home, is the only way out.
     */
    private void showDeleteOk() {
        showConfirm(getString(R.string.ACCOUNT_DELETE_OK_TITLE)
                , getString(R.string.ACCOUNT_DELETE_OK)
                , false, (MaterialDialog.SingleButtonCallback) (dialog, action) -> {
                    goHomeAfterDelete(dialog, action);
                }, false);
    }

    private void showDeleteFail(){
        PikiToast.show(R.string.COMMON_FAILURE_MESSAGE);
        goHome();
    }

    /**
     * One listener serves all three screens and dispatches on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        List<Fragment> fragments = null;
        int id = v.getId();
        switch (id) {
            case R.id.commit_btn:
                fragments = getSupportFragmentManager().getFragments();
                if(fragments != null && fragments.size() > 0) {
                    // Uses the first fragment in the manager's list; the instanceof check ignores
                    // clicks when that fragment is not the expected screen.
                    Fragment topFragment = fragments.get(0);
                    if(topFragment instanceof DeleteReasonFragment) {
                        DeleteReasonFragment deleteReasonFragment = (DeleteReasonFragment) topFragment;
                        // A commit with no reason text yet does nothing, so the flow stays on the
                        // reason screen.
                        if(!TextUtils.isEmpty(deleteReasonFragment.getDeleteReasonText())) {
                            this.deleteReasonText = deleteReasonFragment.getDeleteReasonText();
                            Utils.hideKeyboard(this);
                            setAgreeDeleteFragment();
                        }
                    }
                }
                break;

            case R.id.continueButton:
                fragments = getSupportFragmentManager().getFragments();
                if(fragments != null && fragments.size() > 0) {
                    Fragment topFragment = fragments.get(0);
                    if(topFragment instanceof CheckPasswordFragment) {
                        CheckPasswordFragment checkPasswordFragment = (CheckPasswordFragment) topFragment;
                        // Advances only when checkPassword returns true; a failed check leaves the
                        // user on the password screen.
                        if(checkPasswordFragment.checkPassword()) {
                            Utils.hideKeyboard(this);
                            setDeleteReasonFragment();
                        }
                    }
                }
                break;

            case R.id.deleteButton:
                deleteAccount();
                break;

            default:
                break;
        }
    }

    public enum DeleteType {
        CheckPassword,
        DeleteReason,
        AgreeDelete
    }

    // The account is already deleted on the server, so every unlink outcome ends in the same confirmation.
    public class IgnoreResultUnLinkResponseCallback extends UnLinkResponseCallback {
        private IgnoreResultUnLinkResponseCallback() {}

        @Override
        public void onSessionClosed(ErrorResult errorResult) {
            logger.e(errorResult);
            showDeleteOk();
        }

        @Override
        public void onNotSignedUp() {
            showDeleteOk();
        }

        @Override
        public void onSuccess(Long userId) {
            showDeleteOk();
        }
    }
}
