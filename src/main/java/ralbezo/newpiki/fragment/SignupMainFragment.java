/*
 * Runs the signup entry screen, which offers email signup, several social logins and a link to the
 * login screen. Each social flow gets an id from its provider and passes it, with a one-letter
 * type, to loginBySns. Success leads either to a phone-supplement screen or to a server alert
 * check. That check shows warning dialogs one at a time and then opens home. The Kakao flow starts
 * from a session callback and falls back from the account profile to the KakaoTalk profile and
 * then the KakaoStory profile; it ends in loginBySns or in an existence check that opens the
 * signup activity. onCreate wires the provider callbacks and clears earlier SNS logins, and
 * onActivityResult hands results to Facebook, then Kakao, then Google.
 */
package ralbezo.newpiki.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.activity.NewSignupActivity;
import ralbezo.newpiki.activity.SupplySignActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Alert;
import ralbezo.newpiki.model.Alerts;
import ralbezo.newpiki.model.NonMember;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.UserSns;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.notification.NotificationManager;
import ralbezo.newpiki.service.AsyncCallback;
import ralbezo.newpiki.service.NotificationService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.NaverLoginPlugin;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.RestrainDialog;
import ralbezo.newpiki.view.WarningDialog;

/**
 * 회원가입 메인 Fragment
 */
public class SignupMainFragment extends BaseFragment implements View.OnClickListener {
	
	public static final String TAG = BaseFragment.class.getSimpleName();
	/**
	 * Passed to startActivityForResult in googleLogin and matched in onActivityResult; that branch
	 * is reached only if the Kakao session did not already consume the result.
	 */
	private static final int RC_SIGN_IN = 9001; // 구글 RC_SING_IN값 받아오기

	/**
	 * Receives every activity result forwarded in onActivityResult; facebookCallback is registered
	 * with it both through LoginManager and through the LoginButton.
	 */
	public CallbackManager callbackManager;
	public NotificationService notificationService;
	public UserService userService;
	private User user = new User();
	private UserSns userSns = new UserSns();
	private boolean isWalkthrough = false;
	/**
	 * -1 means the screen was not opened from the walkthrough; onClick uses it to choose between
	 * finishing and going home, and goLoginActivity forwards it.
	 */
	private int walkthroughIndex = -1;
	private User receiveUser;
	/**
	 * Alerts left after filtering; showWarningDialog(int) and onWarningClosed index into it, so
	 * showWarningDialog(List) must fill it first.
	 */
	private List<Alert> mAlertList;
	private boolean isBack;
	/**
	 * Kept so onDestroy removes the callback from the same Session instance it was added to in
	 * onCreate.
	 */
	private Session session;

	/**
	 * Bound to the main looper so the toasts posted from loginBySns failures are shown on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Created in onAttach, which runs before onCreate, so the id callback set in onCreate finds it
	 * non-null.
	 */
	private NaverLoginPlugin naverLoginPlugin;
	private FirebaseAuth mAuth; // 구글 계정 로그인에 사용
	private GoogleSignInClient mGoogleSignInClient; // 구글 계정 로그인에 사용

	public static SignupMainFragment newInstance() {
		return new SignupMainFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notificationService = NotificationService.getInstance(getActivity());
		userService = UserService.getInstance(getActivity());
		// Stops any playback before the login screen takes over.
		MediaPlayerController.getInstance(getActivity(), null).pausePlayer();
		// 이전 로그인 정보를 삭제

		userService.snsLogout();
		receiveUser = new User();

		callbackManager = CallbackManager.Factory.create();
		// Lets results forwarded through callbackManager reach facebookCallback; initViews
		// registers the same callback on the LoginButton too.
		LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
		session = Session.getCurrentSession();
		// After a session opens from kakaotalkLoginClicked, MySessionStatusCallback starts the
		// profile lookup; onDestroy removes this registration.
		session.addCallback(mySessionCallback);

		// 로그인 시에 사용하는 부분
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.default_web_client_id))
				.requestEmail()
				.build();
		// requestIdToken with the web client id makes the returned account carry the ID token that
		// firebaseAuthWithGoogle exchanges for a Firebase credential.
		mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
		// Initialize Firebase Auth
		mAuth = FirebaseAuth.getInstance();

		// The plugin reports the Naver sns id here, and it goes to loginBySns with type "N".
		naverLoginPlugin.setOnSnsIdCallBack((String snsId) -> loginWithNaver(snsId));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_signup_main, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this, the destroyed fragment would still receive Kakao session events.
		session.removeCallback(mySessionCallback);
		if(naverLoginPlugin != null) {
			naverLoginPlugin.logOut();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Facebook sees every result first; if Kakao consumes it the method returns, so neither
		// super nor the Google branch runs.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);

		// 구글 로그인 처리 부분
		if (requestCode == RC_SIGN_IN) {
			// The Task returned from this call is always completed, no need to attach
			// a listener.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				// Google Sign In was successful, authenticate with Firebase

				GoogleSignInAccount account = task.getResult(ApiException.class);
				// Only the account id is logged; its ID token goes on to Firebase.
				Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
				firebaseAuthWithGoogle(account.getIdToken());
			} catch (ApiException e) {
				// Google Sign In failed, update UI appropriately
				Log.w(TAG, "Google sign in failed", e);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_close:
			// -1 means no walkthrough, so the activity just closes; otherwise goHomeActivity also
			// marks the first launch as done.
			if (walkthroughIndex == -1) {
				getActivity().finish();
			} else {
				goHomeActivity();
			}
			break;
		case R.id.button_email_account:
			goSignupActivity();
			break;
		case R.id.button_naver_login:
			// The Naver button is visible only when MainApplication.displayNaverLogin is set, and
			// the plugin is checked before use.
			if(naverLoginPlugin != null){
				naverLoginPlugin.login();
			}
			break;
		case R.id.button_kakao_account:
			kakaotalkLoginClicked();
			break;

		case R.id.button_apple_login:
			appleLogin();
			break;
		// 구글 로그인 버튼을 클릭했을 경우
		case R.id.button_google_login:
			googleLogin();
			break;

		case R.id.textview_login:
			goLoginActivity();
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		naverLoginPlugin = new NaverLoginPlugin(activity);
	}

	private void initViews(View view) {
		// Only visibility depends on the flag; the click listener below is attached either way.
		view.findViewById(R.id.button_naver_login).setVisibility(MainApplication.displayNaverLogin ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.button_close).setOnClickListener(this);
		view.findViewById(R.id.button_email_account).setOnClickListener(this);
		LoginButton facebookLoginButton = (LoginButton) view.findViewById(R.id.button_facebook_login);
		// Clears the button's built-in icons. setFragment makes login results return to this
		// fragment's onActivityResult.
		facebookLoginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		facebookLoginButton.registerCallback(callbackManager, facebookCallback);
		facebookLoginButton.setFragment(this);

		view.findViewById(R.id.button_kakao_account).setOnClickListener(this);
		view.findViewById(R.id.button_apple_login).setOnClickListener(this);
		view.findViewById(R.id.button_google_login).setOnClickListener(this);
		view.findViewById(R.id.button_naver_login).setOnClickListener(this);
		view.findViewById(R.id.textview_login).setOnClickListener(this);

	}

	/**
	 * 둘러보기에서 호출되는 부분
	 *
	 * @param walkthroughIndex
	 */
	public void setWalkthroughMode(boolean isWalkthrough, int walkthroughIndex) {
		// Called by the walkthrough before any click; the values drive onClick and
		// goLoginActivity.
		this.isWalkthrough = isWalkthrough;
		this.walkthroughIndex = walkthroughIndex;
	}
	private String parseFbBirthday(String birthday) {
		if (null != birthday && !birthday.isEmpty()) {
			String[] splitStr = birthday.split("/");
			if (splitStr.length == 3) {
				birthday = splitStr[2] + "-" + splitStr[0] + "-" + splitStr[1];
				return birthday;
			}
		}
		return null;
	}

	/**
	 * Moves through the alerts one dialog at a time; with two alerts, closing index 0 shows index
	 * 1, and closing index 1 (size - 1) opens home.
	 */
	private void onWarningClosed(int index) {
		if (index == mAlertList.size() - 1) {
			showOriginalActivity();
		} else {
			showWarningDialog(index + 1);
		}
	}

	private void checkAlerts() {
		// Runs after a login whose user has a phone. Both outcomes hide the progress dialog; a
		// failure or an empty list goes straight home, and a non-empty list goes through the
		// warning dialogs.
		RetrofitManager.getRestAdapter()
				.create(PikiServerApi.class)
				.checkAlerts(new Callback<Alerts>() {
					@Override
					public void failure(RetrofitError error) {
						hideProgressDialog();
						showOriginalActivity();
					}
					@Override
					public void success(Alerts alerts, Response response) {
						hideProgressDialog();
						if (alerts != null && alerts.getAlertList() != null && !alerts.getAlertList().isEmpty()) {
							showWarningDialog(alerts.getAlertList());
						} else {
							showOriginalActivity();
						}
					}
				});
	}

	/**
	 * Expects a UserSns under "userSns" and asks the server about its snsType and snsId. The
	 * result is handled on the main thread, and the subscription ends once the fragment pauses.
	 */
	private void checkExistUser(final Intent intent) {
		if (intent != null) {
			Serializable sns = intent.getSerializableExtra("userSns");
			if (sns == null) {
				PikiToast.show(R.string.COMMON_FAILURE_MESSAGE);
			} else {
				final UserSns us = (UserSns) sns;
				showProgressDialog();
				RetrofitManager.getRestAdapter()
						.create(PikiServerApi.class)
						.checkUserExist(us.getSnsType(), us.getSnsId())
						.compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.PAUSE))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(exist -> handleUserExistResult(intent, exist)
								, error -> handleSignupCheckError(error));
			}
		} else {
			// With no intent there is nothing to check, so the SNS session is logged out and the
			// progress dialog is closed.
			userService.logout();
			PikiToast.show(R.string.COMMON_FAILURE_MESSAGE);
			hideProgressDialog();
		}
	}

	/**
	 * Every error hides the progress dialog and logs out; only a FailureException gets a dialog
	 * chosen by its error code, and others end silently.
	 */
	private void handleSignupCheckError(Throwable e) {
		e.printStackTrace();
		hideProgressDialog();
		userService.logout();
		if (e instanceof FailureException) {
			DialogManager_.getInstance_(getContext()).showDialogByErrorCode(getContext(), ((FailureException) e).getErrorCode());
		}
	}

	/**
	 * true starts the given signup intent with its "user" and "userSns" extras; false shows the
	 * had-account toast and logs out.
	 */
	private void handleUserExistResult(Intent intent, Boolean exist) {
		hideProgressDialog();
		if (exist) {
			goSnsSignupActivity(intent);
		} else {
			PikiToast.show(R.string.LOGIN_HAD_ACCOUNT_ALERT);
			userService.logout();
		}
	}

	private void startSignUp() {
		if (isAvailable()) {
			Intent intent = new Intent(getActivity(), NewSignupActivity.class);
			userSns.setSnsType("F");
			intent.putExtra("user", receiveUser);
			intent.putExtra("userSns", userSns);
			checkExistUser(intent);
		}
	}



	/**
	 * Fetches the Kakao account. A null or literal "undefined" nickname sends the flow to the
	 * KakaoTalk profile; otherwise it logs in with type "K".
	 */
	public void onKakaoSessionOpened() {
		UserManagement.getInstance().me(new MeV2ResponseCallback() {

			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				logger.e(errorResult);
				PikiToast.show(R.string.KAKAO_LOGIN_FAILED);
				hideProgressDialog();
			}

			@Override
			public void onSuccess(MeV2Response result) {
				// The numeric Kakao id is turned into the string form that loginBySns and UserSns
				// use.
				String snsIdK = String.valueOf(result.getId());
				String snsNameK = result.getNickname();
				String snsPhotoK = result.getThumbnailImagePath();
				String accessToken = Session.getCurrentSession().getAccessToken();
				if (snsNameK == null || "undefined".equals(snsNameK)) {
					getMoreKakaoTalkProfile(snsIdK, snsNameK, snsPhotoK, accessToken);
				} else {
					loginBySns("K", snsIdK);
				}
			}
		});
	}

	/**
	 * Each failure callback shows a toast, closes the Kakao session and hides the progress dialog.
	 * On success the KakaoTalk nickname fills a missing name; for example, snsName "undefined"
	 * with a null KakaoTalk nickname stays "undefined" and goes on to the KakaoStory lookup.
	 */
	private void getMoreKakaoTalkProfile(String snsIdK, String snsName, String snsPhoto, String accessToken) {
		KakaoTalkService.requestProfile(new TalkResponseCallback<KakaoTalkProfile>() {
			@Override
			public void onFailure(ErrorResult errorResult) {
				logger.e(errorResult);
				PikiToast.show(R.string.LOGIN_ERROR_SYSTEM_FAULT);
				kakaoSessionClose();
				hideProgressDialog();
			}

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
			public void onSuccess(KakaoTalkProfile result) {
				String name = snsName;
				if ((name == null || "undefined".equals(name)) && result.getNickName() != null) {
					name = result.getNickName();
				}
				if (name != null && !"undefined".equals(name)) {
					loginBySns("K", snsIdK);
				} else {
					getMoreKakaoStoryProfile(snsIdK, name, snsPhoto, accessToken);
				}
			}
		});
	}

	/**
	 * Last fallback for a name. If the KakaoStory nickname does not supply one either, the flow
	 * fails; otherwise it builds a signup intent with type "K", id, access token, photo and name,
	 * and runs the existence check.
	 */
	private void getMoreKakaoStoryProfile(String snsIdK, String snsName, String snsPhoto, String accessToken) {
		KakaoStoryService.getInstance().requestProfile(new StoryResponseCallback<ProfileResponse>() {

			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				logger.e(errorResult);
				PikiToast.show(R.string.KAKAO_LOGIN_FAILED);
				kakaoSessionClose();
				hideProgressDialog();
			}

			@Override
			public void onFailure(ErrorResult errorResult) {
				logger.e(errorResult);
				PikiToast.show(R.string.SIGNUP_ERROR_SYSTEM_FAULT);
				kakaoSessionClose();
				hideProgressDialog();
			}

			@Override
			public void onNotSignedUp() {
				logger.e("onNotSignedUp called!");
				PikiToast.show(R.string.KAKAO_STORY_ERROR_DONT_EXIST_USER);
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
			public void onSuccess(ProfileResponse result) {
				String name = snsName;
				if ((name == null || "undefined".equals(name)) && result.getNickName() != null) {
					name = result.getNickName();
				}
				if (name == null || "undefined".equals(name)) {
					PikiToast.show(R.string.KAKAO_LOGIN_FAILED);
					kakaoSessionClose();
					hideProgressDialog();
					return;
				} else {
					Intent intent = new Intent(getActivity(), NewSignupActivity.class);
					// A new UserSns, so the intent carries only the Kakao values set here.
					userSns = new UserSns();
					userSns.setSnsType("K");
					userSns.setSnsId(snsIdK);
					userSns.setAccessToken(accessToken);
					user.setPhoto(snsPhoto);
					user.setName(name);
					intent.putExtra("user", user);
					intent.putExtra("userSns", userSns);
					checkExistUser(intent);
				}

			}

		});
	}

	/**
	 * Asks Kakao to log out so the next click finds the session closed and opens a new one; only a
	 * failure is logged.
	 */
	private void kakaoSessionClose() {
		UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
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
	 * A closed session is opened with the KakaoTalk auth type and the dialog is hidden at once;
	 * onSessionOpened shows it again when the result arrives. An open session is checked and
	 * reopened implicitly, and reports through the same callback.
	 */
	private void kakaotalkLoginClicked() {
		showProgressDialog();
		// 카카오@ 로그인 시도 수행

		Session currentSession = Session.getCurrentSession();
		if (currentSession.isClosed()) {
			Session.getCurrentSession().open(AuthType.KAKAO_TALK, this);
			hideProgressDialog();
		} else {
			currentSession.checkAndImplicitOpen();
		}
	}

	/**
	 * Common end point of every social flow: type letter plus provider id. On failure only a
	 * FailureException is handled. Two codes show a restraint dialog whose close logs the user
	 * out, "EC1001" and any other code post a toast, and other exceptions only hide the progress
	 * dialog.
	 */
	private void loginBySns(String type, String snsId) {
		showProgressDialog();
		userService.loginSns(type, snsId, new AsyncCallback<User>() {

			@Override
			public void failure(Throwable e) {
				hideProgressDialog();
				if (e instanceof FailureException) {
					String errorCode = ((FailureException) e).getErrorCode();
					if ("EC1819".equals(errorCode)) { // restrain account Code
						showRestrainDialog(getString(R.string.ACCOUNT_RESTRAIN_TITLE_MSG),
								getString(R.string.ACCOUNT_RESTRAIN_DESC_WITHOUT_EMAIL_MSG));
					} else if ("EC1818".equals(errorCode)) { // delete account Code
						showRestrainDialog(getString(R.string.ACCOUNT_DEL_TITLE_MSG),
								getString(R.string.ACCOUNT_DEL_DESC_WITHOUT_EMAIL_MSG));
					} else if ("EC1001".equals(errorCode)) {
						handler.post(() -> PikiToast.show(R.string.LOGIN_WITH_DELETED_ACCOUNT));
					} else {
						handler.post(() -> PikiToast.show(R.string.LOGIN_NEED_SIGNUP));
					}
				}
			}

			@Override
			public void success(User user) {
				// 배지 touching
				NotificationManager.getNotificationBadgeCount(getActivity());
				// A successful login marks the first launch as done and replaces the stored
				// non-member record with an empty one.
				Setting.setFirstLaunch(getActivity(), Setting.FIRST_TYPE_FALSE);
				userService.putNonMember(getActivity(), new NonMember());
				// A null or empty phone sends the user to SupplySignActivity and closes this
				// screen; otherwise a login event is tracked and the alerts are checked.
				if (TextUtils.isEmpty(user.getPhone())) {
					Intent intent = new Intent(getActivity(), SupplySignActivity.class);
					startActivity(intent);
					getActivity().finish();
				} else {
					EltetecTracking.getInstance().inappevent(getActivity(), "login", user.getAuthToken());
					checkAlerts();
				}
			}
		});
	}

	private void loginWithNaver(String naverId) {
		loginBySns("N", naverId);
	}

	/**
	 * The walkthrough index travels to the login screen; in walkthrough mode this screen stays on
	 * the back stack.
	 */
	private void goLoginActivity() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("walkthroughIndex", walkthroughIndex);
		startActivity(intent);
		if (!isWalkthrough) {
			getActivity().finish();
		}
	}

	private void goSignupActivity() {
		startActivity(new Intent(getActivity(), NewSignupActivity.class));
	}

	private void goSnsSignupActivity(Intent intent) {
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * CLEAR_TOP removes activities above an existing home instance, and this activity finishes as
	 * well.
	 */
	public void goHomeActivity() {
		Setting.setFirstLaunch(getActivity(), Setting.FIRST_TYPE_FALSE);
		HomeActivity_.intent(getActivity()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
		getActivity().finish();
	}

	/**
	 * 메인 엑티비티를 보여준다
	 */
	public void showOriginalActivity() {
		// Same as goHomeActivity but without updating the first-launch setting; the intent is
		// built from the fragment.
		HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
		getActivity().finish();
	}

	/**
	 * Receives Kakao session events: an open session shows progress and starts
	 * onKakaoSessionOpened, and a failed open shows a toast and hides progress.
	 */
	public class MySessionStatusCallback implements ISessionCallback {
		private MySessionStatusCallback() {
		}

		@Override
		public void onSessionOpened() {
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

	/**
	 * Drops "A200" entries; for example, [A200, A102] leaves [A102], so one dialog is shown and
	 * closing it opens home. A list of only "A200" goes straight home.
	 */
	private void showWarningDialog(List<Alert> list) {
		mAlertList = new ArrayList<>();

		for (Alert alert : list) {
			if (!alert.getCode().equals("A200")) { // A200 이 있을 경우 제외된 리스트를 만들어 준다
				mAlertList.add(alert);
			}
		}
		if (mAlertList.size() == 0) {
			showOriginalActivity();
		} else {
			showWarningDialog(0);
		}
	}

	/**
	 * Defaults to style 1 for any code other than "A102", including "A101". The close listener
	 * captures index so onWarningClosed knows which dialog to show next.
	 */
	private void showWarningDialog(int index) {
		String code = mAlertList.get(index).getCode();
		String titleMsg = getString(R.string.WARNING_TITLE_STYLE_1_MSG);
		String descMsg = getString(R.string.WARNING_DESC_STYLE_1_MSG);
		int imgRes = R.drawable.warning_1;
		if (code.equals("A101")) {
			imgRes = R.drawable.warning_1;
			titleMsg = getString(R.string.WARNING_TITLE_STYLE_1_MSG);
			descMsg = getString(R.string.WARNING_DESC_STYLE_1_MSG);
		} else if (code.equals("A102")) {
			imgRes = R.drawable.warning_2;
			titleMsg = getString(R.string.WARNING_TITLE_STYLE_2_MSG);
			descMsg = getString(R.string.WARNING_DESC_STYLE_2_MSG);
		}

		WarningDialog.Builder builder = new WarningDialog.Builder(getActivity());
		builder.setTitle(titleMsg);
		builder.setMessage(descMsg);
		builder.setImgRes(imgRes);
		builder.setOnCloseListener(() -> onWarningClosed(index));
		builder.create().show();
	}

	/**
	 * Closing the dialog logs the user out, so the restricted session does not stay signed in.
	 */
	private void showRestrainDialog(String titleMsg, String descMsg) {
		RestrainDialog.Builder builder = new RestrainDialog.Builder(getActivity());
		builder.setTitle(titleMsg);
		builder.setMessage(descMsg);
		builder.setOnCloseListener(() -> logoutUser());
		builder.create().show();
	}

	private void logoutUser() {
		UserService.getInstance(getActivity()).logout();
	}

	// 페이스북 로그인 콜백
	private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
		@Override
		public void onSuccess(LoginResult loginResult) {
			if(loginResult != null) {
				String snsId = loginResult.getAccessToken().getUserId();
				if(snsId != null) {
					loginBySns("F", snsId);
				}
			}
			LoginManager.getInstance().logOut();
		}

		@Override
		public void onCancel() {
			LoginManager.getInstance().logOut();
		}

		@Override
		public void onError(FacebookException error) {
			LoginManager.getInstance().logOut();
			error.printStackTrace();
			Logs.showLogs("TAG", "FacebookException : "+ error);
			PikiToast.show(R.string.ERROR_FACEBOOK_LOGIN_FAIL);
		}
	};

	/**
	 * The account chooser result returns to onActivityResult under RC_SIGN_IN.
	 */
	private void googleLogin(){
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	private void firebaseAuthWithGoogle(String idToken) {
		// showProgressBar
		showProgressDialog();

		// Only the ID token is used; the access-token argument is null.
		AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
		// The listener is tied to the activity, so Firebase drops it when that activity stops.
		mAuth.signInWithCredential(credential)
				.addOnCompleteListener(getActivity(), task -> onFirebaseSignInComplete(task));
	}

	/**
	 * Success logs in with type "G" and the Firebase uid; failure shows a fixed toast. The
	 * progress dialog is hidden after either branch.
	 */
	private void onFirebaseSignInComplete(Task<AuthResult> task){
		if (task.isSuccessful()) {
			// Sign in success, update UI with the signed-in user's information
			AuthResult result = task.getResult();
			FirebaseUser firebaseUser = result.getUser();
			loginBySns("G", firebaseUser.getUid());
		} else {
			// If sign in fails, display a message to the user.
			PikiToast.show("Authentication Failed.");
		}

		// hideProgressBar
		hideProgressDialog();
	}

	// The Kakao callback
	private final ISessionCallback mySessionCallback = new MySessionStatusCallback();

	/**
	 * Uses the provider profile's "sub" value as the id when present; otherwise it falls back to
	 * the Firebase uid.
	 */
	private void onAppleActivitySignIn(AuthResult authResult) {
		if (authResult.getAdditionalUserInfo().getProfile().containsKey("sub")) {
			loginBySns("A", (String) authResult.getAdditionalUserInfo().getProfile().get("sub"));
		} else {
			FirebaseUser user = authResult.getUser();
			loginBySns("A", user.getUid());
			Log.w(TAG, "user:"+user.getUid());
		}
	}

	/**
	 * A pending result means an earlier provider sign-in is still in progress, so that result is
	 * finished rather than starting a new flow. Failures in both paths are only logged, and this
	 * flow shows no progress dialog before loginBySns.
	 */
	private void appleLogin(){
		OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
		// Request additional information from the provider.
		provider.setScopes(new ArrayList<String>() {{
			add("email");
			add("name");
		}});

		Task<AuthResult> pendingResultTask = mAuth.getPendingAuthResult();
		if (pendingResultTask != null) {
			// There's something already here! Finish the sign-in for your user.

			pendingResultTask
					.addOnSuccessListener(
							authResult -> loginWithAppleResult(authResult))
					.addOnFailureListener(
							e -> Log.w(TAG, "checkPending:onFailure", e));
		} else {
			// There's no pending result so you need to start the sign-in flow.
			mAuth
					.startActivityForSignInWithProvider(/* activity= */ getActivity(), provider.build())
					.addOnSuccessListener(
							authResult -> onAppleActivitySignIn(authResult))
					.addOnFailureListener(
							e -> Log.w(TAG, "activitySignIn:onFailure", e));
		}
	}


	/**
	 * Picks the id the same way as onAppleActivitySignIn, for a result taken from a pending
	 * sign-in.
	 */
	private void loginWithAppleResult(AuthResult authResult) {
		if (authResult.getAdditionalUserInfo().getProfile().containsKey("sub")) {
			loginBySns("A", (String) authResult.getAdditionalUserInfo().getProfile().get("sub"));
		} else {
			FirebaseUser user = authResult.getUser();
			loginBySns("A", user.getUid());
		}
	}
}
