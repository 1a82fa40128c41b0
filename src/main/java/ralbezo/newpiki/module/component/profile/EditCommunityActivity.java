/*
 * Screen for writing a community post or editing an existing one, holding text with @-mentions and
 * one optional cover photo. The subclass fills community and isCreate from the launch intent,
 * binds the view fields and then calls init. init sets up the toolbar and editor, loads any
 * existing post through setSource, and wires the click, key and focus listeners. A photo pick goes
 * permission request, album pick, JPEG upload, then loadImage, and leaves the uploaded value in
 * photoUrl. Save sends photoUrl, the editor text and the mention map to the create or edit call;
 * on success it posts a refresh event and closes the screen.
 */
package ralbezo.newpiki.module.component.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.ActivityEvent;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.livekit.util.GsonUtil;
import ralbezo.newpiki.livekit.util.PictureUtil;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.module.model.retrofit.CommunityBody;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.SwipeRefreshing;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.AtEdittext;

public class EditCommunityActivity extends BaseActivity {

    /**
     * Post being edited; stays null when the launch intent carries none, and setSource then leaves
     * the editor empty.
     */
    public Community community;
    /**
     * Chooses the request made on save: true sends createCommunity, false sends eidtCommunity with
     * community's id, so false needs community to be non-null.
     */
    public boolean isCreate;
    /**
     * Photo value sent with the post; set from the loaded post, replaced after a successful
     * upload, and emptied by the delete key on etPhoto.
     */
    public String photoUrl;

    public AtEdittext richEditor;

    public CommonTitleBar toolbar;

    public AppCompatImageButton btnAddPhoto;

    public SimpleDraweeView photoView;

    public NestedScrollView scrollView;

    public FrameLayout coverBackgound;

    public EditText etPhoto;

    /**
     * Receives a SwipeRefreshing(true) after each successful create or edit.
     */
    public RxEventBus<RxEvent> eventBus;
    public RxPermissions rxPermissions;

    private void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    private void onCreateSuccess(Community community) {
        hideProgressDialog();
        eventBus.post(new SwipeRefreshing(true));
        onBackPressed();
    }

    /**
     * Builds the request from photoUrl, the current editor text and the mention map; the progress
     * dialog stays up until one of the two callbacks hides it.
     */
    private void doCreateCommunity() {
        showProgressDialog();
        CommunityBody body = new CommunityBody();
        body.communityPhoto = photoUrl;
        body.text = richEditor.getText().toString();
        // Inverts the editor's person map, keyed by user id string, into name-without-@ to numeric
        // id; for example key "42" with name "@ann" becomes ann → 42. Integer.valueOf throws
        // NumberFormatException for a non-numeric key, and two users with the same name keep only
        // the later one.
        Map<String, Integer> uidMaps = new HashMap<>();
        for (String key : richEditor.getPersonMap().keySet()) {
            uidMaps.put(richEditor.getPersonMap().get(key).getName().replace("@", ""), Integer.valueOf(key));
        }
        body.mentionedUsers.putAll(uidMaps);
        // The create request is sent once. Because the call is bound until DESTROY, a result that
        // arrives while the screen is paused still reaches a callback.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).createCommunity(body)
                .compose(this.<Community>bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCreateSuccess, this::onCreateFailure);
    }

    /**
     * Same body as creation plus the community id, so community must be set in this mode.
     */
    private void doEditCommunity() {
        showProgressDialog();
        CommunityBody body = new CommunityBody();
        body.communityId = community.communityId;
        body.communityPhoto = photoUrl;
        body.text = richEditor.getText().toString();
        Map<String, Integer> uidMaps = new HashMap<>();
        for (String key : richEditor.getPersonMap().keySet()) {
            uidMaps.put(richEditor.getPersonMap().get(key).getName().replace("@", ""), Integer.valueOf(key));
        }
        body.mentionedUsers.putAll(uidMaps);
        // retry(2) resubscribes after an error up to two times, so the edit is attempted at most
        // three times before onEditFailure runs.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).eidtCommunity(body).retry(2)
                .compose(this.<Community>bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEditSuccess, this::onEditFailure);
    }

    /**
     * Only hides the dialog; the screen stays open with the text intact, so Save can be pressed
     * again.
     */
    private void onCreateFailure(Throwable e) {
        hideProgressDialog();
    }

    private void onEditSuccess(Community community) {
        hideProgressDialog();
        eventBus.post(new SwipeRefreshing(true));
        onBackPressed();
    }

    private void getPicFromAlbm() {
        // The picked picture is requested at 400 by 410, then compressed as JPEG at quality 80
        // before the bytes are uploaded.
        PictureUtil.setOutputX(400);
        PictureUtil.setOutputY(410);
        PictureUtil.choosePicture(this, 0x102, new PictureUtil.PictureLoadCallBack() {
            @Override
            public void bitmapLoadSuccess(final Bitmap mBmp, Uri mDataUrl) {
                // A missing bitmap ends the flow without touching photoUrl.
                if (mBmp == null) {
                    return;
                }
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    mBmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    byte[] picBuffer = baos.toByteArray();
                    UploadPhotoViewModel.syncUploadPhoto(picBuffer, new UploadPhotoViewModel.UploadListener() {
                        @Override
                        public void onSuccess(String imageUrl) {
                            // Only a successful upload changes photoUrl; a failed pick or upload
                            // leaves the previous photo in place.
                            photoUrl = imageUrl;
                            loadImage(imageUrl);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void bitmapLoadFailure(String msg) {

            }
        });
    }

    private void onEditFailure(Throwable e) {
        hideProgressDialog();
    }

    /**
     * Needs the view fields set, so it runs after the layout is bound. setSource runs before the
     * text-change subscription below, so that subscription's first value already reflects any
     * loaded post.
     */
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public void init() {
        rxPermissions = new RxPermissions(this);
        richEditor.requestFocus();
        initToolbar();
        initEditor();
        setSource();
        RxView.clicks(btnAddPhoto).subscribe(o -> requestStoragePermission());
        // The border marks the photo only while etPhoto has focus and a photo is set; every other
        // case restores the white background.
        etPhoto.setOnFocusChangeListener((view, f) -> {
            if (f && !TextUtils.isEmpty(photoUrl)) {
                coverBackgound.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_blue_border_bold));
            } else {
                coverBackgound.setBackgroundColor(ContextCompat.getColor(this, R.color.comm_white));
            }
        });

        // Delete removes the photo from the post: photoUrl is emptied and the preview cleared.
        // Returning false lets the key event continue to its normal handling.
        etPhoto.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && !TextUtils.isEmpty(photoUrl)) {
                photoUrl = "";
                coverBackgound.setBackgroundColor(ContextCompat.getColor(this, R.color.comm_white));
                photoView.setImageResource(R.drawable.transparent);
            }
            return false;
        });

        richEditor.setOnJumpListener(this::startPersonSelect);

        // RxBinding emits the current text on subscription and then each change, so Save is
        // enabled exactly while the editor is non-empty.
        RxTextView.textChanges(richEditor).subscribe(this::updateRightButtonState);
        // throttleFirst keeps the first tap in each one-second window, so a quick double tap sends
        // only one save request.
        RxView.clicks(toolbar.getRightTextView()).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onSaveClick);
    }

    private void updateRightButtonState(CharSequence charSequence) throws Exception {
        toolbar.getRightTextView().setEnabled(!TextUtils.isEmpty(charSequence));
    }

    /**
     * Every result goes to PictureUtil first so album picks can finish; request code 5 is the
     * person picker started by startPersonSelect, whose chosen User is inserted as a mention.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PictureUtil.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == RESULT_OK && data != null) {
            User user = (User) data.getSerializableExtra("user");
            richEditor.handleResult(user);
        }
    }

    @SuppressLint("CheckResult")
    private void setSource() {
        etPhoto.clearFocus();
        if (community == null) {
            return;
        }
        String content = community.text;
        photoUrl = community.communityPhoto;
        if (!TextUtils.isEmpty(content)) {
            parseAtString(content, community.mentionedUsers);
            // Places the caret after the loaded text.
            richEditor.setSelection(content.length());
        }
        if (!TextUtils.isEmpty(community.communityPhoto)) {
            loadImage(community.communityPhoto);
            photoView.setVisibility(View.VISIBLE);
            coverBackgound.setBackgroundColor(ContextCompat.getColor(this, R.color.comm_white));
        }
        // Runs 300 ms later, after the content set above has been laid out, and scrolls back to
        // the top.
        richEditor.postDelayed(this::scrollToTop, 300);
    }

    /**
     * atUidMaps is a JSON object string parsed into a map of strings, which the editor uses to
     * find the mentioned users in value. The text is set plainly first, then replaced by a
     * spannable with clickable mention spans, and LinkMovementMethod makes those spans respond to
     * taps.
     */
    private void parseAtString(String value, String atUidMaps) {
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> map = (Map) GsonUtil.fromJsonMap(atUidMaps, type);
        List<User> personList = richEditor.getAtUserList(value, map);
        richEditor.setText(value);
        SpannableString spannableString = richEditor.getClickSpannableString(value, personList);
        richEditor.setText(spannableString);
        richEditor.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The click event itself is ignored; isCreate alone selects the request.
     */
    private void onSaveClick(Object o) {
        if (!isCreate) {
            doEditCommunity();
        } else {
            doCreateCommunity();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * RxPermissions emits true only when both storage permissions are granted; a denial does
     * nothing.
     */
    private void onPermissionResult(Boolean success) {
        if (success) {
            getPicFromAlbm();
        }
    }

    /**
     * imgId is turned into a full URL by ImageBaseService; passing the old controller lets Fresco
     * reuse it for the new request.
     */
    private void loadImage(String imgId) {
        DraweeController controller;
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                // Without size information the views keep their current size.
                if (imageInfo == null) {
                    return;
                }
                // Fit the photo to the screen width, keeping its aspect ratio
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photoView.getLayoutParams();
                int width = ScreenUtils.getScreenWidth(EditCommunityActivity.this);
                // For an 800 by 600 image on a 1080-pixel-wide screen, 600 * 1080 = 648000, and
                // dividing by 800 gives a height of 810.
                float scaledHeight = imageInfo.getHeight() * width;
                layoutParams.height = (int) (scaledHeight / imageInfo.getWidth());
                photoView.setLayoutParams(layoutParams);

                // etPhoto gets the same width and height as the photo so it covers the whole
                // preview, which is the area its focus and delete handlers act on.
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) etPhoto.getLayoutParams();
                layoutParams1.width = width;
                layoutParams1.height = (int) (scaledHeight / imageInfo.getWidth());
                etPhoto.setLayoutParams(layoutParams1);
                photoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };
        DraweeController oldController = photoView.getController();
        controller = Fresco.newDraweeControllerBuilder()
                .setUri(ImageBaseService.getInstance().getFullImageUrl(imgId))
                .setOldController(oldController)
                .setAutoPlayAnimations(true)
                .setControllerListener(listener)
                .build();
        photoView.setController(controller);
    }

    /**
     * state is not used; request code 5 must match the check in onActivityResult.
     */
    private void startPersonSelect(int state) {
        PersonActivity_.intent(this).startForResult(5);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    private void initEditor() {
        richEditor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        richEditor.setTextColor(ContextCompat.getColor(this, R.color.common_black));
        richEditor.setBackgroundColor(Color.WHITE);
        richEditor.requestFocus();
    }

    /**
     * Save starts disabled until the editor has text; the back button is sized to 22 dp square.
     */
    private void initToolbar() {
        toolbar.getRightTextView().setTextColor(ContextCompat.getColorStateList(this, R.color.lq_right_ok_color));
        toolbar.getRightTextView().setEnabled(false);
        toolbar.getLeftImageButton().setOnClickListener(this::onBackClick);
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
        toolbar.getCenterTextView().setText(R.string.PROFILE_EIDT_COMMUNITY);
        ViewGroup.LayoutParams layoutParams = toolbar.getLeftImageButton().getLayoutParams();
        layoutParams.height = ScreenUtils.dip2px(this, 22);
        layoutParams.width = ScreenUtils.dip2px(this, 22);
        toolbar.getLeftImageButton().setLayoutParams(layoutParams);
    }

    /**
     * Called from the add-photo button; the album picker opens only once the result reaches
     * onPermissionResult.
     */
    private void requestStoragePermission() throws Exception {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(this::onPermissionResult);
    }
}
