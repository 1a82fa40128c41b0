/*
 * Lets the signed-in user edit their profile: name, phone, intro, birthday, gender, keywords and
 * photo. It can also start account deletion, after the user logs in again through their SNS
 * provider. setData copies the persisted User into the working ModifyUser. Editors and dialogs
 * then write into modifyUser, while user stays as the baseline to compare against. Saving runs a
 * chain: saveUserInfo, checkUserName, a server phone check when the number changed,
 * checkIntroMessage, then changeUserinfo, which sends changed fields plus introMessage. An
 * RxEventBus Update subscription drives the save button; onActivityResult dispatches camera, crop,
 * album, keyword-picker and SNS login results.
 */
package ralbezo.newpiki.module.component.setting;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnSuccessListener;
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
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.ModifyUser;
import ralbezo.newpiki.model.SlangWord;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.BlockStatusManager;
import ralbezo.newpiki.module.component.notification.NotificationManager;
import ralbezo.newpiki.module.component.profile.KeyWordListActivity_;
import ralbezo.newpiki.module.model.KeyParent;
import ralbezo.newpiki.module.util.MemoryRepository;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.service.AsyncCallback;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.SlangWordService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.ImageUtils;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.NaverLoginPlugin;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.RestrainDialog;
import ralbezo.newpiki.view.pickerview.TimePickerDialog;
import ralbezo.newpiki.view.pickerview.data.Type;

/**
 * The public view, service and flag fields are not assigned in this class. They must be set before
 * afterViews runs, because initUI, initToolbar and setData dereference them immediately.
 */
public class ModifyProfileActivity extends BaseRxAppCompatActivity {
    private static final String TAG = ModifyProfileActivity.class.getSimpleName();
    /**
     * Values for mEditType. EDIT_PHOTO selects a square crop of at most 200x200 and the upload
     * type "PHOTO". Any other value gets an unconstrained crop and "BACKGROUND". The only shown
     * caller of showChooseDialog passes EDIT_PHOTO.
     */
    private static final int EDIT_PHOTO = 1;
    private static final int EDIT_BACKGROUND = 2;

    private static final String TAG_DATE_PICKER_DIALOG = "Datepickerdialog";

    /**
     * Request code for the Google sign-in intent, matched in onActivityResult before the Firebase
     * credential exchange.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * onActivityResult tells results apart only by request code, so these must stay distinct from
     * RC_SIGN_IN and from the Crop request codes it also checks.
     */
    private static final int REQUEST_CODE_KEY = 32;
    private static final int REQUEST_CODE_TAKE_PICTURE_CAMERA = 13;
    public CommonTitleBar toolbar;
    public MemoryRepository repository;
    public RxEventBus<RxEvent> eventBus;
    public UserService userService;
    public DialogManager dialogManager;
    public EditText nameEditText;
    public AppCompatEditText phoneEditText;
    public EditText introEditText;
    public EditText emailVerificationTextView;
    public View emailWrapper;
    public TextView birthdayTextView;
    public TextView genderTextView;
    public NestedScrollView scrollView;
    public TextView deleteAccountTextView;
    public View deleteAccountDivider;
    public View deleteAccountLayout;
    public AppCompatTextView tvKeyword;
    public SimpleDraweeView profileImage;

    /**
     * Read once in initUI; setting it later has no effect on the delete-account row.
     */
    public boolean hideDeleteAccount;
    /**
     * Null or empty falls back to the SETTING_PROFILE string in initToolbar.
     */
    public String altModifyProfileTitle;
    /**
     * Kept so showChooseDialog can refuse to stack a second action sheet while one is still
     * showing.
     */
    private MaterialDialog profilePhotoChooseDialog;

    /**
     * Character limits enforced by the afterTextChanged watchers, which truncate longer text and
     * show an alert.
     */
    private final int NAME_MAX_LENGTH = 14;
    private final int INTRO_MAX_LENGTH = 200;

    /**
     * Working copy that every editor writes into. onUserInfoUpdated sets it to null after a
     * successful save, which makes isSavedUserInfo true so back exits without the discard prompt.
     */
    public ModifyUser modifyUser;
    /**
     * Baseline loaded from userService in setData; changeUserinfo and checkUserName compare
     * modifyUser against it field by field.
     */
    private User user;
    /**
     * Null until initToolbar runs. RxTextView emits the current text as soon as it is subscribed
     * in initUI, before initToolbar, which is why onKeywordTextChanged null-checks it.
     */
    public TextView toolbarSave;
    /**
     * Camera output location, turned into a FileProvider content URI on Android N and above;
     * onActivityResult crops from it after the capture returns.
     */
    private Uri mImageCaptureUri;
    private SlangWordService slangWordService;

    /**
     * The active Update-event subscription. Null or unsubscribed means none is active, and
     * initEventBus will create a new one.
     */
    private Subscription subscription;

    /**
     * Set when the photo chooser opens. beginCrop, handleCrop and the upload callback read it
     * later, so it must not change between choosing and uploading.
     */
    private int mEditType;
    /**
     * Holds the upload response message, which is stored as the photo or background id in
     * modifyUser.
     */
    private String photoTimId;

    private final Logger logger = LoggerFactory.getLogger("profilebugfix", getClass());

    private NaverLoginPlugin naverLogin;
    private FirebaseAuth mAuth;

    /**
     * Dialog index: -1 for none, 0 for "F", 1 for any other sex value.
     */
    private int tempGender = -1;
    private GoogleSignInClient mGoogleSignInClient;

    public CallbackManager callbackManager;
    public KakaoSessionStatusCallback kakaoSessionCallback;
    /**
     * Comma-joined emoji+keyword text of the last keyword-picker result; onKeywordTextChanged
     * compares modifyUser's keywords against it.
     */
    private StringBuilder sbKeyBuilder = new StringBuilder();


    /**
     * Builds the SNS clients used only to re-verify identity before deletion: Google with an ID
     * token request for Firebase, the Naver plugin, a Facebook CallbackManager and the Kakao
     * session callback. It then runs the block-status check.
     */
    public void afterInject() {
        slangWordService = SlangWordService.getInstance(this);
        mAuth = FirebaseAuth.getInstance();

//google login set
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

//naver login set
        naverLogin = new NaverLoginPlugin(this);
        // The Naver plugin delivers the account id here, and it goes straight to the deletion
        // screen with type "N".
        naverLogin.setOnSnsIdCallBack(snsId -> onNaverSnsIdReceived(snsId));

//facebook login set
        callbackManager = CallbackManager.Factory.create();
        // Facebook results only arrive if onActivityResult forwards them to callbackManager, which
        // it does for every result.
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);

//kakao login set
        kakaoSessionCallback = new KakaoSessionStatusCallback();

        // When BlockStatusManager invokes this callback, the screen closes.
        new BlockStatusManager(this, () -> {
            finishActivity();
        }).checkBlockStatus();
    }

    /**
     * initUI attaches the watchers before setData fills the fields. Filling them therefore fires
     * the watchers, which copy the same name and intro back into modifyUser. initToolbar must run
     * before setData so toolbarSave exists when the keyword text is set.
     */
    public void afterViews() {
        initUI();
        initToolbar();

        setData();
    }
    /**
     * Loads the baseline user, seeds modifyUser from it and renders every field. It can be called
     * again to refresh the screen from the persisted user.
     */
    public void setData(){
        // data init
        user = userService.getPersistUser();
        // Null intro and background become "". Later equality checks and setText calls then see a
        // string, and changeUserinfo always sends introMessage.
        user.setIntroMessage(TextUtils.isEmpty(user.getIntroMessage()) ? "" : user.getIntroMessage());
        user.setPhotoBackground(TextUtils.isEmpty(user.getPhotoBackground()) ? "" : user.getPhotoBackground());
        modifyUser.setUser(user);
        // Load profile image
        Uri uri = Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(user.getPhoto()));
        // Evicting this URI and clearing Fresco's memory caches forces a fresh fetch, so a photo
        // re-uploaded under the same URL is not shown from a stale cached bitmap.
        Fresco.getImagePipeline().evictFromMemoryCache(uri);
        Fresco.getImagePipeline().clearMemoryCaches();
        profileImage.setImageURI(uri);
        // Stored keywords are comma-joined; for example "Acat,Bdog" is shown as "Acat · Bdog". An
        // empty value shows the gray hint instead.
        tvKeyword.setText(TextUtils.isEmpty(modifyUser.getKeywords()) ? getString(R.string.SETTING_PROFILE_KEYWOR_HINT) : modifyUser.getKeywords().replaceAll(",", " · "));
        tvKeyword.setTextColor(ContextCompat.getColor(this, TextUtils.isEmpty(modifyUser.getKeywords()) ? R.color.color_CCCCCC : R.color.common_black));
        initAccountInfo(user);
        checkEditor();
    }

    /**
     * Wires the editors. The phone and keyword RxTextView subscriptions are not stored and stay
     * attached for the view's lifetime. Each emits once immediately with the current text.
     */
    private void initUI() {

        RxTextView.textChanges(phoneEditText)
            .subscribe(v -> {
                onPhoneTextChanged(v);
            });

        RxTextView.textChanges(tvKeyword)
                .subscribe(v -> {
                    onKeywordTextChanged(v);
                });

        introEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Watcher that caps the intro at INTRO_MAX_LENGTH and mirrors every edit into modifyUser.
        introEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                logger.d("beforeTextChanged - " + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                logger.d("onTextChanged - " + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting text that makes the intro 205 characters shows the alert and
                // deletes characters 200 to 205. Calling setText re-enters this watcher with 200
                // characters, which passes the check, so it cannot loop. The cursor then moves to
                // the end.
                if (s.toString().length() > INTRO_MAX_LENGTH) {
                    dialogManager.showAlert(ModifyProfileActivity.this, R.string.PROFILE_INTRO_LIMIT_MSG);
                    if (s.length() > INTRO_MAX_LENGTH) {
                        s = s.replace(INTRO_MAX_LENGTH, s.length(), "");
                    }
                    introEditText.setText(s);
                    introEditText.setSelection(INTRO_MAX_LENGTH);
                }
                // Runs for every edit, including clearing the field, so modifyUser always holds
                // the visible intro text.
                modifyUser.setIntroMessage(s.toString());
            }
        });
        // DONE and SEARCH only hide the keyboard; other actions keep their default handling.
        introEditText.setOnEditorActionListener((v, actionId, event) -> onIntroEditorAction(v, actionId, event));

        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Same truncation scheme as the intro watcher, with a 14-character limit; a 15th typed
        // character is removed and the nickname alert shown.
        nameEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().length() > NAME_MAX_LENGTH) {
                    dialogManager.showAlert(ModifyProfileActivity.this, R.string.SIGN_NICK_NAME_LIMIT_MSG);
                    if (s.length() > NAME_MAX_LENGTH) {
                        s = s.replace(NAME_MAX_LENGTH, s.length(), "");
                    }
                    nameEditText.setText(s);
                    nameEditText.setSelection(NAME_MAX_LENGTH);
                }

                // An empty name is written too. onSaveClicked blocks saving with an empty name,
                // and onNameEditorAction restores the old name on DONE.
                modifyUser.setName(s.toString());
            }
        });
        nameEditText.setOnEditorActionListener((v, actionId, event) -> onNameEditorAction(v, actionId, event));

        if (hideDeleteAccount) {
            deleteAccountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the user's values into the views. The email field is editable only when
     * needEmailVerification is true. The birthday text is built from covertBirthday's parts, each
     * followed by its year, month or day suffix and two spaces.
     */
    private void initAccountInfo(final User user) {
        nameEditText.setText(user.getName());

        if (TextUtils.isEmpty(user.getName())) {
            nameEditText.setHint(R.string.USER_NICKNAME_EMPTY_MSG);
            nameEditText.setHintTextColor(Color.BLACK); // hint 색상 바꾸기 - 검정색
        }

        if (TextUtils.isEmpty(user.getIntroMessage())) {
            introEditText.setText("");
        } else {
            introEditText.setText(user.getIntroMessage());
        }

        phoneEditText.setText(TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone());

        emailVerificationTextView.setEnabled(user.needEmailVerification());
        emailVerificationTextView.setText(user.getEmail());

        // For parts {"1990","05","01"}, this gives "1990" + year suffix + "  05" + month suffix +
        // "  01" + day suffix + "  ". Parts beyond the third also get the day suffix. A birthday
        // that fails to convert leaves the text empty.
        StringBuilder sb = new StringBuilder();
        if (user.getBirthday() != null) {
            String[] birthdays = Utils.covertBirthday(user.getBirthday());
            if (birthdays != null) {
                for (int i = 0; i < birthdays.length; i++) {
                    sb.append(birthdays[i]);
                    if (i == 0) {
                        sb.append(getString(R.string.ACCOUNT_BIRTH_Y));
                        sb.append("  ");
                    } else if (i == 1) {
                        sb.append(getString(R.string.ACCOUNT_BIRTH_M));
                        sb.append("  ");
                    } else {
                        sb.append(getString(R.string.ACCOUNT_BIRTH_D));
                        sb.append("  ");
                    }
                }
            }
            birthdayTextView.setText(sb.toString());
        } else {
            birthdayTextView.setText(R.string.PROFILE_BIRTHDAY_EMPTY_MSG);
        }

        // "F" shows the woman label; any other non-empty value shows the man label.
        if (!TextUtils.isEmpty(user.getSex())) {
            genderTextView.setText(getString("F".equals(user.getSex()) ? R.string.SIGNUP_WOMAN : R.string.SIGNUP_MAN));
        } else {
            genderTextView.setText(R.string.PROFILE_SEX_EMPTY_MSG);
        }
    }

    /**
     * Turns the save button on (blue) whenever the displayed keywords change while modifyUser's
     * keywords differ from the last picker result. It never turns the button off.
     */
    private void onKeywordTextChanged(CharSequence v) {
        if(!TextUtils.equals(modifyUser.getKeywords(), sbKeyBuilder.toString())){
            if(toolbarSave != null) {
                toolbarSave.setEnabled(true);
                toolbarSave.setTextColor(ContextCompat.getColor(this, R.color.color_29ACFB));
            }
        }

    }

    /**
     * Posts an Update only for non-empty text. Clearing the phone sends no event, so the button
     * keeps whatever state updateSaveButtonState last set.
     */
    private void onPhoneTextChanged(CharSequence v) {
        if(!TextUtils.isEmpty(v)) {
            eventBus.post(new RxEvent.Update());
        }
    }

    /**
     * The save button starts disabled; only Update events or keyword changes enable it. The back
     * icon is resized to 22dp square and routed through onBackPressed so the discard prompt
     * applies.
     */
    private void initToolbar() {
        toolbar.getLeftImageButton().setOnClickListener(v -> onBackButtonClicked(v));
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
        toolbarSave = toolbar.getRightTextView();
        toolbarSave.setEnabled(false);
        ViewGroup.LayoutParams p = toolbar.getLeftImageButton().getLayoutParams();
        p.height = ScreenUtils.dip2px(this, 22);
        p.width = ScreenUtils.dip2px(this, 22);
        toolbar.getLeftImageButton().setLayoutParams(p);

        toolbar.getCenterTextView().setText(TextUtils.isEmpty(altModifyProfileTitle) ? getString(R.string.SETTING_PROFILE) : altModifyProfileTitle);
        toolbarSave.setOnClickListener(v -> onSaveClicked(v));
    }

    /**
     * Entry point of the save flow. A null modifyUser, which is the case after a completed save,
     * does nothing. An empty name shows a dialog whose OK also disables the save button.
     */
    private void onSaveClicked(final View v) {
        if (modifyUser == null) {
            return;
        }

        if (TextUtils.isEmpty(modifyUser.getName())) {
            new MaterialDialog.Builder(this)
                .title(R.string.ACCOUNT_MODIFY_NEED_USER_NAME)
                .positiveText(R.string.COMMON_OK)
                .onPositive((dialog, which) -> disableSaveButton(dialog, which))
                .show();
            return;
        }

        saveUserInfo();
    }

    /**
     * Returns true to consume DONE or SEARCH after hiding the keyboard; other actions return
     * false.
     */
    private boolean onIntroEditorAction(final TextView v, final int actionId, final KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            DisplayUtil.hideSoftwareKeyboard(this, getCurrentFocus());
            return true;
        }
        return false;
    }

    /**
     * Enter key-down counts like DONE. If the field was emptied, the baseline name is put back
     * (and copied into modifyUser by the watcher) before the keyboard hides.
     */
    private boolean onNameEditorAction(final TextView v, final int actionId, final KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_SEARCH ||
            keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (TextUtils.isEmpty(nameEditText.getText().toString())) {
                nameEditText.setText(user.getName());
            }
            DisplayUtil.hideSoftwareKeyboard(this, getCurrentFocus());
            return true;
        }
        return false;
    }

    /**
     * Enabled only when both modifyUser's name and the phone field are non-empty; otherwise the
     * button is gray and disabled.
     */
    private void updateSaveButtonState(final RxEvent.Update rxEvent) {
        boolean enableButton = !TextUtils.isEmpty(modifyUser.getName()) &&
            !TextUtils.isEmpty(phoneEditText.getText());
        toolbarSave.setEnabled(enableButton);
        toolbarSave.setTextColor(ContextCompat.getColor(this, enableButton ? R.color.color_29ACFB : R.color.color_d8d8d8));
    }

    private void disableSaveButton(final MaterialDialog dialog, final DialogAction which) {
        toolbarSave.setEnabled(false);
    }

    /**
     * Prompts only when both user and modifyUser are present and isModified reports a change. The
     * positive "keep" button just dismisses the dialog; the negative one leaves without saving.
     */
    @Override
    public void onBackPressed() {
        if (!isSavedUserInfo() && isModifiedUserInfo()) {
            new MaterialDialog.Builder(this)
                .title(R.string.ACCOUNT_MODIFY_DISCARD_DIALOG_TITLE)
                .titleColor(ContextCompat.getColor(this,R.color.common_black))
                .content(R.string.ACCOUNT_MODIFY_DIALOG_DESC)
                .contentColor(ContextCompat.getColor(this,R.color.color_9b9b9b))
                .positiveText(R.string.COMMON_KEEP)
                .negativeText(R.string.COMMON_FORBIDEN)
                .onPositive((dialog, which) -> dialog.dismiss())
                .onNegative((dialog, which) -> discardChangesAndExit(dialog, which))
                .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls super.onBackPressed directly, because calling onBackPressed would evaluate the
     * unsaved-changes check again and reopen the prompt.
     */
    private void discardChangesAndExit(final MaterialDialog dialog, final DialogAction which) {
        dialog.dismiss();
        super.onBackPressed();
    }

    private void onBackButtonClicked(final View v) {
        onBackPressed();
    }

    /**
     * True once either object is null, which happens after onUserInfoUpdated clears both; it is
     * checked first so isModifiedUserInfo never sees a null modifyUser.
     */
    private boolean isSavedUserInfo() {
        return user == null || modifyUser == null;
    }

    private boolean isModifiedUserInfo() {
        return modifyUser.isModified(user);
    }

    /**
     * Idempotent: it subscribes only when no live subscription exists. Update events are handled
     * on the main thread. An error ends the stream after printing it, and the next call then
     * re-subscribes.
     */
    private void initEventBus() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = eventBus.observeEvent(RxEvent.Update.class)
                .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(update -> updateSaveButtonState(update), Throwable::printStackTrace);

        }
    }

    /**
     * onStart and onResume both call initEventBus; the second call is a no-op while the first
     * subscription is alive.
     */
    @Override
    public void onStart() {
        super.onStart();
        initEventBus();
    }

    /**
     * Pairs with onStart and onResume. Between this and the next onResume or failed save, Update
     * events do not reach updateSaveButtonState.
     */
    @Override
    public void onPause() {
        super.onPause();
        unsubscribeEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        initEventBus();
        sendGALog();
    }

    /**
     * Removes the Kakao callback and ends the Kakao, Naver and Firebase sessions that deletion
     * re-verification may have opened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Session.getCurrentSession().removeCallback(kakaoSessionCallback);

        kakaoSessionClose();

        naverLogin.logOut();
        mAuth.signOut();
    }
    /**
     * Setting the field to null afterwards makes initEventBus create a fresh subscription next
     * time.
     */
    private void unsubscribeEvent() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /*
     * Start edit profile.
     * */
    public void profileImage() {
        showChooseDialog(EDIT_PHOTO);
    }


    /**
     * Ignored while a chooser is already showing, so mEditType is set only when a new sheet
     * actually opens.
     */
    private void showChooseDialog(int type) {
        if (profilePhotoChooseDialog == null || !profilePhotoChooseDialog.isShowing()) {
            mEditType = type;
            profilePhotoChooseDialog = new MaterialDialog.Builder(ModifyProfileActivity.this)
                    .title(R.string.ACCOUNT_ACTIONSHEET_TITLE)
                    .items(R.array.accountEditActionSheetItem)
                    .itemsColorRes(R.color.common_font_black)
                    .itemsCallback((dialog, itemView, position, text) -> onPhotoSourceSelected(dialog, itemView, position, text))
                    .show();
        }
    }
    /* EditType : 1 - 프로필 사진, 2- 백그라운드 사진 */
    private void onPhotoSourceSelected(final MaterialDialog dialog, final View itemView, final int position, final CharSequence text) {
        // Position 0 is the camera and position 1 the album, so this order must match the items in
        // accountEditActionSheetItem.
        switch (position) {
            case 0:
                // If any of the three permissions is missing, all three are requested with code 0
                // and the camera is not started in this call. Choosing the camera again after
                // granting proceeds to capture.
                if (ContextCompat.checkSelfPermission(ModifyProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(ModifyProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(ModifyProfileActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ModifyProfileActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
                mImageCaptureUri = FileHelper.getDestinationUri(ModifyProfileActivity.this);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    mImageCaptureUri = FileProvider.getUriForFile(ModifyProfileActivity.this, "ralbezo.newpiki.provider", new File(mImageCaptureUri.getPath()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE_CAMERA);
                break;
            case 1:
                // Opens the album picker; its result returns with Crop.REQUEST_PICK.
                Crop.pickImage(ModifyProfileActivity.this);
                break;
        }
    }

    /**
     * Shows the email certification alert only while the user still needs email verification;
     * otherwise the tap does nothing.
     */
    public void emailWrapper() {
        if (user.needEmailVerification()) {
            dialogManager.showEmailCertAlert(this, user.getEmail());
        }
    }

    /**
     * Each crop writes to a new UUID-named file in the cache directory, so earlier outputs are
     * never overwritten. The profile photo is cropped square with at most 200x200; other types
     * have no size or aspect limit.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), UUID.randomUUID().toString()));

        int w = mEditType == EDIT_PHOTO ? 200 : 720;
        int h = mEditType == EDIT_PHOTO ? 200 : 360;

        if (mEditType == EDIT_PHOTO) {
            Crop.of(source, destination)
                    .withMaxSize(w, h)
                    .asSquare()
                    .start(this);
        } else {
            Crop.of(source, destination)
                    .start(this);
        }
    }

    /**
     * Every result passes through all the handlers in turn: the keyword picker, Facebook's
     * callbackManager, the Kakao session, Google sign-in, then the image steps. Each handler only
     * reacts to its own request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_KEY){
            // The picker must return a list under "key". Each bean becomes emoji+keyword, joined
            // with commas; for example, beans ("A","cat") and ("B","dog") give "Acat,Bdog", shown
            // as "Acat · Bdog".
            List<KeyParent.KeywordListBean> datas = (List<KeyParent.KeywordListBean>) data.getSerializableExtra("key");
            // Cleared first so a new pick replaces the previous one instead of appending to it.
            sbKeyBuilder.setLength(0);
            tvKeyword.setTextColor(ContextCompat.getColor(this, R.color.common_black));
            for (KeyParent.KeywordListBean dataBean: datas) {
                if (sbKeyBuilder.length() > 0) {
                    sbKeyBuilder.append(",");
                }
                sbKeyBuilder.append(dataBean.emoji + dataBean.keyword);
            }

            modifyUser.setKeywords(sbKeyBuilder.toString());
            // The keywords are handed to userService.updateUser right away, outside the save chain
            // in changeUserinfo.
            userService.updateUser(modifyUser);
            tvKeyword.setText(sbKeyBuilder.toString().replaceAll(",", " · "));
        }

        // facebook
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // kakao
        Session kSession = Session.getCurrentSession();
        if(kSession != null){
            kSession.handleActivityResult(requestCode, resultCode, data);
        }

        // Google
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in failed, which only logs. On success the
            // Google ID token is exchanged for a Firebase credential.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e);
            }
        }

        // The image steps chain through this switch: a camera or album result starts a crop, and a
        // finished crop is processed and uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE_CAMERA:
                    if (mImageCaptureUri != null) {
                        beginCrop(mImageCaptureUri);
                    }
                    break;
                case Crop.REQUEST_CROP: // crop finished
                    handleCrop(resultCode, data);
                    break;
                case Crop.REQUEST_PICK: // image picked from the album
                    // An album result without a data URI ends handling here; this is the last
                    // step, so nothing else is skipped.
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    final Uri sourceUri = ImageUtils.getAlbumSourceUri(this, data);
                    if (sourceUri != null) {
                        beginCrop(sourceUri);
                    }
                    break;
            }
        } else {
            // crop error
            if (404 == resultCode) {
                PikiToast.show(R.string.PROFILE_CROP_ERROR);
            }
        }
    }

    /**
     * Rotates the cropped bitmap with ImageUtils and stores it in FileHelper's crop file. It shows
     * that local file at once for a profile photo, then uploads it. Nothing happens when the
     * result carries no extras.
     */
    private void handleCrop(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            final Bundle extras = data.getExtras();
            final File imageFile = FileHelper.getCropFile(this);

            if (extras != null) {
                ImageUtils.storeImage(ImageUtils.rotateBitmap(new File(Crop.getOutput(data).getPath()).getAbsolutePath()), imageFile);

                Uri uri = new Uri.Builder()
                        .scheme("file")
                        .path(imageFile.getAbsolutePath())
                        .build();
                if (mEditType == EDIT_PHOTO) {
                    profileImage.setImageURI(uri);
                }

                updateUserPhoto(imageFile.getAbsolutePath());
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            PikiToast.show(Crop.getError(data).getMessage());
        }
    }

    /**
     * Uploads the image as multipart with type "PHOTO" or "BACKGROUND". On success the returned id
     * goes into modifyUser, and the profile only changes on the server when changeUserinfo later
     * sends it. On failure modifyUser is left unchanged and a toast shows.
     */
    public void updateUserPhoto(String imagePath) {
        if (TextUtils.isEmpty(imagePath))
            return;

        final String type = (mEditType == EDIT_PHOTO) ? "PHOTO" : "BACKGROUND";
        showProgressDialog();
        TypedFile uploadImage = new TypedFile("multipart/form-data", new File(imagePath));
        RetrofitManager.getRestAdapter()
            .create(PikiServerApi.class)
                .uploadPhotoFile(uploadImage, type, new Callback<Success>() {
                    @Override
                    public void success(Success result, Response response) {
                        photoTimId = result.getMessage();
                        logger.d("uploaded complete!! >> new photo: %s", photoTimId);
                        if (mEditType == EDIT_PHOTO) {
                            // For a profile photo the local cropped path is also kept in the
                            // repository, next to the new photo id.
                            modifyUser.setPhoto(photoTimId);
                            repository.setLocalCroppedProfileImagePath(imagePath);
                        } else if(mEditType == EDIT_BACKGROUND){
                            modifyUser.setPhotoBackground(photoTimId);
                        }

                        hideProgressDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        PikiToast.show(R.string.PROFILE_UPLOAD_FAIL);
                    }
                });
    }

    /**
     * Opens the keyword picker; its list result is handled under REQUEST_CODE_KEY in
     * onActivityResult.
     */
    public void keywordLayout(){
        KeyWordListActivity_.intent(this)
                .isFromHome(false)
                .startForResult(REQUEST_CODE_KEY);
    }

    /**
     * Public entry for the birthday row; it opens showPickBirthDayDialog, which works out the
     * picker's starting date itself.
     */
    public void birthdayLayout() {

        int year = 0;
        int month = 0;
        int day = 0;
        String[] birthdays = null;
        // birthday from local db
        if(user != null) {
             birthdays = Utils.covertBirthday(user.getBirthday());
            if (birthdays != null) {
                year = Integer.parseInt(birthdays[0]);
                month = Integer.parseInt(birthdays[1]);
                day = Integer.parseInt(birthdays[2]);
            }
        }
        // birthday from update
        if(modifyUser != null){
            birthdays = Utils.covertBirthday(modifyUser.getBirthday());
            if (birthdays != null) {
                year = Integer.parseInt(birthdays[0]);
                month = Integer.parseInt(birthdays[1]);
                day = Integer.parseInt(birthdays[2]);
            }
        }

        // not yet birthday
        if(birthdays == null) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        showPickBirthDayDialog();
    }

    /**
     * Used as the block-status callback.
     */
    private void finishActivity() {
        finish();
    }

    /**
     * Starts the picker at modifyUser's birthday if it converts, else the user's, else today. It
     * limits the range from 1 January 1900 to now, so a future date cannot be picked.
     */
    private void showPickBirthDayDialog() {
        String[] birthdays = null;
        int year = 0;
        int month = 0;
        int day = 0;
        // birthday from local db
        if(user != null) {
            birthdays = Utils.covertBirthday(user.getBirthday());
            if (birthdays != null) {
                year = Integer.parseInt(birthdays[0]);
                // Calendar months are zero-based, so month 05 becomes index 4 here, just as in the
                // modifyUser branch below.
                month = Integer.parseInt(birthdays[1]) - 1;
                day = Integer.parseInt(birthdays[2]);
            }
        }
        // birthday from update
        if(modifyUser != null){
            birthdays = Utils.covertBirthday(modifyUser.getBirthday());
            if (birthdays != null) {
                year = Integer.parseInt(birthdays[0]);
                month = Integer.parseInt(birthdays[1]) - 1; // MONTH 는 java.util 에서 0부터 조회 , 1을 빼주어야 함 , b12 로 하면 1월이아니라 2월을 가르킴
                day = Integer.parseInt(birthdays[2]);
            }
        }


        // not yet birthday
        if(birthdays == null) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        Calendar selectCal = Calendar.getInstance();
        selectCal.set(Calendar.YEAR, year);
        selectCal.set(Calendar.MONTH, month);
        selectCal.set(Calendar.DAY_OF_MONTH, day);
        selectCal.set(Calendar.HOUR_OF_DAY, 0);
        selectCal.set(Calendar.MINUTE, 0);

        Calendar beginCal = Calendar.getInstance();
        // Lower bound 1900-01-01 00:00; it becomes the picker's minimum via setMinMillseconds.
        beginCal.set(Calendar.YEAR, 1900);
        beginCal.set(Calendar.MONTH, 0);
        beginCal.set(Calendar.DAY_OF_MONTH, 1);
        beginCal.set(Calendar.HOUR_OF_DAY, 0);
        beginCal.set(Calendar.MINUTE, 0);
        Date beginDate = beginCal.getTime();

        // The picker hands its selection to onBirthdaySet as a Calendar.
        new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId(getString(R.string.SETTING_PROFILE_BIRTHDAY))
                .setThemeColor(ContextCompat.getColor(this, R.color.common_font_black_25))
                .setMinMillseconds(beginDate.getTime())
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentTime(year, month, day, 0, 0)
                .setCallBack((timePickerView, millseconds) -> onBirthdaySet(timePickerView, millseconds))
                .build()
                .show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * Converts the zero-based month back to 1-12 and stores "yyyy-MM-dd". For example 1 May 1990
     * arrives as MONTH 4 and is saved as "1990-05-01". The picker's 1900 lower bound keeps the
     * year at four digits. The label changes only if covertBirthday accepts the string.
     */
    private void onBirthdaySet(final TimePickerDialog dialog, final Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        String birthDay = String.format("%4d-%02d-%02d", year, monthOfYear , dayOfMonth);
        modifyUser.setBirthday(birthDay);
        if (Utils.covertBirthday(modifyUser.getBirthday()) != null) {
            setBirthdayTextMode(modifyUser.getBirthday());

        }
    }


    /**
     * Preselects by modifyUser's sex: null gives no choice, "F" gives index 0, and anything else
     * index 1. tempGender is reset each time the dialog opens, so taps from a cancelled dialog are
     * forgotten. Cancel changes nothing.
     */
    public void genderLayout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DefaultDialog);
        int gender;
        if(modifyUser.getSex() == null){
            gender = -1;
        }
        else{
            gender = "F".equals(modifyUser.getSex()) ? 0 : 1;
        }
        tempGender = gender;

        builder.setSingleChoiceItems(new String[] {
                getString(R.string.SIGNUP_WOMAN),
                getString(R.string.SIGNUP_MAN)
        }, gender,
                (dialog, which) -> onGenderChosen(dialog, which));

        builder.setPositiveButton(R.string.COMMON_OK,
                (dialog, which) -> onGenderConfirmed(dialog, which));

        builder.setNegativeButton(R.string.COMMON_CANCEL,
                (dialog, which) -> {
                });
        builder.show();
    }

    private void onGenderChosen(final DialogInterface dialog, final int which) {
        // Holds the last tapped index until OK is pressed; it starts at the preselected index.
        tempGender = which;
    }

    /**
     * Index 0 stores "F"; any other value, including -1 when OK is pressed with nothing chosen,
     * stores "M". The label is then refreshed from modifyUser.
     */
    private void onGenderConfirmed(final DialogInterface dialog, final int which) {
        modifyUser.setSex(tempGender == 0 ? "F" : "M");
        genderTextView.setText(getString(modifyUser != null && "M".equals(modifyUser.getSex()) ? R.string.SIGNUP_MAN : R.string.SIGNUP_WOMAN));
    }

    /**
     * Public entry for the delete-account row.
     */
    public void deleteAccountTextView() {
        deleteAccount();
    }

    /**
     * NORMAL-level users with both an SNS session type and an SNS id stored must re-authenticate
     * through that provider first. Every other case opens the deletion screen with null type and
     * id.
     */
    private void deleteAccount() {
        String type = Setting.getSessionType(this);
        String id = Setting.getSnsId(this);
        if (user != null && "NORMAL".equals(user.getLevel())) {
            // NORMAL이고 , 세션에 SNS로그인타입 / id 가 있으면 SNS 연동 탈퇴
            if (type != null && !"".equals(type) && id != null && !"".equals(id)) {
                showWarningDialog(type);
            } else {
                showDeleteAccountActivity(null, null);
            }
        } else {  // Member  , Editor  일경우
            showDeleteAccountActivity(null, null);
        }
    }

    /**
     * Editor-level users never see the delete-account text or its divider.
     */
    private void checkEditor() {
        if (user != null && user.isEditorLevel()) {
            deleteAccountTextView.setVisibility(View.GONE);
            deleteAccountDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The warning cannot be dismissed by tapping outside it. "Yes" starts the provider login for
     * the stored type; "Cancel" only closes the dialog.
     */
    private void showWarningDialog (final String type) {
        MaterialDialog.Builder b = new MaterialDialog.Builder(this);

        b.cancelable(false);
        b.content(R.string.txt_sns_delete);
        b.positiveText(R.string.COMMON_YES)
                .onPositive((dialog, which) -> onSnsDeleteConfirmed(type, dialog, which));

        b.negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss());

        b.show();
    }

    private void onSnsDeleteConfirmed(final String type, final MaterialDialog dialog, final DialogAction which) {
        doSNSLogin(type);
    }
    //sns login
    private void doSNSLogin(final String type) {
        switch (type) {
            case "G":
                googleLogin();
                break;
            case "A":
                appleLogin();
                break;
            case "N":
                naverLogin.login();
                break;
            case "F":
                // A LoginButton that is never shown is registered on the shared callbackManager,
                // and performClick starts the Facebook login. Its result comes back through
                // onActivityResult.
                LoginButton facebookLogin = new LoginButton(this);
                facebookLogin.registerCallback(callbackManager, facebookCallback);

                facebookLogin.performClick();
                break;
            case "K":
                // The session callback is added before opening. An openable session reopens
                // implicitly from its cached state; otherwise a KakaoTalk login starts. Either way
                // onSessionOpened leads to onKakaoSessionOpened.
                Session session = Session.getCurrentSession();
                session.addCallback(kakaoSessionCallback);
                if (session.isOpenable()) {
                    session.checkAndImplicitOpen();
                } else {
                    Session.getCurrentSession().open(AuthType.KAKAO_TALK, this);
                }

                break;
        }
    }
    /**
     * Opens the deletion screen only when the Facebook user id equals the stored SNS id; a
     * different id shows the mismatch toast. All three outcomes log out of Facebook afterwards.
     */
    public FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {

            if(loginResult != null){
                String id = loginResult.getAccessToken().getUserId();
                String oldID = Setting.getSnsId(getApplicationContext());
                if(oldID != null && id != null && id.equals(oldID)){
                    showDeleteAccountActivity("F", oldID);
                }
                else{
                    PikiToast.show(R.string.ACCOUNT_NOT_MATCH_MSG);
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
        }
    };
    /**
     * Asks Kakao to log out; completion is ignored.
     */
    private void kakaoSessionClose() {
        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
            }
        });
    }
    /**
     * Created once in afterInject. It is registered only by the Kakao branch of doSNSLogin and
     * removed in onDestroy.
     */
    public class KakaoSessionStatusCallback implements ISessionCallback {

        private KakaoSessionStatusCallback() {
        }

        @Override
        public void onSessionOpened() {
            // 유저로그인 완료, 유저정보요청
            onKakaoSessionOpened();
        }

        @Override
        public void onSessionOpenFailed(KakaoException e) {
            logger.d(e);
            PikiToast.show(R.string.LOGIN_ERROR_SYSTEM_FAULT);
            hideProgressDialog();
        }
    }
    /**
     * Fetches the Kakao profile and compares its numeric id, as a string, against the stored SNS
     * id, just as the Facebook callback does. The Kakao session is closed only after a successful
     * fetch; the failure paths toast and hide the progress dialog.
     */
    public void onKakaoSessionOpened() {
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onSuccess(MeV2Response userProfile) {
                hideProgressDialog();
                if(userProfile != null){
                    String id = String.valueOf(userProfile.getId());
                    String oldID = Setting.getSnsId(getApplicationContext());
                    if(oldID != null && id != null && id.equals(oldID)){
                        showDeleteAccountActivity("K", oldID);
                    }
                    else{
                        PikiToast.show(R.string.ACCOUNT_NOT_MATCH_MSG);
                    }

                }
                kakaoSessionClose();
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                logger.d(errorResult);
                PikiToast.show(R.string.LOGIN_ERROR_SYSTEM_FAULT);
                hideProgressDialog();
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                logger.d(errorResult);
                PikiToast.show(R.string.KAKAO_LOGIN_FAILED);
                hideProgressDialog();
            }
        });
    }

    /**
     * The sign-in result returns to onActivityResult under RC_SIGN_IN.
     */
    private void googleLogin() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    /**
     * The progress dialog shown here is hidden in onGoogleAuthComplete. The listener is bound to
     * this activity, so Play services detaches it when the activity stops.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        showProgressDialog();

        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> onGoogleAuthComplete(task));
    }

    /**
     * @param task Task<AuthResult>
     */
    private void onGoogleAuthComplete(final Task<AuthResult> task) {
        // On success the Firebase uid is passed on as is to the deletion screen with type "G"; on
        // failure a fixed toast shows. Either way the progress dialog is hidden.
        if (task.isSuccessful()) {
            // Sign in success, continue with the signed-in user's id
            showDeleteAccountActivity("G", task.getResult().getUser().getUid());

        } else {
            // If sign in fails, display a message to the user.
            PikiToast.show("Authentication Failed.");
        }
        hideProgressDialog();
    }

    /**
     * Uses the "apple.com" provider with the email and name scopes. If a sign-in is already
     * pending on FirebaseAuth, it attaches to that instead of starting a second web flow. Failures
     * are only logged.
     */
    private void appleLogin() {
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
        provider.setScopes(new ArrayList<String>() {
            {
                add("email");
                add("name");
            }
        });
        Task<AuthResult> pending = mAuth.getPendingAuthResult();
        if (pending != null) {
            pending.addOnSuccessListener((OnSuccessListener<AuthResult>) authResult ->
                    onAppleCheckResult(authResult))
                .addOnFailureListener(e -> Log.w(TAG, "checkPending:onFailure", e));
        } else {
            mAuth
                .startActivityForSignInWithProvider(this, provider.build())
                .addOnSuccessListener(authResult -> onAppleSignInResult(authResult))
                .addOnFailureListener(e -> Log.w(TAG, "activitySignIn:onFailure", e));
        }
    }

    private void onAppleCheckResult(final AuthResult authResult) {
        String userId;
        // Prefers the "sub" claim from the provider profile as the Apple id and falls back to the
        // Firebase uid when it is absent; onAppleSignInResult uses the same rule.
        if (authResult.getAdditionalUserInfo().getProfile().containsKey("sub")) {
            userId = (String) authResult.getAdditionalUserInfo().getProfile().get("sub");
            showDeleteAccountActivity("A", userId);
        } else {
            userId = authResult.getUser().getUid();
            showDeleteAccountActivity("A", userId);
        }
    }

    private void onAppleSignInResult(final AuthResult authResult) {
        String userId;
        if (authResult.getAdditionalUserInfo().getProfile().containsKey("sub")) {
            userId = (String) authResult.getAdditionalUserInfo().getProfile().get("sub");
            showDeleteAccountActivity("A", userId);
        } else {
            FirebaseUser user = authResult.getUser();
            userId = user.getUid();
            showDeleteAccountActivity("A", userId);
            Log.w(TAG, "user:" + user.getUid());
        }
    }

    private void loginBySns (String type, String id) {
        showProgressDialog();
        userService.loginSns(type, id, new AsyncCallback<User>() {
            @Override
            public void success(User result) {
                NotificationManager.getNotificationBadgeCount(ModifyProfileActivity.this); // 🔔 배지 설정을 위함

                Setting.setFirstLaunch(getApplicationContext(), Setting.FIRST_TYPE_FALSE);

            }

            @Override
            public void failure(Throwable e) {
                hideProgressDialog();
                if(e instanceof FailureException) {
                    FailureException fe = (FailureException)e;
                    String errorCode = fe.getErrorCode();
                    if("EC1819".equals(errorCode)) { //RESTRICTED
                        showRestrainDialog( getString(R.string.ACCOUNT_RESTRAIN_TITLE_MSG),
                                getString(R.string.ACCOUNT_RESTRAIN_DESC_WITHOUT_EMAIL_MSG));
                    } else if("EC1818".equals(errorCode)) { //EMAIL_CERT
                        showRestrainDialog(
                                getString(R.string.ACCOUNT_DEL_TITLE_MSG),
                                getString(R.string.ACCOUNT_DEL_DESC_WITHOUT_EMAIL_MSG));
                    } else if ("EC1001".equals(errorCode)) {	//FORCED_LOGOUT
                        // Ignore
                    }
                }
            }
        });


    }
    /**
     * The plugin's id is forwarded unchanged as the Naver SNS id.
     */
    private void onNaverSnsIdReceived(final String tempCredential) {
        showDeleteAccountActivity("N", tempCredential);
    }

    /**
     * Opens the deletion screen with "snsType" and "snsId" extras; both are null when no provider
     * re-verification was needed.
     */
    private void showDeleteAccountActivity(String type, String snsId) {

        DeleteAccountActivity_.intent(this)
                .extra("snsType", type)
                .extra("snsId", snsId)
                .start();
    }

    /**
     * Keeps a password on the returned user: modifyUser's when set, otherwise the persisted one.
     * It then persists the user and clears user and modifyUser so the back check sees a saved
     * state. Finally it returns RESULT_OK with "changedSession" and closes through onBackPressed.
     */
    private void onUserInfoUpdated(final User user) {
        hideProgressDialog();

        // use persisted user data what is from login api.
        if (!TextUtils.isEmpty(modifyUser.getPassword())) {
            user.setPassword(modifyUser.getPassword());
        } else {
            user.setPassword(userService.getPersistUser().getPassword());
        }

        userService.setUser(user);
        ModifyProfileActivity.this.user = null;
        modifyUser = null;

        Intent intent = new Intent();
        intent.putExtra("changedSession", true);
        setResult(Activity.RESULT_OK,intent);

        onBackPressed();
    }

    /**
     * Re-subscribes to Update events, since saveUserInfo dropped them. Known error codes map to
     * fixed alerts, other FailureExceptions show the server message, and any other error shows a
     * generic toast.
     */
    private void onUserInfoUpdateFailed(final Throwable error) {
        hideProgressDialog();
        initEventBus();

        if (error instanceof FailureException) {
            FailureException e = (FailureException) error;
            if(e.getErrorCode().equals("ES0001")) {
                dialogManager.showAlert(ModifyProfileActivity.this, R.string.PROFILE_EMAIL_FORMAT_MSG);
            } else if(e.getErrorCode().equals("ES0005")) {
                dialogManager.showAlert(ModifyProfileActivity.this, R.string.PROFILE_EMAIL_OCCUPATION_MSG);
            } else if(e.getErrorCode().equals("ES0006")) {
                dialogManager.showAlert(ModifyProfileActivity.this, R.string.SIGNUP_ERROR_NICK_NAME);
            }else if(e.getErrorCode().equals("ES0007")) {
                dialogManager.showAlert(ModifyProfileActivity.this, R.string.SIGNUP_INPUT_NAME_ERROR);
            }else if(e.getErrorCode().equals("ES0008")) {
                dialogManager.showAlert(ModifyProfileActivity.this, R.string.SIGNUP_INPUT_NAME_GUIDE1);
            } else {
                dialogManager.showAlert(ModifyProfileActivity.this, e.getErrorMessage());
            }
        } else {
            PikiToast.show(R.string.PROFILE_UPDATE_FAIL);
        }
    }

    /**
     * Closing the restrain dialog logs the user out through UserService.
     */
    private void showRestrainDialog(final String title, final String content) {
        String restrainTitle = title;
        RestrainDialog.Builder builder = new RestrainDialog.Builder(this);
        builder.setTitle(restrainTitle);
        builder.setMessage(content);
        builder.setOnCloseListener( () -> {
            logoutUser();
        });
        RestrainDialog dialog = builder.create();
        dialog.show();
    }
    private void logoutUser() {
        UserService.getInstance(this).logout();
    }
    /**
     * Called on every onResume, so each return to this screen records another event.
     */
    public void sendGALog(){
        GATrackerService.getInstance(getBaseContext()).sendEventAppIn2GA("AOS_profile_modify");
    }

    // 생년월일 변경시 text형식 변경 #생년도 ~ 생월 ~ 생일 ~
    private void setBirthdayTextMode(final String birthday) {
        StringBuilder sb = new StringBuilder();

        String[] birthdays = Utils.covertBirthday(birthday);
        if (birthdays != null) {
            for (int i = 0; i < birthdays.length; i++) {
                sb.append(birthdays[i]);
                if (i == 0) {
                    sb.append(getString(R.string.ACCOUNT_BIRTH_Y));
                    sb.append("  ");
                } else if (i == 1) {
                    sb.append(getString(R.string.ACCOUNT_BIRTH_M));
                    sb.append("  ");
                } else {
                    sb.append(getString(R.string.ACCOUNT_BIRTH_D));
                    sb.append("  ");
                }
            }
        }
        birthdayTextView.setText(sb.toString());
    }

    /**
     * Drops the Update subscription first, so events during the save cannot re-enable the button.
     * Only onUserInfoUpdateFailed, onStart and onResume subscribe again.
     */
    private void saveUserInfo() {
        unsubscribeEvent();
        DisplayUtil.hideSoftwareKeyboard(this, getCurrentFocus());

        checkUserName();
    }

    // 비속어 체크 > 전화번호 체크 > 간단 소개 문구 체크 > 유저정보 변경

    private void checkUserName() {
        String userName = modifyUser.getName();

        if(!TextUtils.isEmpty(userName)) {
            SlangWord word = slangWordService.checkText(userName);
            if (word != null && !TextUtils.isEmpty(word.getType())) { // 비속어 체크 > 경고창
                modifyUser.setName(""); // 초기화
                showDialog(getString(R.string.USER_SLANG_TITLE_1_MSG), getString(R.string.USER_SLANG_DESC_1_MSG));
                return;
            }
        }

        // 이름 체크완료 > 전화번화 체크 추가
        if(!TextUtils.equals(phoneEditText.getText().toString(), user.getPhone())){ //이전 전화번호와 다를때만, 한번 조회후 변화없으면 추후에 추가 체크 못하게 하기위해서
            checkServerPhone(phoneEditText.getText().toString());
        }
        else{
            // 전화번호 변화 없음 > 다음단계로 이동
            modifyUser.setPhone(phoneEditText.getText().toString());
            checkIntroMessage();
        }

    }

    /**
     * A false answer shows an error dialog and stops the chain; true stores the number and
     * continues to the intro check. On a network failure, a FailureException cause marks the phone
     * field with an error (codes ES0012 and ES0013 share the input-error text); any other cause
     * shows a toast.
     */
    private void checkServerPhone(final String phone) {
        showProgressDialog();
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .checkPhone(phone, new Callback<Boolean>() {
                    @Override
                    public void success(Boolean available, Response response) {
                        hideProgressDialog();
                        if(!available) {
                            new MaterialDialog.Builder(ModifyProfileActivity.this)
                                    .contentColor(ContextCompat.getColor(ModifyProfileActivity.this, R.color.black_de))
                                    .content(getString(R.string.SIGNUP_INPUT_PHONE_ERROR))
                                    .contentGravity(GravityEnum.START)
                                    .positiveColor(ContextCompat.getColor(ModifyProfileActivity.this, R.color.color_29ACFB))
                                    .positiveText(R.string.lq_dialog_ok)
                                    .onPositive((dialog, which) -> onPhoneErrorAcknowledged(dialog, which))
                                    .show();
                        } else {
                            // go to Completed
                            modifyUser.setPhone(phone);
                            checkIntroMessage();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        Throwable cause = error.getCause();
                        if (cause instanceof FailureException) {
                            FailureException fe = (FailureException) cause;

                            if (fe.getErrorCode().equals("ES0012")) {
                                phoneEditText.setError(getString(R.string.SIGNUP_INPUT_PHONE_ERROR));
                            } else if (fe.getErrorCode().equals("ES0013")) {
                                phoneEditText.setError(getString(R.string.SIGNUP_INPUT_PHONE_ERROR));
                            } else {
                                phoneEditText.setError(fe.getErrorMessage());
                            }
                        } else {
                            PikiToast.show(R.string.PROFILE_UPDATE_FAIL);
                        }
                    }
                });
    }

    /**
     * The field error is set after dismissal so it shows on the phone field once the dialog is
     * gone.
     */
    private void onPhoneErrorAcknowledged(final MaterialDialog dialog, final DialogAction which) {
        dialog.dismiss();

        phoneEditText.setError(getString(R.string.SIGNUP_INPUT_PHONE_ERROR));
    }


    /**
     * Empty intros skip the slang check. A hit clears modifyUser's intro, shows a warning and
     * stops before anything is sent.
     */
    private void checkIntroMessage() {
        String text = modifyUser.getIntroMessage();

        if( !TextUtils.isEmpty(text) ) {
            SlangWord word = slangWordService.checkText(text);
            if (word != null && !TextUtils.isEmpty(word.getType())) {
                modifyUser.setIntroMessage(""); // 초기화
                showDialog(getString(R.string.USER_SLANG_TITLE_2_MSG),
                        getString(R.string.USER_SLANG_DESC_1_MSG));
                return;
            }
        }
        changeUserinfo();

    }

    /**
     * Dialog that must be closed with OK; an empty title or body is simply left out.
     */
    private void showDialog (String title, String body) {
        MaterialDialog.Builder b = new MaterialDialog.Builder(this);
        b.cancelable(false);

        if(!TextUtils.isEmpty(title)) {
            b.title(title);
        }

        if(!TextUtils.isEmpty(body)) {
            b.content(body);
        }

        b.positiveText(R.string.COMMON_OK)
                .onPositive((dialog, which) -> dialog.dismiss());
        b.show();
    }


    /**
     * Sends only non-empty fields that differ from the baseline, so clearing a field never sends
     * an empty value. introMessage is always included, even when unchanged or empty. For example,
     * changing only the name from "old" to "new" sends {"name":"new","introMessage":<current
     * intro>}.
     */
    private void changeUserinfo() {
        showProgressDialog();

        Map<String, String> data = new HashMap<>();

        if(!TextUtils.isEmpty(modifyUser.getName()) && !TextUtils.equals(modifyUser.getName(), user.getName())) {
            data.put("name", modifyUser.getName());
        }
        // 사진 변경되었어도 반영됨

        if(!TextUtils.isEmpty(modifyUser.getPhoto()) && !TextUtils.equals(modifyUser.getPhoto(), user.getPhoto())) {
            data.put("photo", modifyUser.getPhoto());
        }

        if(!TextUtils.isEmpty(modifyUser.getPhone()) && !TextUtils.equals(modifyUser.getPhone(), user.getPhone())) {
            data.put("phone", modifyUser.getPhone());
        }

        if(!TextUtils.isEmpty(modifyUser.getPhotoBackground()) && !TextUtils.equals(modifyUser.getPhotoBackground(), user.getPhotoBackground())) {
            data.put("backgroundPhoto", modifyUser.getPhotoBackground());
        }
        // 이메일이 다를때도 변경가능함
        if (!TextUtils.isEmpty(modifyUser.getEmail()) && !TextUtils.equals(modifyUser.getEmail(), user.getEmail())) {
            data.put("email", modifyUser.getEmail());
        }

        data.put("introMessage", modifyUser.getIntroMessage());
        // 생년월일 변경되었어도 반영됨

        if(!TextUtils.isEmpty(modifyUser.getBirthday()) && !TextUtils.equals(modifyUser.getBirthday(), user.getBirthday())) {
            data.put("birthday", modifyUser.getBirthday());
        }
        // 성별 변경되었을 시 반영됨

        if(!TextUtils.isEmpty(modifyUser.getSex()) && !TextUtils.equals(modifyUser.getSex(), user.getSex())) {
            data.put("sex", modifyUser.getSex());
        }
        if ( data.size() > 0) {
            // The changed-data flag is set before the request runs and is not reset if it fails.
            userService.setChangedUserData(true);
            // The request runs on the IO scheduler, and both outcomes are delivered on the main
            // thread because they touch views.
            RetrofitManager.getRestAdapter()
                    .create(PikiServerApi.class)
                    .editUserInfo(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(answer -> onUserInfoUpdated(answer),
                            error -> onUserInfoUpdateFailed(error)
                    );
        }else{
            onBackPressed();
        }
    }
}
