/*
 * Collects nickname, email, phone, password and intro for a new account, checks them locally, then
 * chains server calls: email check, phone check, account creation, login, and finally the home
 * screen. Each step starts the next one only from its success callback, so the order is fixed and
 * a failure ends the chain with a field error or a toast. A profile photo, if one is picked, is
 * uploaded separately, and the server's reply is kept for the signup request. The host activity is
 * cast to NewSignupActivity, and its user and userSns fields are read and replaced along the way.
 */
package ralbezo.newpiki.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltetec.tracking.EltetecTracking;
import com.rengwuxian.materialedittext.MaterialEditText;

import com.afollestad.materialdialogs.GravityEnum;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.NewSignupActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.livekit.util.PictureUtil;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.UserSns;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.service.AsyncCallback;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class NewSignupAccountFragment extends BaseFragment {
    @BindView(R.id.imageview_profile)
    public SimpleDraweeView ivProfile;
    @BindView(R.id.edittext_nickname)
    public MaterialEditText edittextNickname;
    @BindView(R.id.edittext_email)
    public MaterialEditText edittextEmail;
    @BindView(R.id.edittext_phone)
    public MaterialEditText edittextPhone;
    @BindView(R.id.edittext_password)
    public MaterialEditText edittextPassword;
    @BindView(R.id.edittext_password_confirm)
    public MaterialEditText edittextPasswordConfirm;
    @BindView(R.id.edittext_intro)
    public MaterialEditText edittextIntro;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.button_next)
    public TextView buttonNext;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    private UserService userService;
    /**
     * Created in onAttach, so it exists before any photo-source click can request camera
     * permission.
     */
    public RxPermissions mRxPermission;
    /**
     * Stays false until setListener has subscribed everything, so the values the bindings emit
     * immediately on subscribe are not treated as user focus changes.
     */
    private boolean isFirst;
    /**
     * Holds the message returned by the photo upload. It is sent as "photo" in doSignup and copied
     * into the activity's user in validityCheckPassword.
     */
    private String avatar;

    private NewSignupActivity.OnNextClickListener nextListener;

    /**
     * ButterKnife wires this handler to both views during onCreateView.
     */
    @OnClick({R.id.imageview_profile, R.id.button_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_next:
                // action submit
                actionNext();
                break;

            case R.id.imageview_profile:
                uploadPhoto();
                break;
        }
    }

    /**
     * Checks run left to right and stop at the first failure, so when the email is invalid the
     * password checks and their copy into the activity's user never run. The nickname is checked
     * untrimmed, so a blank of spaces passes.
     */
    private void actionNext() {
        String email = edittextEmail.getText().toString().trim();
        if(TextUtils.isEmpty(edittextNickname.getText().toString())
                || !validityCheckEmail(email) || !validityCheckPassword())
            return;

        checkServerEmail(email);
    }

    private void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * The server answers true when the email may be used. Only then, and only if the phone field
     * is non-empty, does the phone check follow; with an empty phone the chain ends here. ES0001
     * and ES0005 both mark the email field. Any other FailureException shows the server message,
     * and any other error shows the Retrofit message, where String.valueOf turns a null into the
     * text "null".
     */
    private void checkServerEmail(String email) {
        showProgressDialog();
        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        Callback<Boolean> callback = new Callback<Boolean>() {
            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                // Hiding comes first so the indicator is cleared even if the fragment has left;
                // field updates need the fragment to still be added.
                if(!NewSignupAccountFragment.this.isAdded()) return;
                Throwable throwable = error.getCause();
                if(throwable instanceof FailureException) {
                    FailureException e = (FailureException)throwable;
                    if(e.getErrorCode().equals("ES0001")) {
                        edittextEmail.setError(getString(R.string.SIGNUP_EMAIL_ERROR2));
                    } else if(e.getErrorCode().equals("ES0005")) {
                        edittextEmail.setError(getString(R.string.SIGNUP_EMAIL_ERROR2));
                    } else {
                        PikiToast.show(e.getErrorMessage());
                    }
                } else {
                    PikiToast.show(String.valueOf(error.getMessage()));
                }
            }

            @Override
            public void success(Boolean result, Response response) {
                hideProgressDialog();
                if(!NewSignupAccountFragment.this.isAdded()) return;
                if(result) {
                    if(!TextUtils.isEmpty(edittextPhone.getText().toString())) {
                        checkServerPhone(edittextPhone.getText().toString());
                    }
                } else {
                    edittextEmail.setError(getString(R.string.SIGNUP_EMAIL_ERROR2));
                }
            }
        };
        api.checkEmail(email, callback);
    }

    /**
     * Uses the same error mapping as the email check, but applied to the phone field. A true
     * result moves on to doSignup. A false result shows a dialog, and the phone error is set only
     * after the user taps OK.
     */
    private void checkServerPhone(String phone) {
        showProgressDialog();
        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        Callback<Boolean> callback = new Callback<Boolean>() {
            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                if(!NewSignupAccountFragment.this.isAdded()) return;
                Throwable throwable = error.getCause();
                if(throwable instanceof FailureException) {
                    FailureException e = (FailureException)throwable;
                    if(e.getErrorCode().equals("ES0001")) {
                        edittextPhone.setError(getString(R.string.SIGNUP_INPUT_PHONE_ERROR));
                    } else if(e.getErrorCode().equals("ES0005")) {
                        edittextPhone.setError(getString(R.string.SIGNUP_INPUT_PHONE_ERROR));
                    } else {
                        PikiToast.show(e.getErrorMessage());
                    }
                } else {
                    PikiToast.show(String.valueOf(error.getMessage()));
                }
            }

            @Override
            public void success(Boolean result, Response response) {
                hideProgressDialog();
                if(!NewSignupAccountFragment.this.isAdded()) return;
                if (result) {
                    doSignup();
                } else {
                    new MaterialDialog.Builder(getActivity())
                            .contentColor(ContextCompat.getColor(getActivity(), R.color.black_de))
                            .content(getString(R.string.SIGNUP_INPUT_PHONE_ERROR))
                            .contentGravity(GravityEnum.START)
                            .positiveColor(ContextCompat.getColor(getActivity(), R.color.color_29ACFB))
                            .positiveText(R.string.lq_dialog_ok)
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();
                                edittextPhone.setError(getString(R.string.SIGNUP_INPUT_PHONE_ERROR));
                            })
                            .show();
                }
            }
        };
        api.checkPhone(phone, callback);
    }

    /**
     * Builds the form map that signUpAuthUser sends. The uuid is added only when Setting has one,
     * and the photo only when an upload has produced a non-empty avatar. The password is trimmed,
     * then hashed with Util.encryptMd5String before sending.
     */
    private void doSignup() {
        Map<String, String> params = new HashMap<String, String>();
        if(Setting.getUUID(getActivity().getApplicationContext()) != null) {
            params.put("uuid", Setting.getUUID(getActivity().getApplicationContext()).toString());
        }
        params.put("name", edittextNickname.getText().toString());
        params.put("email", edittextEmail.getText().toString());
        params.put("phone", edittextPhone.getText().toString());
        params.put("introMessage", edittextIntro.getText().toString());
        params.put("password", Util.encryptMd5String(edittextPassword.getText().toString().trim()));
        if (!TextUtils.isEmpty(avatar)) {
            params.put("photo", avatar);
        }

        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        Callback<User> callback = new Callback<User>() {
            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                if (!isAdded()) return;

                Throwable throwable = error.getCause();

                showError(throwable);
            }

            @Override
            public void success(User user, Response response) {
                hideProgressDialog();
                if (!isAvailable()) {
                    return;
                }
                //로그인 성공(회원가입성공)
                EltetecTracking.getInstance().inappevent(getActivity(), "register", user.getAuthToken());
                // At this point the activity's user still holds the trimmed plain password copied
                // in validityCheckPassword. Its hash is placed on the user returned by the server,
                // and that user then replaces the activity's one, so login() sends the hashed
                // form. This needs NewSignupActivity.user to have been set.
                user.setPassword(Util.encryptMd5String(((NewSignupActivity) getActivity()).user.getPassword()));
                ((NewSignupActivity) getActivity()).user = user;
                login();

                ((NewSignupActivity) getActivity()).removeStatus();
            }
        };
        api.signUpAuthUser(params, callback);
    }

    /**
     * The focus-loss handlers follow one pattern: once setup is done, leaving an empty field marks
     * it with an error.
     */
    private void onEmailFocusChanged(Boolean aBoolean) {
        if(!aBoolean && isFirst && TextUtils.isEmpty(edittextEmail.getText().toString())) {
            edittextEmail.setError(getString(R.string.SIGNUP_EMAIL_ERROR1));
        }
    }

    private void onPasswordFocusChanged(Boolean aBoolean) {
        if(!aBoolean && isFirst && TextUtils.isEmpty(edittextPassword.getText().toString())) {
            edittextPassword.setError(getString(R.string.SIGNUP_PASSWORD_ERROR3));
        }
    }

    private void onPasswordConfirmFocusChanged(Boolean aBoolean) {
        if(!aBoolean && isFirst && TextUtils.isEmpty(edittextPasswordConfirm.getText().toString())) {
            edittextPasswordConfirm.setError(getString(R.string.SIGNUP_PASSWORD_ERROR3));
        }
    }

    /**
     * Decides whether the next button is enabled. The intro field is optional. Values are not
     * trimmed, so a field holding only spaces counts as filled.
     */
    private boolean isTextExist() {
        return !TextUtils.isEmpty(edittextNickname.getText().toString())
                && !TextUtils.isEmpty(edittextEmail.getText().toString())
                && !TextUtils.isEmpty(edittextPhone.getText().toString())
                && !TextUtils.isEmpty(edittextPassword.getText().toString())
                && !TextUtils.isEmpty(edittextPasswordConfirm.getText().toString());
    }

    /**
     * On gaining focus, waits 500 ms and then scrolls to the bottom. The null check covers the
     * view having been unbound during the delay, since unbinding clears the bound fields.
     */
    private void onPhoneFocusChanged(Boolean aBoolean) {
        if(aBoolean && isFirst) {
            new Handler().postDelayed(() -> {
                if (scrollView != null) scrollToBottom();
            },500);
        }
    }

    /**
     * Logs in with the user the activity now holds. When userSns is present but has an empty SNS
     * id, it is dropped, so email and password login is used instead of SNS login.
     */
    private void login() {
        final User user = ((NewSignupActivity) getActivity()).user;
        final UserSns userSns = ((NewSignupActivity) getActivity()).userSns;

        logger.d("user: %s", user);
        logger.d("userSns: %s", userSns);

        UserSns userSns2 = userSns;
        if (userSns2 != null && TextUtils.isEmpty(userSns2.getSnsId())) {
            userSns2 = null;
        }

        final UserSns userSns3 = userSns2;
        AsyncCallback<User> asyncCallback = new AsyncCallback<User>() {
            @Override
            public void failure(Throwable t) {
                super.failure(t);
                logger.d("asyncCallback > failure called!");
                hideProgressDialog();

                // EC0401 gets a fixed message, and other FailureExceptions show the server text.
                // Any other Throwable only hides the progress indicator.
                if (t instanceof FailureException) {
                    FailureException e = (FailureException) t;
                    if ("EC0401".equals(e.getErrorCode())) {
                        PikiToast.show(R.string.LOGIN_ERROR_MATCH_PROBLEM);
                    } else {
                        PikiToast.show(e.getErrorMessage());
                    }
                }
            }

            @Override
            public void start() {
                super.start();
            }

            @Override
            public void success(User result) {
                logger.d("asyncCallback > success called!");

                hideProgressDialog();

                showHomeActivity();
            }
        };

        if (userSns3 == null) {
            userService.login(user.getEmail(), user.getPassword(), asyncCallback);
        } else {
            userService.loginSns(userSns3.getSnsType(), userSns3.getSnsId(), asyncCallback);
        }
    }

    /**
     * Each text handler re-evaluates isTextExist, so the next button follows the required fields
     * on every keystroke in any of them.
     */
    private void onEmailTextChanged(CharSequence s) {
        buttonNext.setEnabled(isTextExist());
    }

    private void onNicknameTextChanged(CharSequence s) {
        buttonNext.setEnabled(isTextExist());
    }

    private void onPasswordTextChanged(CharSequence s) {
        buttonNext.setEnabled(isTextExist());
    }

    private void onPhoneTextChanged(CharSequence s) {
        buttonNext.setEnabled(isTextExist());
    }

    private void onPasswordConfirmTextChanged(CharSequence s) {
        buttonNext.setEnabled(isTextExist());
    }

    public NewSignupAccountFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; nothing is read from it in this fragment.
     */
    public static NewSignupAccountFragment newInstance() {
        NewSignupAccountFragment fragment = new NewSignupAccountFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public void setOnNextListener(NewSignupActivity.OnNextClickListener listener) {
        this.nextListener = listener;
    }

    /**
     * Runs from onViewCreated, after ButterKnife has bound the views. The text bindings emit the
     * current text at once on subscribe, which sets the button's initial enabled state. isFirst is
     * set last so the initial focus emissions are ignored.
     */
    private void setListener() {
        RxView.focusChanges(edittextEmail).subscribe(aBoolean -> onEmailFocusChanged(aBoolean));
        RxView.focusChanges(edittextPassword).subscribe(aBoolean -> onPasswordFocusChanged(aBoolean));
        RxView.focusChanges(edittextPasswordConfirm).subscribe(aBoolean -> onPasswordConfirmFocusChanged(aBoolean));
        RxView.focusChanges(edittextPhone).subscribe(aBoolean -> onPhoneFocusChanged(aBoolean));

        com.jakewharton.rxbinding.widget.RxTextView.textChanges(edittextNickname).subscribe(charSequence -> onNicknameTextChanged(charSequence));
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(edittextPassword).subscribe(charSequence -> onPasswordTextChanged(charSequence));
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(edittextPhone).subscribe(charSequence -> onPhoneTextChanged(charSequence));
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(edittextPasswordConfirm).subscribe(charSequence -> onPasswordConfirmTextChanged(charSequence));
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(edittextEmail).subscribe(charSequence -> onEmailTextChanged(charSequence));

        isFirst = true;
    }

    /**
     * Maps signup error codes to field errors. Unlike the email check, ES0001 here uses
     * SIGNUP_EMAIL_ERROR1. ES0006 to ES0008 mark the nickname field, and other codes toast the
     * server message. A Throwable that is not a FailureException shows nothing.
     */
    private void showError(Throwable throwable) {
        if (throwable instanceof FailureException) {
            FailureException e = (FailureException) throwable;
            if ("ES0001".equals(e.getErrorCode())) {
                edittextEmail.setError((getString(R.string.SIGNUP_EMAIL_ERROR1)));
            } else if ("ES0005".equals(e.getErrorCode())) {
                edittextEmail.setError((getString(R.string.SIGNUP_EMAIL_ERROR2)));
            } else if ("ES0006".equals(e.getErrorCode())) {
                edittextNickname.setError((getString(R.string.SIGNUP_ERROR_NICK_NAME)));
            } else if ("ES0007".equals(e.getErrorCode())) {
                edittextNickname.setError((getString(R.string.SIGNUP_INPUT_NAME_ERROR)));
            } else if ("ES0008".equals(e.getErrorCode())) {
                edittextNickname.setError((getString(R.string.SIGNUP_INPUT_NAME_GUIDE1)));
            } else {
                PikiToast.show(e.getErrorMessage());
            }
        }
    }

    /**
     * Records that first launch is over, starts the home activity with FLAG_ACTIVITY_CLEAR_TOP,
     * and then finishes the signup activity.
     */
    private void showHomeActivity() {
        Setting.setFirstLaunch(getActivity().getApplicationContext(),Setting.FIRST_TYPE_FALSE);

        HomeActivity_.intent(getContext())
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        getActivity().finish();
    }

    /**
     * List position 0 is the camera item and position 1 is the picture item, matching the switch
     * in onPhotoSourceSelected.
     */
    private void uploadPhoto() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.lq_select_picture)
                .titleColor(ContextCompat.getColor(getActivity(), R.color.common_black))
                .items(new String[] {getString(R.string.lq_camera_item), getString(R.string.lq_picture_item)})
                .itemsColor(ContextCompat.getColor(getActivity(), R.color.common_black))
                .itemsCallback((dialog, itemView, position, text) -> onPhotoSourceSelected(dialog, itemView, position, text))
                .build().show();
    }

    /**
     * The camera path first asks for camera and external storage permission. RxPermissions emits
     * true only when every requested permission is granted. The gallery path needs no request
     * here.
     */
    private void onPhotoSourceSelected(MaterialDialog d, View v, int pos, CharSequence text) {
        switch (pos) {
            case 0:
                mRxPermission.request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> onCameraPermissionResult(granted));
                break;

            case 1:
                // pick from gallery
                uploadingImage(258);
                break;
        }
    }

    /**
     * When permission is denied, nothing happens and no message is shown.
     */
    private void onCameraPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            // take with camera
            uploadingImage(257);
        }
    }

    /**
     * PictureUtil starts the picker for this fragment with the given request code, and its result
     * comes back through onActivityResult. The callback then shows the image and uploads the file.
     */
    private void uploadingImage(int requestCode) {
        PictureUtil.choosePicture(this, requestCode, new PictureUtil.PictureLoadCallBack() {

            @Override
            public void bitmapLoadSuccess(Bitmap bitmap, final Uri uri) {
                // Both a loaded bitmap and a path on the URI are required, because the upload
                // opens a File from that path.
                if (uri.getPath() != null && bitmap != null) {
                    ivProfile.setImageURI(uri);

                    // upload file
                    final TypedFile typedFile = new TypedFile("multipart/form-data", new File(uri.getPath()));
                    PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
                    api.uploadPhotoFile(typedFile, "PHOTO", new Callback<Success>() {

                        @Override
                        public void failure(RetrofitError error) {
                            hideProgressDialog();
                            if (!isAdded()) return;
                            PikiToast.show(String.valueOf(error.getMessage()));
                        }

                        @Override
                        public void success(Success success, Response response) {
                            hideProgressDialog();

                            // The server's message becomes the avatar value later sent as "photo".
                            // The button state is re-checked, but isTextExist ignores the photo.
                            avatar = success.getMessage();
                            buttonNext.setEnabled(isTextExist());
                        }
                    });
                }
            }

            // A load failure is ignored, so the profile image and avatar keep their previous
            // values.
            @Override
            public void bitmapLoadFailure(String errString) {
            }
        });
    }

    // activity returns
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PictureUtil.onActivityResult(requestCode, resultCode, data);
    }

    private boolean validityCheckEmail(String email) {
        if(!TextUtils.isEmpty(email)) {
            Pattern emailPattern = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+",Pattern.CASE_INSENSITIVE);
            boolean isVal = emailPattern.matcher(email).matches();
            if(!isVal) {
                edittextEmail.setError(getString(R.string.SIGNUP_EMAIL_ERROR1));
                return false;
            } else {
                return true;
            }
        } else {
            edittextEmail.setError(getString(R.string.SIGNUP_EMAIL_ERROR1));
            return false;
        }
    }

    /**
     * Both values are trimmed, and each must have at least 4 characters. For example "abc" fails
     * with ERROR2 on both fields, while "abcd" against "abce" fails with ERROR1. The result is
     * true on success.
     */
    private boolean validityCheckPassword() {
        String pw = edittextPassword.getText().toString().trim();
        String pwc = edittextPasswordConfirm.getText().toString().trim();
        if(pw.length() < 4 || pwc.length() < 4) {
            edittextPassword.setError(getString(R.string.SIGNUP_PASSWORD_ERROR2));
            edittextPasswordConfirm.setError(getString(R.string.SIGNUP_PASSWORD_ERROR2));
            return  false;
        }
        if(!pw.equals(pwc)) {
            edittextPassword.setError(getString(R.string.SIGNUP_PASSWORD_ERROR1));
            edittextPasswordConfirm.setError(getString(R.string.SIGNUP_PASSWORD_ERROR1));
            return false;
        }
        FragmentActivity activity = getActivity();
        // Outside NewSignupActivity a valid password is accepted without copying the form into a
        // user.
        if(!(activity instanceof  NewSignupActivity)) {
            return true;
        }
        NewSignupActivity newSignupActivity = (NewSignupActivity)activity;
        User user = newSignupActivity.user;
        // Copies the form into the activity's user, including the plain trimmed password.
        // doSignup's success callback later hashes that password for login.
        if(user != null) {
            user.setPhoto(avatar);
            user.setEmail(edittextEmail.getText().toString());
            user.setPassword(pw);
            user.setPhone(edittextPhone.getText().toString());
            user.setName(edittextNickname.getText().toString());
            user.setIntroMessage(edittextIntro.getText().toString());
        }
        return true;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The UserService must exist before any login call, and the views are already bound at
        // this point, so the listeners can subscribe.
        userService = UserService.getInstance(getActivity());
        setListener();
    }

    /**
     * Resource management methods.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // RxPermissions is built on the attaching activity.
        this.mRxPermission = new RxPermissions(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_signup_account, container, false);
        // Binds the annotated fields and click handlers to this inflated view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding happens before the superclass call, which then passes the view tree to the
        // base class's recycle step.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
