/*
 * Runs the login screen: email and password sign-in plus sign-in through Facebook, Google, Apple,
 * Kakao and Naver. The Google and Apple paths go through Firebase. Every provider path ends in
 * loginBySns, which sends a one-letter type and the provider's user id to UserService. The email
 * path calls userService.login directly. After a successful server login, checkAlerts fetches
 * account alerts and shows them as a chain of warning dialogs, then showOriginalActivity leaves
 * the screen. onCreate must create naverLogin and callbackManager before initViews, because
 * initViews registers callbacks on both; changedSession is reported back to the caller through
 * onBackPressed.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.kakaostory.KakaoStoryService;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.response.ProfileResponse;
import com.kakao.kakaotalk.KakaoTalkService;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;
import com.eltetec.tracking.EltetecTracking;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.model.Alert;
import ralbezo.newpiki.model.Alerts;
import ralbezo.newpiki.model.NonMember;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.notification.NotificationManager;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.LoginStatusEvent;
import ralbezo.newpiki.module.util.rx.event.UpdateEvent;
import ralbezo.newpiki.service.AsyncCallback;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.NaverLoginPlugin;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.PikiInputLayoutTransparent;
import ralbezo.newpiki.view.RestrainDialog;
import ralbezo.newpiki.view.WarningDialog;

/**
 * Implements View.OnClickListener so a single switch in onClick handles the Naver, Kakao, Google,
 * email, Apple and find-password buttons; the toolbar close icon and the sign-up text use lambdas
 * instead.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * When no previous intent is set, showOriginalActivity uses this flag to return through
     * onBackPressed instead of opening the home screen.
     */
    public static final String KEY_IS_BACK_EXTRA = "isBack";
    public static final String KEY_IS_NORMALLY_FINISH_EXTRA = "isNormallyFinish";
    /**
     * Parcelable Intent that showOriginalActivity starts after login; it takes priority over the
     * isBack and home routes.
     */
    public static final String KEY_PREVIOUS_INTENT_EXTRA = "previousIntent";
    /**
     * Request code for the Google sign-in intent; onActivityResult matches it only after the Kakao
     * session has declined the result.
     */
    private static final int RC_SIGN_IN = 9001;
    private boolean isNormallyFinish;
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Filled only by injectExtras; null means there is no screen to resume.
     */
    private Intent previousIntent;
    private boolean isBack;
    /**
     * Set to true on any successful server login, before routing; onBackPressed returns it as the
     * "changedSession" extra, so it stays false if the user closes the screen without logging in.
     */
    private boolean changedSession;
    /**
     * Assigned at the end of onCreate; the Apple, Google and onDestroy paths use it.
     */
    private FirebaseAuth mAuth;
    private UserService userService;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Created with the activity so the same instance that onCreate adds to the Kakao session can
     * be removed in onDestroy.
     */
    private final MySessionStatusCallback mySessionCallback = new MySessionStatusCallback();
    private NaverLoginPlugin naverLogin;
    /**
     * Created in onCreate before initViews registers the Facebook button on it; onActivityResult
     * forwards every result to it first.
     */
    private CallbackManager callbackManager;
    private LoginButton facebookLogin;
    private RelativeLayout appleLogin;
    /**
     * Email login button; checkLogButtonState enables it only when both input flags are true.
     */
    private TextView fentanoLogin;

    private PikiInputLayoutTransparent emailInput;
    private PikiInputLayoutTransparent passwordInput;

    private TextView loginErrorView;
    private TextView emptyAccountMentView;
    private TextView findPwdView;

    /**
     * Alerts left after filtering, rebuilt on each checkAlerts success; showWarningDialog(int) and
     * onWarningDialogClosed walk it by index.
     */
    private List<Alert> mAlertList;

    /**
     * Set by the input callbacks on each edit; together with passwordInputted it decides whether
     * the email login button is enabled.
     */
    private boolean emailInputted;
    private boolean passwordInputted;
    /**
     * Set when validation or a failed login marks a field, and reset by the next edit of that
     * field; the error text is cleared only when both are false.
     */
    private boolean isEmailInputError;
    private boolean isPasswordInputError;

    /**
     * Bound to the main looper; loginBySns posts its "deleted account" and "need signup" messages
     * through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The same instance is registered with LoginManager in onCreate and with the LoginButton in
     * initViews, both on callbackManager.
     */
    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            // A null result or a null user id skips the server login silently, with no message.
            if (loginResult != null) {
                String id = loginResult.getAccessToken().getUserId();
                if (id != null) {
                    loginBySns("F", id);
                }
            }
            // Facebook is logged out after every outcome, so only the user id is kept and no
            // Facebook session remains.
            LoginManager.getInstance().logOut();
        }

        @Override
        public void onCancel() {
            LoginManager.getInstance().logOut();
        }

        @Override
        public void onError(FacebookException exception) {
            LoginManager.getInstance().logOut();

            exception.printStackTrace();

            Logs.showLogs("TAG", "FacebookException : " + exception);

            // Errors also get a toast; a cancel ends quietly.
            PikiToast.show(R.string.ERROR_FACEBOOK_LOGIN_FAIL);
        }
    };

    /**
     * Any non-empty text counts as entered; the email format is checked only when the login button
     * is pressed.
     */
    private PikiCallback1<EditText> emailInputCallback = new PikiCallback1<EditText>() {
        @Override
        public void call(EditText editText) {
            emailInputted = editText.getText().length() > 0;

            // Editing the field clears its error flag, so checkLogButtonState can hide the old
            // message.
            isEmailInputError = false;
            checkLogButtonState();
        }
    };

    private PikiCallback1<EditText> passwordInputCallback = new PikiCallback1<EditText>() {
        @Override
        public void call(EditText editText) {
            // Needs at least 4 characters: "abc" leaves the button disabled and "abcd" enables it
            // if an email is present.
            passwordInputted = editText.getText().length() >= 4;
            isPasswordInputError = false;
            checkLogButtonState();
        }
    };

    /**
     * Firebase OAuth sign-in with the "apple.com" provider, asking for email and name. Failures
     * are only logged; no progress dialog is shown on this path, so there is nothing to hide.
     */
    private void appleLogin() {
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
        List<String> scopes =
                new ArrayList<String>() {
                    {
                        add("email");
                        add("name");
                    }
                };
        provider.setScopes(scopes);
        // A pending result exists when an earlier provider flow is still in progress; attaching to
        // it avoids starting a second browser flow.
        Task<AuthResult> pending = mAuth.getPendingAuthResult();
        if (pending != null) {
            pending.addOnSuccessListener((result) ->
                            handleAppleAuthResult(result)
                    )
                    .addOnFailureListener(e -> Log.w(TAG, "checkPending:onFailure", e));
        } else {
            mAuth.startActivityForSignInWithProvider(/* context= */ this, provider.build())
                    .addOnSuccessListener(result ->
                            handleAppleSignInResult(result)
                    )
                    .addOnFailureListener(e -> Log.w(TAG, "activitySignIn:onFailure", e));
        }
    }

    /**
     * Prefers the "sub" value from the provider profile and falls back to the Firebase user uid;
     * the two ids differ, so the server sees whichever one is present.
     */
    private void handleAppleAuthResult(AuthResult result) {
        if (result.getAdditionalUserInfo().getProfile().containsKey("sub")) {
            loginBySns("A", (String) result.getAdditionalUserInfo().getProfile().get("sub"));
            return;
        }
        loginBySns("A", result.getUser().getUid());
    }

    /**
     * Runs after a successful login while the progress dialog is still visible, so both outcomes
     * hide it first. A failed alert request does not block the user; it goes straight on to
     * showOriginalActivity.
     */
    private void checkAlerts() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).checkAlerts(new Callback<Alerts>() {
            @Override
            public void success(Alerts alerts, Response response) {
                hideProgressDialog();

                // A null response, a null list or an empty list all count as "no alerts".
                if (alerts != null && alerts.getAlertList() != null && !alerts.getAlertList().isEmpty()) {
                    showWarningDialog(alerts.getAlertList());
                } else {
                    showOriginalActivity();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressDialog();
                showOriginalActivity();
            }
        });
    }

    /**
     * Called from both input callbacks after each edit.
     */
    private void checkLogButtonState() {
        if (!isEmailInputError && !isPasswordInputError) {
            clearLoginError();
        }

        // Example: email "a" with password "abcd" enables the button, and fentanoLoginClicked then
        // rejects the email format.
        fentanoLogin.setEnabled(emailInputted && passwordInputted);
    }

    /**
     * Same id choice as handleAppleAuthResult, used for a fresh sign-in rather than a pending one;
     * it also logs the Firebase uid.
     */
    private void handleAppleSignInResult(AuthResult result) {
        if (result.getAdditionalUserInfo().getProfile().containsKey("sub")) {
            loginBySns("A", (String) result.getAdditionalUserInfo().getProfile().get("sub"));
            return;
        }
        FirebaseUser user = result.getUser();
        loginBySns("A", user.getUid());
        Log.w(TAG, "user:" + user.getUid());
    }


    /**
     * Passes on walkthroughIndex, or -1 when the extra is absent, then finishes this screen, so
     * returning from the find-password screen does not come back here.
     */
    private void findPassword() {
        Intent intent = new Intent(this, FindPasswordActivity.class);

        Intent receivedIntent = this.getIntent();
        if (receivedIntent != null) {
            int index = receivedIntent.getIntExtra("walkthroughIndex", -1);
            intent.putExtra("walkthroughIndex", index);
        }

        startActivity(intent);

        finish();
    }

    /**
     * Exchanges the Google id token for a Firebase credential, with no access token. The listener
     * is bound to this activity, so it is dropped if the activity stops before completion.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        showProgressDialog();

        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    onFirebaseSignInComplete(task);
                });
    }

    /**
     * Last fallback for a Kakao nickname, reached from getMoreKakaoTalkProfile. Every failure
     * callback shows a toast, logs out the Kakao session and hides the progress dialog, so a retry
     * starts from a closed session.
     */
    private void getMoreKakaoStoryProfile(final String snsIdK, final String kakaoName, final String kakaoThum, final String token) {
        KakaoStoryService.getInstance().requestProfile(new StoryResponseCallback<ProfileResponse>() {
            @Override
            public void onNotSignedUp() {
                PikiToast.show(R.string.KAKAO_ERROR_DONT_EXIST_USER);
                kakaoSessionClose();
                hideProgressDialog();
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                logger.e(errorResult);
                PikiToast.show(R.string.KAKAO_LOGIN_FAILED);
                kakaoSessionClose();
                hideProgressDialog();
            }

            @Override
            public void onNotKakaoStoryUser() {
                PikiToast.show(R.string.KAKAO_STORY_ERROR_DONT_LINKED);
                kakaoSessionClose();
                hideProgressDialog();
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                logger.e(errorResult);
                PikiToast.show(R.string.LOGIN_ERROR_SYSTEM_FAULT);
                kakaoSessionClose();
                hideProgressDialog();
            }

            @Override
            public void onSuccess(ProfileResponse profileResponse) {
                // The nickname from the Story profile is used only when the one passed in is null
                // or "undefined"; a usable name passed in is kept.
                String nickName = kakaoName;
                if ((kakaoName == null || "undefined".equals(kakaoName)) && profileResponse.getNickName() != null) {
                    nickName = profileResponse.getNickName();
                }

                // The nickname only decides whether login proceeds; loginBySns receives only the
                // Kakao id.
                if (nickName == null || "undefined".equals(nickName)) {
                    PikiToast.show(R.string.KAKAO_LOGIN_FAILED);
                    kakaoSessionClose();
                    hideProgressDialog();
                } else {
                    loginBySns("K", snsIdK);
                }
            }


        });
    }

    /**
     * Second step of the nickname fallback: if the KakaoTalk profile has no usable nickname
     * either, control moves on to the Story profile.
     */
    private void getMoreKakaoTalkProfile(final String snsIdK, final String kakaoName, final String kakaoThum, final String token) {
        KakaoTalkService.requestProfile(new TalkResponseCallback<KakaoTalkProfile>() {
            @Override
            public void onNotKakaoTalkUser() {
                PikiToast.show(R.string.KAKAO_ERROR_DONT_EXIST_USER);
                kakaoSessionClose();
                hideProgressDialog();
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                logger.e(errorResult);
                PikiToast.show(R.string.KAKAO_LOGIN_FAILED);
                kakaoSessionClose();
                hideProgressDialog();
            }

            @Override
            public void onNotSignedUp() {
                PikiToast.show(R.string.KAKAO_ERROR_DONT_EXIST_USER);
                kakaoSessionClose();
                hideProgressDialog();
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                logger.e(errorResult);
                PikiToast.show(R.string.LOGIN_ERROR_SYSTEM_FAULT);
                kakaoSessionClose();
                hideProgressDialog();
            }

            @Override
            public void onSuccess(KakaoTalkProfile profileResponse) {
                String nickName = kakaoName;
                if ((kakaoName == null || "undefined".equals(kakaoName)) && profileResponse.getNickName() != null) {
                    nickName = profileResponse.getNickName();
                }

                if (nickName == null || "undefined".equals(nickName)) {
                    // Passes the still-missing name along, so the Story step applies the same
                    // test.
                    getMoreKakaoStoryProfile(snsIdK, nickName, kakaoThum, token);
                } else {
                    loginBySns("K", snsIdK);
                }
            }

        });
    }

    /**
     * The chosen account comes back through onActivityResult with RC_SIGN_IN.
     */
    private void googleLogin() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * On success, sends the Firebase uid, not the Google account id, to the server with type "G";
     * on failure, shows a fixed toast.
     */
    private void onFirebaseSignInComplete(Task task) {
        if (task.isSuccessful()) {
            AuthResult authResult = (AuthResult) task.getResult();
            FirebaseUser user = authResult.getUser();
            loginBySns("G", user.getUid());
        } else {
            PikiToast.show("Authentication Failed.");
        }
        hideProgressDialog();
    }

    /**
     * Binds all views and must run after naverLogin and callbackManager exist, since its last two
     * lines register callbacks on them. The Facebook LoginButton gets no click listener here; its
     * own click starts the Facebook flow, which reports through facebookCallback.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.btn_common_close);
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        findViewById(R.id.button_naver_login).setOnClickListener(this);
        // The Naver button is shown only when MainApplication.displayNaverLogin is true.
        findViewById(R.id.button_naver_login).setVisibility(MainApplication.displayNaverLogin ? View.VISIBLE : View.GONE);

        findViewById(R.id.button_google_login).setOnClickListener(this);

        fentanoLogin = (TextView) findViewById(R.id.button_login);
        fentanoLogin.setOnClickListener(this);

        facebookLogin = (LoginButton) findViewById(R.id.button_facebook_login);

        appleLogin = (RelativeLayout) findViewById(R.id.button_apple_login);
        appleLogin.setOnClickListener(this);

        // Strips the LoginButton's default icon so it matches the custom layout.
        facebookLogin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        findViewById(R.id.button_kakao_login).setOnClickListener(this);


        loginErrorView = (TextView) findViewById(R.id.textview_ment);
        emptyAccountMentView = (TextView) findViewById(R.id.textview_ment2);

        emailInput = (PikiInputLayoutTransparent) findViewById(R.id.login_email_layout);
        emailInput.setHintString(R.string.LOGIN_HINT_EMAIL);
        emailInput.setCallback(emailInputCallback);
        emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);

        passwordInput = (PikiInputLayoutTransparent) findViewById(R.id.login_password_layout);
        passwordInput.setHintString(R.string.LOGIN_HINT_PASSWORD);
        passwordInput.setCallback(passwordInputCallback);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        findPwdView = (TextView) findViewById(R.id.textview_find_password);
        findPwdView.setOnClickListener(this);

        ((TextView) findViewById(R.id.textview_signup)).setOnClickListener(view -> onSignupClick(view));

        // Naver reports the user id asynchronously; onNaverSnsId forwards it to loginBySns.
        naverLogin.setOnSnsIdCallBack(snsId -> onNaverSnsId(snsId));
        facebookLogin.registerCallback(callbackManager, facebookCallback);
    }

    /**
     * Overwrites a field only when its key is present, so a later intent without a key keeps the
     * earlier value; with no extras at all, nothing changes.
     */
    private void injectExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey(KEY_PREVIOUS_INTENT_EXTRA)) {
                previousIntent = extras.getParcelable(KEY_PREVIOUS_INTENT_EXTRA);
            }

            if (extras.containsKey(KEY_IS_BACK_EXTRA)) {
                isBack = extras.getBoolean(KEY_IS_BACK_EXTRA);
            }

            if (extras.containsKey(KEY_IS_NORMALLY_FINISH_EXTRA)) {
                isNormallyFinish = extras.getBoolean(KEY_IS_NORMALLY_FINISH_EXTRA);
            }
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Only a logout failure is acted on, and only by logging it.
     */
    private void kakaoSessionClose() {
        UserManagement.getInstance().requestLogout(
                new LogoutResponseCallback() {
                    @Override
                    public void onCompleteLogout() {
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        logger.e(errorResult);
                    }
                });
    }

    /**
     * A closed session is opened with the KakaoTalk auth type. The result returns through
     * onActivityResult to the Kakao session and then to mySessionCallback, which shows the
     * progress dialog again. An open session is re-checked, and the dialog stays up until a
     * session callback hides it.
     */
    private void kakaotalkLoginClicked() {
        showProgressDialog();

        Session session = Session.getCurrentSession();
        if (session.isClosed()) {
            Session.getCurrentSession().open(AuthType.KAKAO_TALK, this);

            hideProgressDialog();
        } else {
            session.checkAndImplicitOpen();
        }
    }

    /**
     * Shared server login for every provider. The type letter tells the server which provider the
     * uid belongs to: "F", "A", "G", "K" and "N" are used by the Facebook, Apple, Google, Kakao
     * and Naver paths.
     */
    private void loginBySns(String loginType, String uid) {
        showProgressDialog();

        // Service call
        userService.loginSns(loginType, uid, new AsyncCallback<User>() {
            @Override
            public void failure(Throwable e) {
                hideProgressDialog();

                // Only FailureException carries a server error code; any other throwable gets the
                // generic system-fault toast.
                if (e instanceof FailureException) {
                    String errorCode = ((FailureException) e).getErrorCode();
                    // "EC1819" and "EC1818" open a restraint dialog with different texts, "EC1001"
                    // shows the deleted-account message, and any other code shows the need-signup
                    // message.
                    if ("EC1819".equals(errorCode)) {
                        showRestrainDialog(getString(R.string.ACCOUNT_RESTRAIN_TITLE_MSG), getString(R.string.ACCOUNT_RESTRAIN_DESC_WITHOUT_EMAIL_MSG));
                    } else if ("EC1818".equals(errorCode)) {
                        showRestrainDialog(getString(R.string.ACCOUNT_DEL_TITLE_MSG), getString(R.string.ACCOUNT_DEL_DESC_WITHOUT_EMAIL_MSG));
                    } else if ("EC1001".equals(errorCode)) {
                        handler.post(() -> showDeletedAccountError());
                    } else {
                        handler.post(() -> showNeedSignupError());
                    }
                } else {
                    PikiToast.show(R.string.LOGIN_ERROR_SYSTEM_FAULT);
                }
            }

            @Override
            public void success(final User user) {
                // Set before branching, so the caller learns the session changed even when the
                // flow goes on to SupplySignActivity.
                changedSession = true;

                // Informs the rest of the app through the event bus, refreshes the badge count,
                // marks first launch as done and clears stored non-member data.
                RxEventBus_.getInstance_(LoginActivity.this).post(new UpdateEvent(user.isEditorLevel()));
                NotificationManager.getNotificationBadgeCount(LoginActivity.this);
                Setting.setFirstLaunch(getApplicationContext(), Setting.FIRST_TYPE_FALSE);
                userService.putNonMember(getApplicationContext(), new NonMember());

                // Without a phone number, the user goes to SupplySignActivity and no alert check
                // or routing happens here.
                if (TextUtils.isEmpty(user.getPhone())) {
                    // phone number 가 없는 경우에는 네이티브 회원가입
                    Intent intent = new Intent(LoginActivity.this, SupplySignActivity.class);
                    startActivity(intent);
                } else {
                    EltetecTracking.getInstance().inappevent(LoginActivity.this, "login", user.getAuthToken());
                    checkAlerts();
                }
            }

            private void showDeletedAccountError() {
                showSnsLoginError(R.string.LOGIN_WITH_DELETED_ACCOUNT);
            }

            private void showNeedSignupError() {
                showSnsLoginError(R.string.LOGIN_NEED_SIGNUP);
            }
        });
    }

    private void onSignupClick(View view) {
        showSignupActivity();
    }

    private void onNaverSnsId(String snsId) {
        loginBySns("N", snsId);
    }

    /**
     * Checks, in order, blank email, email format and blank password. The first failure shows its
     * message, marks the field and stops. Password length is not checked here, because the button
     * stays disabled below 4 characters.
     */
    private void fentanoLoginClicked() {
        if (TextUtils.isEmpty(emailInput.getText())) {
            showLoginError(R.string.LOGIN_ERROR_INPUT_BLANK_ID);
            emailInput.setError(true);
            isEmailInputError = true;
            return;
        }

        if (!validEmail(emailInput.getText())) {
            showLoginError(R.string.LOGIN_NOT_VALID_EMAIL_FORAMT);
            emailInput.setError(true);
            isEmailInputError = true;
            return;
        }

        if (TextUtils.isEmpty(passwordInput.getText())) {
            showLoginError(R.string.LOGIN_ERROR_INPUT_BLANK_PW);
            passwordInput.setError(true);
            isPasswordInputError = true;
            return;
        }

        loginEmail();
    }

    private void logoutUserService() {
        UserService.getInstance(LoginActivity.this).logout();
    }

    /**
     * Advances the alert chain. With 2 alerts, closing index 0 shows index 1, and closing index 1
     * (size - 1) calls showOriginalActivity.
     */
    private void onWarningDialogClosed(int dialogIndex) {
        if (dialogIndex == mAlertList.size() - 1) {
            showOriginalActivity();
        } else {
            showWarningDialog(dialogIndex + 1);
        }
    }

    private void showLoginError(int strId) {
        loginErrorView.setVisibility(View.VISIBLE);
        loginErrorView.setText(strId);
    }

    /**
     * Closing the dialog logs the user out of UserService; the activity stays open for another
     * attempt.
     */
    private void showRestrainDialog(String title, String desc) {
        RestrainDialog.Builder builder = new RestrainDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(desc);
        builder.setOnCloseListener(() -> logoutUserService());

        RestrainDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Alerts with code "A200" are dropped. Example: [A200, A102] leaves one dialog for A102, and
     * [A200] alone skips straight to showOriginalActivity.
     */
    private void showWarningDialog(List<Alert> alertList) {
        mAlertList = new ArrayList<>();

        for (Alert alert : alertList) {
            if (alert.getCode().equals("A200")) continue;
            mAlertList.add(alert);
        }

        if (mAlertList.size() != 0) {
            showWarningDialog(0);

        } else {
            showOriginalActivity();
        }
    }

    /**
     * Called from onDestroy, so the Firebase sign-in does not outlive this screen.
     */
    private void signOut() {
        mAuth.signOut();
    }

    /**
     * SINGLE_TOP with REORDER_TO_FRONT brings an existing LoginActivity forward instead of
     * stacking a new one; only isBack is set, never a previous intent.
     */
    public static void startActivity(Activity activity, boolean isBack) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_IS_BACK_EXTRA, isBack);
        activity.startActivity(intent);
    }

    /**
     * Same flags as startActivity; the caller receives changedSession in onActivityResult when
     * this screen returns through onBackPressed.
     */
    public static void startActivityForResult(Activity activity, int requestCode, boolean isBack) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_IS_BACK_EXTRA, isBack);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Empties both message views but leaves them visible.
     */
    public void clearLoginError() {
        loginErrorView.setText("");
        emptyAccountMentView.setText("");
    }

    /**
     * Finishes this screen after starting the sign-up screen, so back from sign-up does not return
     * here.
     */
    public void goSignupActivity(int walkthroughIndex) {
        Intent intent = new Intent(this, SignupMainActivity.class);

        intent.putExtra("walkthroughIndex",  walkthroughIndex);

        startActivity(intent);

        finish();
    }

    /**
     * Sends the email text and the password after Util.encryptMd5String; start() shows the
     * progress dialog before the request runs.
     */
    public void loginEmail() {
        DisplayUtil.hideSoftwareKeyboard(this, this.getCurrentFocus());
        userService.login(emailInput.getText().toString(), Util.encryptMd5String(passwordInput.getText().toString()), new AsyncCallback<User>() {
            @Override
            public void start() {
                super.start();
                showProgressDialog();
            }

            @Override
            public void success(User user) {
                // A success counts only when the user has a non-empty email; the steps that follow
                // match the loginBySns success path.
                if (user != null && !TextUtils.isEmpty(user.getEmail())) {
                    changedSession = true;

                    RxEventBus_.getInstance_(LoginActivity.this).post(new UpdateEvent(user.isEditorLevel()));
                    NotificationManager.getNotificationBadgeCount(LoginActivity.this);
                    Setting.setFirstLaunch(getApplicationContext(), Setting.FIRST_TYPE_FALSE);
                    userService.putNonMember(getApplicationContext(), new NonMember());

                    checkAlerts();
                    EltetecTracking.getInstance().inappevent(LoginActivity.this, "login", user.getAuthToken());
                }
            }

            @Override
            public void failure(Throwable e) {
                super.failure(e);

                hideProgressDialog();

                // Starts from the generic mismatch message; only "EC1001" replaces it. The message
                // is shown even after the "EC1819" and "EC1818" dialogs.
                int msgId = R.string.LOGIN_ERROR_MATCH_PROBLEM_IN_LOGIN_PAGE;

                emailInput.setError(true);
                isEmailInputError = true;

                if (e instanceof FailureException) {
                    String errorCode = ((FailureException) e).getErrorCode();
                    if ("EC1819".equals(errorCode)) {
                        showRestrainDialog(getString(R.string.ACCOUNT_RESTRAIN_TITLE_MSG), getString(R.string.ACCOUNT_RESTRAIN_DESC_WITHOUT_EMAIL_MSG));
                    } else if ("EC1818".equals(errorCode)) {
                        showRestrainDialog(getString(R.string.ACCOUNT_DEL_TITLE_MSG), getString(R.string.ACCOUNT_DEL_DESC_WITHOUT_EMAIL_MSG));
                    } else if ("EC1001".equals(errorCode)) {
                        msgId = R.string.LOGIN_WITH_DELETED_ACCOUNT;
                    } else {
                        // Other failures set the password error flag, so the message stays until
                        // the password is edited.
                        passwordInput.setError(false);
                        isPasswordInputError = true;
                    }
                } else {
                    passwordInput.setError(false);
                    isPasswordInputError = true;
                }

                showLoginError(msgId);
            }
        });
    }

    /**
     * Results are offered first to the Facebook callback manager, then to the Kakao session, which
     * returns early when it consumes them; only then is the Google request code checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
                // The id token is present only because onCreate requested it with requestIdToken.
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                Log.w(TAG, "Google sign in failed", e);
            }
        }
    }

    /**
     * Always returns RESULT_OK with changedSession, including when showOriginalActivity routes
     * here through isBack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent().putExtra("changedSession", changedSession);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_naver_login:
                naverLogin.login();
                break;
            case R.id.button_kakao_login:
                kakaotalkLoginClicked();
                break;
            case R.id.button_google_login:
                googleLogin();
                break;
            case R.id.button_login:
                fentanoLoginClicked();
                break;
            case R.id.button_apple_login:
                appleLogin();
                break;
            case R.id.textview_find_password:
                findPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: extras are read first, naverLogin and callbackManager are built before
     * initViews uses them, and the Kakao callback is added before any Kakao button can be pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        userService = UserService.getInstance(this);
        injectExtras();
        naverLogin = new NaverLoginPlugin(this);
        // Pauses any playing media while the login screen is shown.
        MediaPlayerController.getInstance(this, null).pausePlayer();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        Session.getCurrentSession().addCallback(mySessionCallback);
        initViews();

        // Clears earlier SNS login state in UserService before any new sign-in attempt.
        userService.snsLogout();

        // requestIdToken with the web client id is what makes account.getIdToken() available for
        // the Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mAuth = FirebaseAuth.getInstance();
    }

    /**
     * Removes the Kakao callback so the session no longer calls into this activity, then signs out
     * of Firebase and Naver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Session.getCurrentSession().removeCallback(mySessionCallback);
        signOut();
        naverLogin.logOut();
    }

    /**
     * Loads the Kakao user and, when the nickname is null or "undefined", falls back to the
     * KakaoTalk profile and then the Story profile. The numeric Kakao id is sent as its decimal
     * string.
     */
    public void onKakaoSessionOpened() {
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                // Unlike the profile fallbacks, this path does not log out the Kakao session.
                logger.e(errorResult);
                PikiToast.show(R.string.KAKAO_LOGIN_FAILED);
                hideProgressDialog();

            }

            @Override
            public void onSuccess(MeV2Response userProfile) {
                final String user_profile_nickname = userProfile.getNickname();
                final String user_profile_snsid = String.valueOf(userProfile.getId());
                final String user_profile_thumbnailImage = userProfile.getThumbnailImagePath();
                final String user_profile_access_token = Session.getCurrentSession().getAccessToken();
                if (user_profile_nickname == null || "undefined".equals(user_profile_nickname)) {
                    getMoreKakaoTalkProfile(user_profile_snsid, user_profile_nickname, user_profile_thumbnailImage, user_profile_access_token);
                } else {
                    loginBySns("K", user_profile_snsid);
                }
            }
        });
    }

    /**
     * Re-reads the extras whenever the intent is replaced, so a reused instance picks up the new
     * isBack or previous intent.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras();
    }

    /**
     * CLEAR_TOP drops any screens above an existing home screen.
     */
    public void showHomeActivity() {
        Setting.setFirstLaunch(getApplicationContext(), Setting.FIRST_TYPE_FALSE);
        HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    /**
     * Connects the live quiz and posts a logged-in event, then routes in priority order: the
     * previous intent, then back to the caller when isBack is set, and otherwise the home screen.
     */
    public void showOriginalActivity() {
        LiveKit.getInstance().connectLiveQuiz(null);

        RxEventBus_.getInstance_(this).post(new LoginStatusEvent(true));

        if (previousIntent != null) {
            startActivity(previousIntent);
            finish();

            String shortClassName = previousIntent.getComponent().getShortClassName();

            if (shortClassName.contains("ContentActivity")) {
            }
        } else if (isBack) {
            onBackPressed();
        } else {
            HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            finish();
        }
    }

    /**
     * With walkthroughIndex absent (-1), sign-up opens with -1; with 0, it opens with 0; any other
     * value opens nothing.
     */
    public void showSignupActivity() {
        Intent intent = this.getIntent();

        if (intent != null) {
            int walkthroughIndex = intent.getIntExtra("walkthroughIndex", -1);

            if (walkthroughIndex != -1) {
                if (walkthroughIndex == 0) {
                    goSignupActivity(0);
                }
            } else {
                goSignupActivity(-1);
            }
        }

    }

    /**
     * Uses the second message view, separate from the email error view; clearLoginError empties
     * both.
     */
    public void showSnsLoginError(int strId) {
        emptyAccountMentView.setVisibility(View.VISIBLE);
        emptyAccountMentView.setText(strId);
    }

    public boolean validEmail(String value) {
        if (value == null || Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+", Pattern.CASE_INSENSITIVE).matcher(value).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Has a private constructor, so only this activity creates it. It receives the Kakao session
     * outcome after the open started in kakaotalkLoginClicked.
     */
    public class MySessionStatusCallback implements ISessionCallback {
        private MySessionStatusCallback() {
        }

        @Override
        public void onSessionOpened() {
            // Shown again here because kakaotalkLoginClicked hid it right after opening a closed
            // session.
            showProgressDialog();
            onKakaoSessionOpened();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            logger.e(exception);
            PikiToast.show(R.string.LOGIN_ERROR_SYSTEM_FAULT);
            hideProgressDialog();
        }
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, boolean isBack) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_IS_BACK_EXTRA, isBack);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Defaults to style 1, so any code other than "A102" gets the style-1 title, text and image.
     * The close listener captures the index to advance the chain.
     */
    private void showWarningDialog(int index) {
        String code = mAlertList.get(index).getCode();
        String title = getString(R.string.WARNING_TITLE_STYLE_1_MSG);
        String desc = getString(R.string.WARNING_DESC_STYLE_1_MSG);
        int imgRes = R.drawable.warning_1;

        if (code.equals("A101")) {
            title = getString(R.string.WARNING_TITLE_STYLE_1_MSG);
            desc = getString(R.string.WARNING_DESC_STYLE_1_MSG);
            imgRes = R.drawable.warning_1;
        } else if (code.equals("A102")) {
            title = getString(R.string.WARNING_TITLE_STYLE_2_MSG);
            desc = getString(R.string.WARNING_DESC_STYLE_2_MSG);
            imgRes = R.drawable.warning_2;
        }

        WarningDialog.Builder builder = new WarningDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(desc);
        builder.setImgRes(imgRes);
        builder.setOnCloseListener(() -> onWarningDialogClosed(index));

        WarningDialog dialog = builder.create();
        dialog.show();
    }
}
