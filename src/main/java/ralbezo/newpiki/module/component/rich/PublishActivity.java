/*
 * Runs the publishing screen for rich contents: an HTML editor page loads into a RichEditor web
 * view, a toolbar drives it, and a bottom sheet holds the publish options. Option screens
 * (category, series, hashtag, visibility) start for a result and hand back a RichContents that
 * replaces the shared model and refreshes the open sheet. Photos come from the camera or the album
 * and are cropped unless they are GIFs, then uploaded. The returned path becomes either the
 * thumbnail URL or an image inserted into the editor, depending on isSelectedThumbnail. Submitting
 * reads title, description and rich text from the page asynchronously, zips them, and creates or
 * edits the contents on the server depending on whether a contents id exists, then finishes.
 */
package ralbezo.newpiki.module.component.rich;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.jakewharton.rxbinding.view.RxView;
import com.soundcloud.android.crop.Crop;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.common.widget.LListenerLayout;
import ralbezo.newpiki.module.component.rich.widget.EditorToolbar;
import ralbezo.newpiki.module.component.rich.widget.PublishBottomSheetDialog;
import ralbezo.newpiki.module.component.rich.widget.RichEditor;
import ralbezo.newpiki.module.component.rich.widget.TextSize;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.module.model.rich.TextAttribute;
import ralbezo.newpiki.module.model.rich.TextFont;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.RxFreshAmountEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.ImageUtils;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

@EActivity(R.layout.activity_editor_publish)
public class PublishActivity extends BaseRxAppCompatActivity {
    /**
     * Page loaded by loadingData; when it finishes, onPageFinished pulls the style lists and fills
     * in existing data.
     */
    private static final String publish_url = "file:///android_asset/editor/publish_v1.html";
    /**
     * These codes share one switch in onActivityResult with Crop.REQUEST_PICK and
     * Crop.REQUEST_CROP, so none may equal those constants, since duplicate case labels do not
     * compile.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE_CAMERA = 13;
    private static final int REQUEST_CODE_SELECT_CATEGORY = 20;
    private static final int REQUEST_CODE_SELECT_SERIES = 21;
    private static final int REQUEST_CODE_SELECT_HASHTAG = 22;
    private static final int REQUEST_CODE_SELECT_VISIBILITY = 23;

    @ViewById(R.id.editor_toolbar)
    public Toolbar toolbar;
    @ViewById(R.id.editor_publish_root_view)
    public LListenerLayout rootView;
    @ViewById(R.id.editor_toolbar_container)
    public EditorToolbar editorToolbar;
    @ViewById(R.id.editor_web_view)
    public RichEditor webView;
    @ViewById(R.id.editor_done)
    public AppCompatButton btnDone;

    /**
     * When true, a successful publish opens the detail screen; when false, the saved model is
     * returned to the caller as the activity result.
     */
    @Extra
    public boolean showDetail;
    /**
     * Single model shared by option results, thumbnail uploads and submission; an option screen's
     * result replaces it wholesale rather than merging.
     */
    @Extra
    public RichContents richContents;

    /**
     * Set just before the photo chooser opens and kept until the next photo or thumbnail click; it
     * picks the crop size limit, whether the sheet preview is refreshed, and where the uploaded
     * path goes.
     */
    public boolean isSelectedThumbnail;
    /**
     * Output location handed to the camera; when the camera returns OK, cropping starts from this
     * URI rather than from the returned intent.
     */
    private Uri mImageCaptureUri;

    /**
     * Kept so showChooseDialog can avoid opening a second chooser over one already showing.
     */
    private MaterialDialog photoChooseDialog;

    /**
     * Kept so later results can refresh the open sheet and a successful publish can dismiss it.
     */
    private PublishBottomSheetDialog optionDialog;

    @AfterViews
    public void afterViews() {
        // The extra may be absent; an empty model lets the rest of the class call its getters
        // without a null check on the field.
        if (richContents == null) richContents = new RichContents();

        // Listeners are registered in initViews before loadingData starts the page, so
        // onPageFinished is already in place when the page completes.
        initToolbar();
        initViews();
        loadingData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are dispatched; a crop error result falls to the else branch and shows a
        // toast.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE_CAMERA:
                    if (mImageCaptureUri != null) {
                        beginCrop(mImageCaptureUri);
                    }
                    break;
                case REQUEST_CODE_SELECT_CATEGORY:
                case REQUEST_CODE_SELECT_VISIBILITY:
                case REQUEST_CODE_SELECT_HASHTAG:
                case REQUEST_CODE_SELECT_SERIES: {
                    // Returns rather than breaks, so a result without the "rich_contents" extra
                    // leaves the current model untouched.
                    if (data == null || data.getExtras() == null || !data.getExtras().containsKey("rich_contents"))
                        return;
                    richContents = (RichContents) data.getExtras().getSerializable("rich_contents");
                    if (richContents != null) {
                        updateContents();
                    }
                    break;
                }
                // image picked from the album
                case Crop.REQUEST_PICK:
                    if (data == null || data.getData() == null) return;

                    Uri uri = ImageUtils.getAlbumSourceUri(this, data);
                    if (uri != null) {
                        ContentResolver resolver = getContentResolver();
                        String mime = resolver.getType(uri);
                        // GIFs are not cropped: their file path is resolved and uploaded as is.
                        // Any other MIME type, including a null one, goes to the cropper.
                        if ("image/gif".equals(mime)) {
                            getSelectFilePath(uri);
                        } else {
                            beginCrop(uri);
                        }
                    }
                    break;
                // crop finished
                case Crop.REQUEST_CROP:
                    // handleCrop checks resultCode again; here it is always RESULT_OK.
                    handleCrop(resultCode, data);
                    break;
                default:
                    break;
            }
        } else if (Crop.RESULT_ERROR == resultCode) {
            PikiToast.show(R.string.PROFILE_CROP_ERROR);
        }
    }

    @Override
    public void onBackPressed() {
        // The done button's enabled state marks content worth keeping; when enabled, leaving asks
        // whether to keep editing, discard or save.
        if (btnDone.isEnabled()) {
            showCancelDialog();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * A null or empty path returns before the progress dialog appears. The file is sent as
     * multipart with the "CONTENTS_PHOTO" type, and the server's stored path arrives in the
     * Success message.
     */
    public void uploadFile(String localPath) {
        if (TextUtils.isEmpty(localPath)) return;

        showProgressDialog();

        String mineType = "multipart/form-data";
        TypedFile photoFile = new TypedFile(mineType, new File(localPath));
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .uploadPhotoFile(photoFile, "CONTENTS_PHOTO", new Callback<Success>() {
                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        PikiToast.show(R.string.PROFILE_UPLOAD_FAIL);
                    }

                    @Override
                    public void success(Success success, Response response) {
                        logger.d("uploaded complete!! >> new photo: %s", success.getMessage());
                        hideProgressDialog();
                        // The flag is read when the response arrives, not when the upload started,
                        // so a later click that changes it changes where this result goes.
                        if (isSelectedThumbnail) {
                            richContents.setThumbnailUrl(success.getMessage());
                            updateContents();
                        } else {
                            String path = success.getMessage();
                            // A leading slash is dropped before the path is joined to the image
                            // base URL, e.g. "/a/b.jpg" becomes "a/b.jpg".
                            if (path.startsWith("/")) {
                                path = path.substring(1);
                            }
                            webView.insertImage(ImageBaseService.getInstance().getFullImageUrl(path));
                        }
                    }
                });
    }

    private void beginCrop(Uri source) {
        // A random UUID name in the cache directory gives each crop its own destination file.
        String fileName = UUID.randomUUID().toString();
        File cacheDir = getCacheDir();
        Uri destination = Uri.fromFile(new File(cacheDir, fileName));

        // Thumbnail crops are capped at 388 by 422 pixels; body images are cropped with no size
        // cap.
        if (isSelectedThumbnail) {
            Crop.of(source, destination)
                    .withMaxSize(388, 422)
                    .start(this);
        } else {
            Crop.of(source, destination)
                    .start(this);
        }
    }

    /**
     * Fills defaults before a save or update: udate becomes the current time in milliseconds if
     * missing, and status becomes "ING" if empty; existing values are kept.
     */
    private void checkRichContents() {
        if (richContents.getUdate() == null) {
            richContents.setUdate(System.currentTimeMillis());
        }
        if (TextUtils.isEmpty(richContents.getStatus())) {
            richContents.setStatus("ING");
        }
    }

    /**
     * Returns the model's own isFilled verdict. When it is false, the message names the first
     * missing item in the order thumbnail, category, udate; if none of these three is missing, the
     * dialog opens with empty text.
     */
    private boolean checkContentsFillStatus() {
        boolean isFilled = richContents.isFilled();
        if (!isFilled) {
            String description = "";
            if (TextUtils.isEmpty(richContents.getThumbnailUrl())) {
                description = getString(R.string.rich_thumbnail_required_msg);
            } else if (richContents.getCategoryId() == null) {
                description = getString(R.string.rich_category_required_msg);
            } else if (richContents.getUdate() == null) {
                description = getString(R.string.rich_visibility_required_msg);
            }
            showRequiredDialog(description);
        }
        return isFilled;
    }

    // Strips the surrounding quote characters and backslashes from the editor's values.
    private RichContents createRichData(String title, String description, final String richText) {
        // Values of length two or more lose their first and last character and then every
        // backslash; e.g. the raw text "a\b" with its surrounding quotes (five characters) becomes
        // ab. Null, empty and one-character values pass unchanged.
        title = (TextUtils.isEmpty(title) || title.length() <= 1) ? title : title.substring(1, title.length() - 1).replace("\\", "");
        description = (TextUtils.isEmpty(description) || description.length() <= 1) ? description : description.substring(1, description.length() - 1).replace("\\", "");
        // The rich text is URL-decoded first, so the stripped quotes and backslashes are the
        // decoded ones.
        String temp = Uri.decode(richText);
        temp = (TextUtils.isEmpty(temp) || temp.length() <= 1) ? temp : temp.substring(1, temp.length() - 1).replace("\\", "");

        return new RichContents(title, description, temp);
    }

    /**
     * Turns the editor's callback getter into a one-shot emission: one value, then completion,
     * which lets zip combine it.
     */
    private void emitContentsDescription(final Subscriber<? super String> subscriber) {
        webView.getDescription(value -> {
            subscriber.onNext(value);
            subscriber.onCompleted();
        });
    }

    private void emitContentsTitle(final Subscriber<? super String> subscriber) {
        webView.getTitle(value -> {
            subscriber.onNext(value);
            subscriber.onCompleted();
        });
    }

    /**
     * subscribeOn the main thread makes the page query run on the UI thread, where Android
     * requires WebView calls to be made.
     */
    private Observable<String> getContentsDescription() {
        return Observable.<String>create(subscriber -> emitContentsDescription(subscriber))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    private Observable<String> getContentsTitle() {
        return Observable.<String>create(subscriber -> emitContentsTitle(subscriber))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * zip waits until title, description and rich text have each emitted once, combines them in
     * that order through createRichData, and hands the result to submitRichContents.
     */
    private void getRichData() {
        Observable.zip(getContentsTitle(),
                getContentsDescription(), getRichText(), this::createRichData)
                .subscribe(this::submitRichContents);
    }

    private Observable<String> getRichText() {
        return Observable.<String>create(subscriber -> emitRichText(subscriber))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resolves the "_data" column of the first row as a local path. With no cursor, the URI's own
     * path is used. With no row or no such column, the path stays null and uploadFile returns
     * without uploading. The cursor is closed in finally on every branch.
     */
    private void getSelectFilePath(Uri uri) {
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor == null) {
            uploadFile(uri.getPath());
        } else {
            String document_id = null;
            try {
                int index = cursor.getColumnIndex("_data");
                if (cursor.moveToFirst() && index >= 0) {
                    document_id = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }

            uploadFile(document_id);
        }
    }

    /**
     * Only when the result carries extras: the crop output is passed through
     * ImageUtils.rotateBitmap and stored into FileHelper's crop file, and that file is uploaded.
     * For thumbnails, the sheet preview is first shown from a file-scheme URI of that file, before
     * the upload starts.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Bundle bundle = result.getExtras();
            File photo = FileHelper.getCropFile(this);
            if (bundle != null) {
                Bitmap orientationBitmap = ImageUtils.rotateBitmap(new File(Crop.getOutput(result).getPath()).getAbsolutePath());
                ImageUtils.storeImage(orientationBitmap, photo);
                if (isSelectedThumbnail) {
                    Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_FILE).path(photo.getAbsolutePath()).build();
                    refreshThumbnail(uri);
                }
                uploadFile(photo.getAbsolutePath());
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            final Throwable cropError = Crop.getError(result);
            // The cropper's own error message is shown as the toast text.
            PikiToast.show(cropError.getMessage());
        }
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    private void initViews() {
        // Keeps the toolbar's keyboard button in step with whether the soft keyboard is showing.
        rootView.setInputWindowListener(new LListenerLayout.InputWindowListener() {
            @Override
            public void show() {
                editorToolbar.changeKeyBoardBtnStatus(true);
            }

            @Override
            public void hidden() {
                editorToolbar.changeKeyBoardBtnStatus(false);
            }
        });

        // throttleFirst drops repeat taps within one second, so a quick double tap opens one sheet
        // or one chooser; errors are only printed.
        RxView.clicks(btnDone).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onDoneClicked, Throwable::printStackTrace);

        RxView.clicks(editorToolbar.getPhotoView()).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onPhotoClicked, Throwable::printStackTrace);

        RxView.clicks(editorToolbar.getKeyBoardView()).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onKeyboardClicked, Throwable::printStackTrace);

        // The toolbar gets the editor so its controls act on this web view.
        editorToolbar.setRichEditor(webView);
        webView.setOnDecorationChangeListener(this::onDecorationChanged);
        webView.setOnEditorListener(new RichEditor.OnEditorListener() {
            @Override
            public void onTextColorsChanged(List<String> textColors) {
                editorToolbar.addPaletteColors(textColors);
            }

            @Override
            public void onTextBgColorsChanged(List<String> textBgColors) {
                editorToolbar.addPaletteBgColors(textBgColors);
            }

            @Override
            public void onTextFontListChanged(List<TextFont> textFonts) {
                editorToolbar.addTextFontList(textFonts);
            }

            @Override
            public void onTextSizeListChanged(List<TextSize> textSizes) {

            }

            @Override
            public void onPageFinished() {
                // Once the page is ready, requests the color, background color, font and size
                // lists, whose answers return through the listener methods above. Only contents
                // that already have an id are pushed into the page; new contents start blank.
                webView.getTextBgColors();
                webView.getTextColors();
                webView.getTextFonts();
                webView.getTextSize();
                if (richContents.getContentsId() != null) {
                    webView.setPublishData(richContents);
                }
            }

            @Override
            public void onStatusChanged(boolean isEmpty) {
                // The done button follows the flag the page reports, and onBackPressed reads that
                // state to decide whether to ask before leaving.
                btnDone.setEnabled(isEmpty);
            }
        });
    }

    /**
     * Same one-shot bridge as emitContentsTitle, for the rich text body.
     */
    private void emitRichText(final Subscriber<? super String> subscriber) {
        webView.getRichText(value -> {
            subscriber.onNext(value);
            subscriber.onCompleted();
        });
    }

    /**
     * Hides progress and shows a generic failure toast; the throwable is not inspected.
     * handleUpdateError below does the same for edits.
     */
    private void handleSaveError(Throwable error) {
        hideProgressDialog();
        PikiToast.show(R.string.editor_publish_fail);
    }

    private void handleUpdateError(Throwable error) {
        hideProgressDialog();
        PikiToast.show(R.string.editor_publish_fail);
    }

    private void onDecorationChanged(TextAttribute attribute) {
        editorToolbar.onStateChanged(attribute);
    }

    private void onDoneClicked(Void v) {
        showPublishOptionDialog();
    }

    /**
     * A new sheet is built on each call and replaces optionDialog; each option opens its screen
     * with the current model under the request code the result switch expects.
     */
    private void showPublishOptionDialog() {
        PublishBottomSheetDialog.Builder dialogBuilder = new PublishBottomSheetDialog.Builder(this);
        dialogBuilder.setContents(richContents);
        dialogBuilder.setOptionSelectedCallbacks(new PublishBottomSheetDialog.OptionSelectedCallbacks() {
            @Override
            public void onSubmitClicked() {
                // Submission goes ahead only when the fill check passes; otherwise the check has
                // already shown the required-field dialog.
                if (checkContentsFillStatus()) {
                    getRichData();
                }
            }

            @Override
            public void onCategoryClicked() {
                OptionCategoryActivity_.intent(PublishActivity.this).contents(richContents).startForResult(REQUEST_CODE_SELECT_CATEGORY);
            }

            @Override
            public void onSeriesClicked() {
                OptionSeriesActivity_.intent(PublishActivity.this).contents(richContents).startForResult(REQUEST_CODE_SELECT_SERIES);
            }

            @Override
            public void onHashTagClicked() {
                OptionHashTagActivity_.intent(PublishActivity.this).contents(richContents).startForResult(REQUEST_CODE_SELECT_HASHTAG);
            }

            @Override
            public void onVisibilityClicked() {
                // The visibility screen is opened with isEdit and showDetail both false.
                OptionVisibilityActivity_.intent(PublishActivity.this).contents(richContents).isEdit(false).showDetail(false).startForResult(REQUEST_CODE_SELECT_VISIBILITY);
            }

            @Override
            public void onThumbClicked() {
                // The flag must be set before the chooser so the crop and upload steps treat the
                // picture as the thumbnail.
                isSelectedThumbnail = true;
                showChooseDialog();
            }
        });

        optionDialog = dialogBuilder.create();
        optionDialog.show();
    }

    private void onKeyboardClicked(Void v) {
        hideInput();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void onPhotoClicked(Void v) {
        // Photos picked from the toolbar are inserted into the body, not used as the thumbnail.
        isSelectedThumbnail = false;
        showChooseDialog();
    }

    private void onPhotoChooseItemSelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        // Position 0 is the camera and position 1 the album, following the order of the action
        // sheet items.
        switch (which) {
            case 0: {
                // If any of the three permissions is missing, all three are requested and the
                // method returns without launching the camera.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                    return;
                }

                mImageCaptureUri = FileHelper.getDestinationUri(this);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android N a file-scheme URI cannot be handed to another app, so it is
                // wrapped through the FileProvider authority, with read and write grants for the
                // camera app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mImageCaptureUri = FileProvider.getUriForFile(this, "ralbezo.newpiki.provider",
                            new File(mImageCaptureUri.getPath()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE_CAMERA);
                break;
            }
            case 1: {
                Crop.pickImage(this);
                break;
            }
            default:
                break;
        }
    }

    private void loadingData() {
        webView.loadUrl(publish_url);
    }

    private void onUpdateSucceeded(RichContents contents) {
        // Returns early when isAvailable() is false, so no dialog or toast is touched.
        // onSaveSucceeded follows the same steps for a new contents.
        if (!isAvailable()) return;

        hideProgressDialog();
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        PikiToast.show(R.string.editor_publish_success);
        showRichContents(contents);
    }

    private void onSaveSucceeded(RichContents contents) {
        if (!isAvailable()) return;

        hideProgressDialog();
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        PikiToast.show(R.string.editor_publish_success);
        showRichContents(contents);
    }

    /**
     * Only a sheet that is still showing gets the new preview; otherwise the URI is dropped.
     */
    private void refreshThumbnail(Uri uri) {
        if (optionDialog != null && optionDialog.isShowing()) {
            PublishBottomSheetDialog.Builder dialogBuilder = optionDialog.getBuilder();
            if (dialogBuilder != null) {
                dialogBuilder.refreshThumbnail(uri);
            }
        }
    }

    /**
     * New contents: defaults are filled, then the request runs on the io scheduler with results
     * delivered on the main thread.
     */
    private void saveRichContents() {
        showProgressDialog();
        checkRichContents();
        RetrofitManager
                .getRestAdapter()
                .create(PikiServerApi.class)
                .addRichContents(richContents)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSucceeded, this::handleSaveError);
    }

    private void showCancelDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Cannot be dismissed by tapping outside, so the user must choose to keep editing,
        // discard, or save.
        builder.cancelable(false);
        builder.content(R.string.editor_publish_cancel_message);
        builder.neutralText(R.string.editor_publish_action_cancel).onNeutral((dialog, which) -> dialog.dismiss());
        builder.negativeText(R.string.editor_publish_action_del).onNegative((dialog, which) -> discardAndExit(dialog, which));
        builder.positiveText(R.string.editor_publish_action_save).onPositive((dialog, which) -> confirmSaveAndSubmit(dialog, which));

        builder.show();
    }

    private void discardAndExit(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Forces status "ING" and submits through getRichData without the fill check used by the
     * sheet's submit button.
     */
    private void confirmSaveAndSubmit(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        richContents.setStatus("ING");
        getRichData();
    }

    private void showChooseDialog() {
        // A new chooser is built only when none is showing, so throttled taps cannot stack
        // choosers.
        if (photoChooseDialog == null || !photoChooseDialog.isShowing()) {
            photoChooseDialog = new MaterialDialog.Builder(this)
                    .title(R.string.ACCOUNT_ACTIONSHEET_TITLE)
                    .items(R.array.accountEditActionSheetItem)
                    .itemsColorRes(R.color.common_font_black)
                    .itemsCallback((dialog, itemView, position, text) -> onPhotoChooseItemSelected(dialog, itemView, position, text))
                    .show();
        }
    }

    private void showRequiredDialog(String description) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.content(description);
        builder.positiveText(R.string.COMMON_OK).onPositive((dialog, which) -> dialog.dismiss());

        builder.show();
    }

    /**
     * With showDetail, the detail screen gets a minimal Contents holding only id and type, and an
     * RxFreshAmountEvent is posted; otherwise the saved model is set as the OK result under
     * "rich_contents". The screen finishes in both cases.
     */
    private void showRichContents(RichContents contents) {
        if (showDetail) {
            Contents mContents = new Contents();
            mContents.setContentsId(contents.getContentsId());
            mContents.setContentsType(contents.getContentsType());
            RichContentsActivity_.intent(this).contents(mContents).start();
            RxEventBus_.getInstance_(this).post(new RxFreshAmountEvent(true));
        } else {
            Intent intent = new Intent();
            intent.putExtra("rich_contents", contents);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Only the three editor fields are copied into the shared model, so options chosen in the
     * sheet are kept; a non-null contents id selects edit over create.
     */
    private void submitRichContents(RichContents contents) {
        richContents.setTitle(contents.getTitle());
        richContents.setDescription(contents.getDescription());
        richContents.setRichText(contents.getRichText());

        if (richContents.getContentsId() != null) {
            updateRichContents();
        } else {
            saveRichContents();
        }
    }

    /**
     * Pushes the replaced model into the sheet only when it is showing and has a builder.
     */
    private void updateContents() {
        if (optionDialog != null && optionDialog.isShowing()) {
            PublishBottomSheetDialog.Builder dialogBuilder = optionDialog.getBuilder();
            if (dialogBuilder != null) {
                dialogBuilder.refresh(richContents);
            }
        }
    }

    /**
     * Existing contents: same defaults and threading as saveRichContents, but sent to the edit
     * endpoint with the contents id.
     */
    private void updateRichContents() {
        showProgressDialog();
        checkRichContents();
        RetrofitManager
                .getRestAdapter()
                .create(PikiServerApi.class)
                .editorRichContents(richContents.getContentsId(), richContents)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateSucceeded, this::handleUpdateError);
    }
}
