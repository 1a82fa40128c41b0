/*
 * Collects profile details after signup (nickname, phone, intro and an optional photo) and sends
 * them to the server. onCreateView binds the views, then onViewCreated gets the UserService and
 * calls setListener. setListener hides the email and password fields, wires the focus and text
 * streams, and prefills the nickname and photo from the stored user. A click on next first asks
 * the server about the phone, and only a true answer leads to doUpdateInfo. That call posts the
 * details, stores the returned user and opens the home screen. Tapping the profile image lets the
 * user take or pick a picture, which is uploaded at once, and the server's reply becomes the photo
 * value sent later.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rengwuxian.materialedittext.MaterialEditText;

import com.afollestad.materialdialogs.GravityEnum;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.NewSignupActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.livekit.util.PictureUtil;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SupplyFragment extends BaseFragment {

    private NewSignupActivity.OnNextClickListener nextListener;
    private UserService userService;
    /**
     * Created in onAttach from the host activity; the camera option uses it to request permissions
     * before opening the camera.
     */
    public RxPermissions mRxPermission;
    @BindView(R.id.imageview_profile)
    public SimpleDraweeView ivProfile;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.edittext_phone)
    public MaterialEditText edittextPhone;
    @BindView(R.id.edittext_nickname)
    public MaterialEditText edittextNickname;
    @BindView(R.id.edittext_intro)
    public MaterialEditText edittextIntro;
    @BindView(R.id.edittext_email)
    public MaterialEditText edittextEmail;
    @BindView(R.id.edittext_password)
    public MaterialEditText edittextPassword;
    @BindView(R.id.edittext_password_confirm)
    public MaterialEditText edittextPasswordConfirm;
    @BindView(R.id.button_next)
    public TextView buttonNext;

    /**
     * Set true only at the end of setListener, so focus events delivered while the streams are
     * being wired do not trigger the scroll.
     */
    private boolean isFirst;
    /**
     * Either the full URL of the stored user's photo or the message returned by a successful
     * upload; it is sent as "photo" only when non-empty.
     */
    private String avatar;
    private Unbinder unbinder;

    public SupplyFragment() {

    }

    /**
     * The user is stored even if the fragment has been detached. Navigation happens only while
     * attached, because showHomeActivity needs getActivity.
     */
    private void saveUserAndGoHome(User user) {
        hideProgressDialog();
        userService.setUser(user);
        if(isAdded()) {
            showHomeActivity();
        }
    }

    /**
     * A phone that is empty after trimming does nothing at all: no request is made and no error is
     * shown.
     */
    private void actionNext() {
        String phone = edittextPhone.getText().toString().trim();

        if(!TextUtils.isEmpty(phone)) {
            checkServerPhone(phone);
        }
    }

    /**
     * The cause of the throwable is passed on, so showError gives feedback only when that cause is
     * a FailureException.
     */
    private void onUpdateFailure(Throwable throwable) {
        hideProgressDialog();

        if(isAdded()) {
            showError(throwable.getCause());
        }
    }

    private void checkServerPhone(String phone) {
        // Both callbacks below hide this dialog, on success and on failure.
        showProgressDialog();

        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        api.checkPhone(phone, new retrofit.Callback<Boolean>() {
            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();

                if(isAdded()) {
                    Throwable throwable = error.getCause();

                    // Only a FailureException cause gets feedback. Any other failure just closes
                    // the progress dialog.
                    if(throwable instanceof FailureException) {
                        FailureException failureException = (FailureException)throwable;
                        if(failureException.getErrorCode().equals("ES0001")) {
                            edittextPhone.setError(getString(R.string.SIGNUP_INPUT_PHONE_ERROR));
                        } else if(failureException.getErrorCode().equals("ES0005")) {
                            edittextPhone.setError(getString(R.string.SIGNUP_INPUT_PHONE_ERROR));
                        } else {
                            PikiToast.show(failureException.getErrorMessage());
                        }
                    }
                }
            }

            @Override
            public void success(Boolean result, Response response) {
                hideProgressDialog();

                // true lets the profile update run; false shows a dialog, and confirming it also
                // marks the phone field with the error text.
                if(result) {
                    doUpdateInfo();
                } else if(isAdded()) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                            .contentColor(ContextCompat.getColor(getActivity(), R.color.black_de))
                            .content(getString(R.string.SIGNUP_INPUT_PHONE_ERROR))
                            .contentGravity(GravityEnum.START)
                            .positiveColor(ContextCompat.getColor(getActivity(), R.color.color_29ACFB))
                            .positiveText(R.string.lq_dialog_ok)
                            .onPositive((dialog, which) -> onPhoneErrorConfirmed(dialog, which));
                    builder.show();
                }
            }

            // Reached only through the dialog's positive button, which dismisses the dialog
            // itself.
            private void onPhoneErrorConfirmed(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                dialog.dismiss();
                edittextPhone.setError(getString(R.string.SIGNUP_INPUT_PHONE_ERROR));
            }
        });
    }

    private void doUpdateInfo() {
        Map<String, String> information = new HashMap<>();
        // The uuid entry is added only when Setting returns a non-null value; name, phone and
        // intro are always sent, even if empty.
        if(Setting.getUUID(getActivity().getApplicationContext()) != null) {
            information.put("uuid", Setting.getUUID(getActivity().getApplicationContext()).toString());
        }
        information.put("name", edittextNickname.getText().toString());
        information.put("phone", edittextPhone.getText().toString());
        information.put("introMessage" , edittextIntro.getText().toString());

        if(!TextUtils.isEmpty(avatar)) {
            information.put("photo", avatar);
        }

        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // The request runs on the io scheduler and results arrive on the main thread, because both
        // handlers touch views and may start an activity.
        api.editUserInfo(information)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((User user) -> saveUserAndGoHome(user), (Throwable throwable) -> onUpdateFailure(throwable));
    }

    private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * The permission stream emits true only when every requested permission is granted; otherwise
     * the camera is not opened.
     */
    private void onCameraPermissionResult(Boolean aBoolean) throws Exception {
        if(aBoolean) {
            // request code for taking a picture with the camera
            uploadingImage(257);
        }
    }

    /**
     * After the phone field gains focus, the scroll to the bottom is posted 500 ms later through a
     * Handler on the calling thread's looper.
     */
    private void onPhoneFocusChanged(Boolean hasFocus) {
        if(hasFocus && isFirst) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                scrollToBottom();
            }, 500);
        }
    }

    /**
     * Only nickname and phone are needed to enable next; intro and photo are optional. The text is
     * not trimmed, so spaces count as content.
     */
    private boolean isTextExist() {
        return !TextUtils.isEmpty(edittextNickname.getText().toString()) &&
                !TextUtils.isEmpty(edittextPhone.getText().toString());
    }

    /**
     * This and onPhoneTextChanged ignore the new text and recheck both fields, so the button
     * reflects the pair whichever one changed.
     */
    private void onNicknameTextChanged(CharSequence charSequence) {
        buttonNext.setEnabled(isTextExist());
    }

    private void onPhoneTextChanged(CharSequence charSequence) {
        buttonNext.setEnabled(isTextExist());
    }

    public static SupplyFragment newInstance() {
        SupplyFragment fragment = new SupplyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Index 0 opens the camera after a permission request, and index 1 opens the gallery directly;
     * any other index does nothing.
     */
    private void onUploadOptionSelected(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        switch (i) {
            case 0:
                mRxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> onCameraPermissionResult(aBoolean));
                break;
            case 1:
                // request code for picking a picture from the gallery
                uploadingImage(258);
                break;
        }
    }

    private void setListener() {
        edittextPasswordConfirm.setVisibility(View.GONE);
        edittextPassword.setVisibility(View.GONE);
        edittextEmail.setVisibility(View.GONE);

        com.jakewharton.rxbinding.view.RxView.focusChanges(edittextPhone).subscribe(hasFocus -> onPhoneFocusChanged(hasFocus));
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(edittextNickname).subscribe(charSequence -> onNicknameTextChanged(charSequence));
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(edittextPhone).subscribe(charSequence -> onPhoneTextChanged(charSequence));

        // Falls back to an empty string when there is no user or no name. Setting the text fires
        // the nickname text stream, which updates the next button.
        edittextNickname.setText(userService.getUser() == null || TextUtils.isEmpty(userService.getUser().getName()) ? "" : userService.getUser().getName());
        if(userService.getUser() != null) {
            if (!TextUtils.isEmpty(userService.getUser().getPhoto())) {
                // Stored as a full URL in avatar, so the current photo is sent again when the user
                // uploads no new picture.
                avatar = ImageBaseService.getInstance().getFullUserPhotoUrl(userService.getUser().getPhoto());

                if (!TextUtils.isEmpty(avatar)) {
                    ivProfile.setImageURI(avatar);
                }
            }
        }

        isFirst = true;
    }

    /**
     * Maps server error codes to field errors (the email codes to toasts, as the email field is
     * hidden here), and shows the server message as a toast for unknown codes. Errors that are not
     * FailureExceptions, including null, show nothing.
     */
    private void showError(Throwable throwable) {
        if (throwable instanceof FailureException) {
            FailureException rpe = (FailureException) throwable;

            if ("ES0001".equals(rpe.getErrorCode())) {
                PikiToast.show(R.string.SIGNUP_EMAIL_ERROR1);
            } else if ("ES0005".equals(rpe.getErrorCode())) {
                PikiToast.show(R.string.SIGNUP_EMAIL_ERROR2);
            } else if ("ES0006".equals(rpe.getErrorCode())) {
                edittextNickname.setError(getString(R.string.SIGNUP_ERROR_NICK_NAME));
            } else if ("ES0007".equals(rpe.getErrorCode())) {
                edittextNickname.setError(getString(R.string.SIGNUP_INPUT_NAME_ERROR));
            } else if ("ES0008".equals(rpe.getErrorCode())) {
                edittextNickname.setError(getString(R.string.SIGNUP_INPUT_NAME_GUIDE1));
            } else {
                PikiToast.show(rpe.getErrorMessage());
            }
        }
    }

    private void showHomeActivity() {
        // Clears the first-launch flag before leaving. Finishing the host activity after starting
        // home keeps Back from returning to signup.
        Setting.setFirstLaunch(getActivity().getApplicationContext(), Setting.FIRST_TYPE_FALSE);
        HomeActivity_.intent(getContext())
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        getActivity().finish();
    }

    private void uploadPhoto() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.lq_select_picture)
                .titleColor(ContextCompat.getColor(getActivity(),R.color.common_black))
                .items(new String[] {getString(R.string.lq_camera_item), getString(R.string.lq_picture_item)})
                .itemsColor(ContextCompat.getColor(getActivity(),R.color.common_black))
                .itemsCallback((dialog, view, index, charSequence) -> onUploadOptionSelected(dialog, view, index, charSequence));
        builder.build().show();
    }

    /**
     * type is the request code handed to PictureUtil; 257 and 258 are the values passed in.
     */
    private void uploadingImage(int type) {
        PictureUtil.choosePicture(this, type, new PictureUtil.PictureLoadCallBack() {
            @Override
            public void bitmapLoadSuccess(Bitmap bitmap, Uri uri) {
                // Needs both a file path and a decoded bitmap; otherwise nothing is shown or
                // uploaded. The preview is set from the local uri before the upload finishes.
                if(uri.getPath() != null && bitmap != null) {
                    SupplyFragment.this.ivProfile.setImageURI(uri);

                    // The local file goes up as multipart data tagged "PHOTO".
                    TypedFile file = new TypedFile("multipart/form-data", new File(uri.getPath()));
                    PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
                    api.uploadPhotoFile(file, "PHOTO", new retrofit.Callback<Success>() {
                        @Override
                        public void failure(RetrofitError error) {
                            // A failed upload leaves avatar unchanged, so the earlier photo value,
                            // if any, is still the one submitted.
                            hideProgressDialog();
                        }

                        @Override
                        public void success(Success user, Response response) {
                            hideProgressDialog();
                            // The server's message becomes the new avatar. The next button is then
                            // rechecked against the two text fields.
                            avatar = user.getMessage();
                            buttonNext.setEnabled(isTextExist());
                        }
                    });
                }
            }

            @Override
            public void bitmapLoadFailure(String s) {

            }
        });
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The permission helper is built from the activity at attach time, before any view exists,
        // so it is ready when the upload dialog is used.
        mRxPermission = new RxPermissions(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_signup_account, container, false);
        // Kept so onDestroyView can release the bound views and click listeners.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a fragment whose view was never created. unbind runs before super
        // so the bound fields are cleared first.
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before setListener, which reads the stored user to prefill nickname and
        // photo.
        userService = UserService.getInstance(getActivity());

        setListener();
    }

    @OnClick({R.id.imageview_profile, R.id.button_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageview_profile:
                uploadPhoto();
                break;
            case R.id.button_next:
                actionNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to PictureUtil so the pending choosePicture callback receives the
        // camera or gallery picture.
        PictureUtil.onActivityResult(requestCode, resultCode, data);
    }
}
