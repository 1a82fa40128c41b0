/*
 * Lets the user write a post for a card as text, a photo or a video, with the kind chosen by the
 * postingType extra. A photo or video is picked from the gallery and checked: GIFs are refused,
 * and so are videos longer than the card's maximum duration. The chosen file is previewed with
 * Fresco inside a square box sized from the screen width. After submit is confirmed, file posts
 * fetch a pre-signed URL, upload the file to it with progress updates, and then post the card's
 * metadata with the returned upload key; text posts go straight to the posting call. One
 * subscription field holds whichever request is in flight and is dropped before each new one. The
 * progress overlay shows a retry state on failure and, on success, a completion animation that
 * finishes the activity.
 */
package ralbezo.newpiki.module.component.posting;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import com.afollestad.materialdialogs.DialogAction;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.posting.CardPostMeta;
import ralbezo.newpiki.model.posting.UserPostCard;
import ralbezo.newpiki.model.search.S3PreSignedResponse;
import ralbezo.newpiki.module.common.retrofit.CountingTypedFile;
import ralbezo.newpiki.module.common.widget.PikiCardView;
import ralbezo.newpiki.module.util.log.PostingLogTransporter;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.ImageUtils;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.bottomnavigation.utils.Utils;

@EActivity(R.layout.activity_posting)
public class PostingActivity extends BaseRxAppCompatActivity implements PikiServerApi.Parameters {

    private static final int REQ_CODE_PICK_FROM_GALLERY = 6;

    // Largest width or height a selected photo is decoded at
    private final int MAX_IMAGE_SIZE = 2048;

    /**
     * Card being posted to. Its ids go into every log call, and its CardPostMeta supplies the text
     * flag, post type and maximum video duration. Most methods read it without a null check, so
     * the activity expects it to be supplied.
     */
    @Extra
    public Card card;

    /**
     * Picks the layout and flow: photo, video or text. Any other value takes the text branches of
     * checkAndSetSubmitButtonEnable and sendAction.
     */
    @Extra
    public Card.PostingType postingType;


    @ViewById(R.id.titleLayout)
    public RelativeLayout titleLayout;

    @ViewById(R.id.submitButton)
    public Button submitButton;

    @ViewById(R.id.postingTitle)
    public EditText postingTitle;

    @ViewById(R.id.postingMessage)
    public EditText postingMessage;

    @ViewById(R.id.postingFileLayout)
    public FrameLayout postingFileLayout;

    @ViewById(R.id.postingCardView)
    public PikiCardView postingCardView;

    @ViewById(R.id.postingImageLayout)
    public PikiCardView postingImageLayout;

    @ViewById(R.id.dropShadowLayout)
    public FrameLayout dropShadowLayout;

    @ViewById(R.id.postingImageView)
    public SimpleDraweeView postingImageView;

    @ViewById(R.id.addIcon)
    public ImageView addIcon;

    @ViewById(R.id.videoIcon)
    public ImageView videoIcon;

    @ViewById(R.id.limitText)
    public TextView limitText;

    @ViewById(R.id.fileSizeText)
    public TextView fileSizeText;

    @ViewById(R.id.editButton)
    public ImageButton editButton;

    @ViewById(R.id.progressLayout)
    public RelativeLayout progressLayout;

    @ViewById(R.id.progressBar)
    public ProgressBar progressBar;

    @ViewById(R.id.retryButton)
    public Button retryButton;

    @ViewById(R.id.cancelButton)
    public Button cancelButton;

    @ViewById(R.id.progressActionButtonLayout)
    public LinearLayout progressActionButtonLayout;

    @ViewById(R.id.progressResultIcon)
    public ImageView progressResultIcon;

    @ViewById(R.id.progressResultText)
    public TextView progressResultText;

    @Bean
    public PostingLogTransporter postingLogTransporter;

    /**
     * Set only in onPickFromGallery, once a path has passed the GIF or duration checks. When
     * non-null it enables submit for file posts and makes back press ask before discarding.
     */
    private File selectedFile;
    /**
     * Size in bytes as reported by MediaStore. It is the denominator of the upload percentage and
     * is sent as fileSize. Zero stops requestSelectedFileToS3Server with the invalid-file dialog.
     */
    private long selectedFileSize;

    /**
     * Video length in whole seconds, with a floor of 1. Photos set it to 0 in showSelectedFile.
     */
    private int selectedFileDuration;
    /**
     * For photos, the decoded bounds before any resize; for videos, the width from the file's
     * metadata.
     */
    private int selectedFileWidth;
    private int selectedFileHeight;

    /**
     * The single in-flight network call: pre-signed URL, S3 upload or posting. Each new request
     * calls unsubscribe() before replacing it.
     */
    private Subscription subscription;
    /**
     * Key from the pre-signed response, set in uploadToS3 and added to the posting parameters only
     * when non-empty.
     */
    private String uploadKey;

    /**
     * Whether text must be entered. It comes from the card meta's text flag, is forced to true for
     * text posts, and stays false when card is null.
     */
    private boolean requiredText;

    /**
     * Order matters: checkTextFlagAndSetRequiredText must set requiredText before the submit state
     * is computed, which it does itself at its end. Listeners are bound last, so the watcher never
     * runs against an unset flag.
     */
    @AfterViews
    public void afterViews() {
        initAddImageButtonSize();
        initLayoutVisibilityByPostingCardStatus();
        checkTextFlagAndSetRequiredText();
        bindEvent();
    }

    /**
     * While the progress overlay is up, back only closes it; hideCircleProgressBar also cancels
     * the request. Otherwise it logs the exit and leaves at once if nothing was picked or typed,
     * or asks before discarding.
     */
    @Override
    public void onBackPressed() {
        if (progressLayout.getVisibility() == View.VISIBLE) {
            hideCircleProgressBar();
            return;
        }
        postingLogTransporter.sendClickExitIconLog(card.getContentsId(), card.getCardId());
        if (selectedFile == null && TextUtils.isEmpty(postingTitle.getText())
                && TextUtils.isEmpty(postingMessage.getText())) {
            super.onBackPressed();
        } else {
            showWriteCancelDialog();
        }
    }

    /**
     * Resolves the picked Uri through the content resolver and reads path, size and type, plus
     * dimensions and duration for videos. Any exception from the lookup or the metadata parsing is
     * caught and shown as the invalid-file dialog.
     */
    @OnActivityResult(REQ_CODE_PICK_FROM_GALLERY)
    public void onPickFromGallery(int resultCode, Intent data) {
        logger.d("resultCode: %d, data: %s", resultCode, data);

        // A cancelled pick delivers null data and changes nothing, so any earlier selection is
        // kept.
        if (data != null) {
            try {
                String path = null;
                String mimeType = null;
                long size = 0;

                Cursor c = this.getContentResolver().query(data.getData(), null, null, null, null);
                // Without a cursor only the Uri path is used, so size stays 0 and a later submit
                // stops at the size check in requestSelectedFileToS3Server.
                if (c == null) {
                    path = data.getData().getPath();
                } else {
                    try {
                    if (c.moveToFirst()) {
                        if (this.postingType == Card.PostingType.POSTTYPE_PHOTO) {
                            path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                            size = c.getLong(c.getColumnIndex(MediaStore.Images.Media.SIZE));
                            mimeType = c.getString(c.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                            // A GIF clears path, so the block at the end keeps the earlier
                            // selection, if any, untouched.
                            if ("image/gif".equals(mimeType)) {
                                path = null;
                                mimeType = null;
                                showCanNotUploadGifDialog();
                            } else {
                                videoIcon.setVisibility(View.INVISIBLE);
                            }
                        } else if (this.postingType == Card.PostingType.POSTTYPE_VIDEO) {
                            path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                            size = c.getLong(c.getColumnIndex(MediaStore.Video.Media.SIZE));

                            // Width, height and duration come from the file itself;
                            // extractMetadata returns strings, so a missing value makes parseInt
                            // throw into the outer catch.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            int videoWidth;
                            int videoHeight;
                            try {
                                retriever.setDataSource(path);

                                videoWidth =
                                        Integer.parseInt(retriever
                                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                videoHeight =
                                        Integer.parseInt(retriever
                                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                selectedFileDuration =
                                        Integer.parseInt(retriever
                                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            } finally {
                                // Released in finally so the native retriever is freed even when a
                                // value fails to parse.
                                retriever.release();
                            }
                            selectedFileWidth = videoWidth;
                            selectedFileHeight = videoHeight;
                            // Converts milliseconds to whole seconds, rounding down: 4500 ms
                            // becomes 4, and anything under a second becomes 1, so a clip never
                            // reports 0.
                            if (selectedFileDuration >= 1000) {
                                selectedFileDuration = selectedFileDuration / 1000;
                            } else {
                                selectedFileDuration = 1;
                            }
                            // Rejects when the seconds reach the maximum plus one. With a maximum
                            // of 15, a clip of 15999 ms becomes 15 and passes, while 16000 ms
                            // becomes 16 and is refused.
                            if (card.getCardPostMeta().getMaxDureation() + 1 <= selectedFileDuration) {
                                postingLogTransporter.sendExceedVideoDuraionLimitEventLog(
                                        card.getContentsId(), card.getCardId(), (int) selectedFileSize,
                                        postingMessage.getText().length());
                                showVideoDurationOverDialog();
                                // Clearing path and the metadata fields makes a refused clip leave
                                // no trace in the posting parameters.
                                path = null;
                                selectedFileWidth = 0;
                                selectedFileHeight = 0;
                                selectedFileDuration = 0;

                            } else {
                                videoIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    } finally {
                        // The cursor is closed in finally even when a column read or metadata
                        // parse throws.
                        c.close();
                    }
                }

                // Only a path that passed the checks replaces the selection. showSelectedFile runs
                // first and, for photos, fills in the width, height and zero duration.
                if (path != null) {
                    showSelectedFile(path, this.postingType);
                    logger.d("path: %s, mimeType: %s, size: %d", path, mimeType, size);
                    this.selectedFile = new File(path);
                    selectedFileSize = size;
                    // Decimal megabytes: 2,500,000 bytes is shown as "2.50MB".
                    this.fileSizeText.setText(String.format("%.2fMB", selectedFileSize / 1000000F));
                }
                // Re-evaluated even when nothing was chosen, so the button always matches the
                // current selection and text.
                checkAndSetSubmitButtonEnable();
            } catch (Exception e) {
                e.printStackTrace();
                showInvalidFile();
            }
        }

    }

    /**
     * Second step of a file post: once the bytes are stored, the card metadata is posted with
     * uploadKey.
     */
    private void onS3UploadSucceeded(String fileUploadUrl) {
        logger.d("success upload file to s3 server: %s", fileUploadUrl);
        requestPostingToPiki();
    }

    /**
     * Shows the retry state. Retry restarts from sendAction, so a fresh pre-signed URL is fetched
     * rather than reusing the old one.
     */
    private void onS3UploadFailed(Throwable throwable) {
        throwable.printStackTrace();
        logger.d("failed upload file to s3 server");
        uploadFailFeedbackToUser();
    }

    /**
     * The response body is not read; success plays the completion animation, which finishes the
     * activity.
     */
    private void onPostingSucceeded(UserPostCard res) {
        logger.d("success posting");
        postingCompleteFeedbackToUSer();

    }

    private void onPostingFailed(Throwable throwable) {
        logger.d("failed posting");
        postingFailFeedbackToUser();
    }

    /**
     * Reached after the pre-signed request has failed its initial try plus the two retries set in
     * requestSelectedFileToS3Server.
     */
    private void onPresignedUrlFailed(Throwable e) {
        e.printStackTrace();
        uploadFailFeedbackToUser();
        logger.d("failed get presigned url");
    }

    /**
     * Starts ACTION_PICK on the external video collection, with the MIME type narrowed to images
     * or videos. Other posting types leave the type unset and the chooser title empty.
     */
    private void takeFile() {
        String title = "";

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

        if (this.postingType == Card.PostingType.POSTTYPE_PHOTO) {
            intent.setType("image/*");
            title = getString(R.string.POSTING_SELECT_PHOTO_TITLE);
        } else if (this.postingType == Card.PostingType.POSTTYPE_VIDEO) {
            intent.setType("video/*");
            title = getString(R.string.POSTING_SELECT_VIDEO_TITLE);
        }
        startActivityForResult(Intent.createChooser(intent, title), REQ_CODE_PICK_FROM_GALLERY);
    }

    /**
     * Logs the cancel with the current size and message length, then closes the overlay, which
     * also unsubscribes the running request.
     */
    private void onCancelUploadClicked() {
        postingLogTransporter.sendCancelUploadEventLog(card.getContentsId(), card.getCardId(),
                (int) selectedFileSize, postingMessage.getText().length());
        hideCircleProgressBar();
    }

    /**
     * Retry runs the whole send flow again, including the text check and, for files, a new
     * pre-signed URL.
     */
    private void onRetryClicked() {
        postingLogTransporter.sendRetryUploadEventLog(card.getContentsId(), card.getCardId(), (int) selectedFileSize,
                postingMessage.getText().length());
        sendAction();
    }

    /**
     * Submit only opens the confirmation dialog; sending starts from onSubmitConfirmed.
     */
    private void onSubmitIconClicked() {
        postingLogTransporter.sendClickSubmitIconLog(card.getContentsId(), card.getCardId());
        showSendAlertDialog();
    }

    /**
     * throttleFirst keeps the first click in each one-second window and drops the rest, so a
     * double tap cannot open two dialogs or two pickers. The shared text watcher recomputes the
     * submit state on every keystroke in either field.
     */
    private void bindEvent() {
        RxView.clicks(submitButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(v -> onSubmitIconClicked(), Throwable::printStackTrace);
        RxView.clicks(postingFileLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(v -> takeFile(), Throwable::printStackTrace);
        RxView.clicks(postingImageLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(v -> { /* do nothing */ }, Throwable::printStackTrace);
        RxView.clicks(editButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(v -> takeFile(), Throwable::printStackTrace);
        RxView.clicks(retryButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(v -> onRetryClicked(), Throwable::printStackTrace);
        RxView.clicks(cancelButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(v -> onCancelUploadClicked(), Throwable::printStackTrace);

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkAndSetSubmitButtonEnable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        postingTitle.addTextChangedListener(textWatcher);
        postingMessage.addTextChangedListener(textWatcher);
    }

    /**
     * Photo and video posts need a selected file and, when text is required, a non-empty message;
     * the title is not checked because its layout is hidden for these types. Text posts need both
     * title and message when text is required, and nothing otherwise. For example, a video post
     * with requiredText true, a file and an empty message stays disabled.
     */
    private void checkAndSetSubmitButtonEnable() {
        if (this.postingType == Card.PostingType.POSTTYPE_PHOTO || this.postingType == Card.PostingType
                .POSTTYPE_VIDEO) {
            if ((!requiredText || !TextUtils.isEmpty(postingMessage.getText())) && selectedFile != null) {
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.rounded_rectangle_pikiblue_bottom);
                submitButton.setTextColor(Color.WHITE);
            } else {

                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.rounded_rectangle_black10_bottom);
                submitButton.setTextColor(ContextCompat.getColor(this.getBaseContext(), R.color.common_font_black_20));
            }

        } else {
            // Equal to !requiredText or both fields non-empty.
            if ((requiredText && !TextUtils.isEmpty(postingTitle.getText()) && !TextUtils.isEmpty(postingMessage.getText())) || !requiredText) {
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.rounded_rectangle_pikiblue_bottom);
                submitButton.setTextColor(Color.WHITE);
            } else {
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.rounded_rectangle_black10_bottom);
                submitButton.setTextColor(ContextCompat.getColor(this.getBaseContext(), R.color.common_font_black_20));
            }
        }
    }

    private void resizePostingFileLayout() {
        postingFileLayout.setLayoutParams(getOneAndOneLayoutParams(postingFileLayout));
    }

    /**
     * Makes a square whose side is the screen width minus 2×24dp and 2×16dp. On a 1080px-wide
     * screen where dpToPx gives 72 and 48, the side is 1080 − 144 − 96 = 840. It changes the
     * view's existing LayoutParams object and returns it.
     */
    private ViewGroup.LayoutParams getOneAndOneLayoutParams(ViewGroup view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = lp.height = (int) (Utils.getScreenWidth(this.getBaseContext()) - (DisplayUtil.dpToPx
                (getBaseContext(), 24) * 2) - (DisplayUtil.dpToPx(this.getBaseContext(), 16) * 2));
        return lp;
    }

    /**
     * Fits the image inside the layout while keeping its aspect ratio. Portrait and square images
     * take the full height and landscape images the full width. For an 840×840 box, a 3000×4000
     * image draws at 630×840 and a 4000×3000 image at 840×630. Only the shadow's width is set; the
     * image card is made 10dp smaller on both sides than the drawn size.
     */
    private void resizeSelectedImageUI(int layoutWidth, int layoutHeight, int imageWidth, int imageHeight) {
        int drawWidth;
        int drawHeight;

        FrameLayout.LayoutParams dropShadowLayoutParam = (FrameLayout.LayoutParams) this.dropShadowLayout
                .getLayoutParams();
        if (imageWidth <= imageHeight) {
            drawWidth = imageWidth * layoutHeight / imageHeight;
            drawHeight = layoutHeight;
            dropShadowLayoutParam.width = drawWidth;
        } else {
            drawWidth = layoutWidth;
            drawHeight = imageHeight * layoutWidth / imageWidth;
            dropShadowLayoutParam.width = drawWidth;
        }
        this.dropShadowLayout.setLayoutParams(dropShadowLayoutParam);

        // imageLayout
        ViewGroup.LayoutParams imageLayoutParam = this.postingImageLayout.getLayoutParams();
        imageLayoutParam.width = drawWidth - (int) DisplayUtil.dpToPx(this.getBaseContext(), 10);
        imageLayoutParam.height = drawHeight - (int) DisplayUtil.dpToPx(this.getBaseContext(), 10);
        this.postingImageLayout.setLayoutParams(imageLayoutParam);
    }

    /**
     * Converts bytes sent into a whole percent: 5,000,000 of 20,000,000 bytes gives 25. It is
     * called back through CountingTypedFile during the S3 upload.
     */
    private void updateUploadProgress(long progress) {
        int percentage = (int) (((float) progress / selectedFileSize) * 100);
        progressBar.setProgress(percentage);
    }

    /**
     * Resizing is posted so it runs after the view has been attached and its LayoutParams exist.
     */
    private void initAddImageButtonSize() {
        this.postingFileLayout.post(() -> {
            // 생성 후 width, height 정보를 얻을 수 있음.
            resizePostingFileLayout();
        });
    }

    /**
     * Splits the pre-signed URL into a base for the adapter (protocol and authority) and a
     * relative endpoint: the path without its leading slash, then "?" and the query. A path
     * /dir/file with query q becomes the endpoint dir/file?q. The upload is bound to DESTROY, and
     * a malformed URL shows the retry state directly.
     */
    private void uploadToS3(S3PreSignedResponse response) {
        try {
            uploadKey = response.getUploadKey();
            URL url = new URL(response.getUrl());
            unsubscribe();
            subscription = RetrofitManager.getPostingAdapter(url.getProtocol() + "://" + url.getAuthority())
                    .create(PikiServerApi.class)
                    .uploadFile(url.getPath()
                            .substring(1) + "?" + url.getQuery(), new CountingTypedFile("", selectedFile, this::updateUploadProgress))
                    .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onS3UploadSucceeded, this::onS3UploadFailed);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            uploadFailFeedbackToUser();
            logger.d("failed get presigned url");
        }
    }

    /**
     * Fields for the posting call. Text posts send fileSize, duration, width and height as 0
     * because those fields keep their defaults. uploadKey is sent only when an upload has set it.
     */
    private Map<String, String> makePostingParameterMap() {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("contentsId", String.valueOf(card.getContentsId()));
        parameters.put("postType", String.valueOf(card.getCardPostMeta().getPostType()));
        parameters.put("title", postingTitle.getText().toString());
        parameters.put("description", postingMessage.getText().toString());

        if (!TextUtils.isEmpty(uploadKey)) {
            parameters.put("uploadKey", uploadKey);
        }
        parameters.put("fileSize", String.valueOf(selectedFileSize));
        parameters.put("duration", String.valueOf(selectedFileDuration));
        parameters.put("width", String.valueOf(selectedFileWidth));
        parameters.put("height", String.valueOf(selectedFileHeight));

        return parameters;
    }

    /**
     * Checks the same text rules as the submit button; file presence is checked later in
     * requestSelectedFileToS3Server. Text posts have no upload phase, so the bar is set straight
     * to 100. If the text rule fails, the input-check dialog is shown instead.
     */
    private void sendAction() {
        // 이미지 인지 비디오 인지에 따라서 체크를 해준다.
        if (postingType == Card.PostingType.POSTTYPE_PHOTO || postingType == Card.PostingType.POSTTYPE_VIDEO) {
            if ((requiredText && !TextUtils.isEmpty(postingMessage.getText())) || !requiredText) {
                showCircleProgressBar();
                requestSelectedFileToS3Server();
                return;
            }
        } else {
            if ((requiredText && !TextUtils.isEmpty(postingTitle.getText())
                    && !TextUtils.isEmpty(postingMessage.getText())) || !requiredText) {
                showCircleProgressBar();
                progressBar.setProgress(100);
                requestPostingToPiki();
                return;
            }
        }
        showInputTextCheckDialog();
    }

    /**
     * Final step for every post type: it replaces any running subscription and reports through
     * onPostingSucceeded or onPostingFailed on the main thread.
     */
    private void requestPostingToPiki() {
        unsubscribe();
        subscription = RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .postingCard(card.getCardId(), makePostingParameterMap())
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPostingSucceeded, this::onPostingFailed);
    }

    /**
     * Needs a file with a positive size, otherwise the invalid-file dialog is shown. The
     * pre-signed request sends the file's extension, drops repeat emissions within 2 seconds, and
     * resubscribes up to twice on error before onPresignedUrlFailed.
     */
    private void requestSelectedFileToS3Server() {
        if (selectedFile != null && selectedFileSize > 0) {
            unsubscribe();

            String selectedFilePath = null;
            String encodeFilePath = null;
            try {
                // The file URI is URL-encoded, and the extension of that encoded string is what
                // getPreSignedUrl receives as the file type.
                selectedFilePath = URLEncoder.encode(selectedFile.toURI().toString(), "UTF-8");
                if (selectedFilePath != null) {
                    Log.e("<PHD>", "## selectedFilePath = " + selectedFilePath);
                    subscription = RetrofitManager.getRestAdapter().create(PikiServerApi.class).getPreSignedUrl("POSTING",
                            MimeTypeMap.getFileExtensionFromUrl(selectedFilePath))
                            .throttleFirst(2, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                            .retry(2)
                            .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(this::uploadToS3, throwable -> onPresignedUrlFailed(throwable));
                }
            } catch (UnsupportedEncodingException t) {
                try {
                    encodeFilePath = URLEncoder.encode(selectedFile.toURI().toString(), "UTF-8");
                    if (encodeFilePath != null) {
                        Log.e("<PHD>", "## selectedFilePath = " + encodeFilePath);
                        subscription = RetrofitManager.getRestAdapter().create(PikiServerApi.class).getPreSignedUrl("POSTING",
                                MimeTypeMap.getFileExtensionFromUrl(encodeFilePath))
                                .throttleFirst(2, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                                .retry(2)
                                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(this::uploadToS3, throwable -> onPresignedUrlFailed(throwable));
                    }
                } catch (UnsupportedEncodingException x) {
                    showInvalidFile();
                }
            }

        } else {
            showInvalidFile();
        }
    }

    /**
     * When text is optional, an optional suffix is added to both hints. The submit state is
     * recomputed at the end because requiredText may have just changed.
     */
    private void checkTextFlagAndSetRequiredText() {
        if (card != null) {
            CardPostMeta cpt = card.getCardPostMeta();
            if (cpt != null) {
                requiredText = cpt.isTextFlag();
            }
            if (postingType == Card.PostingType.POSTTYPE_TEXT) {
                requiredText = true;
            }
        }
        postingTitle.setHint(getString(R.string.POSTING_INPUT_TITLE_HINT) + (requiredText ? "" : getString(R.string
                .POSTING_INPUT_OPTIONAL_HINT)));
        postingMessage.setHint(getString(R.string.POSTING_INPUT_CONTENT_HINT) + (requiredText ? "" : getString(R
                .string.POSTING_INPUT_OPTIONAL_HINT)));
        checkAndSetSubmitButtonEnable();
    }

    /**
     * Loads the file into the preview with auto-rotation. A photo larger than 2048 on either side
     * is decoded smaller, keeping its ratio: 4000×3000 becomes 2048×1536 and 3000×4000 becomes
     * 1536×2048. The recorded width and height stay the original bounds, not the resized ones.
     */
    private void showSelectedFile(String path, Card.PostingType postingType) {
        Uri uri = new Uri.Builder().scheme("file").path(path).build();

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        builder.setRotationOptions(com.facebook.imagepipeline.common.RotationOptions.autoRotate());
        if (postingType == Card.PostingType.POSTTYPE_PHOTO) {
            BitmapFactory.Options imageOption = ImageUtils.getBitmapFactoryOptions(uri);
            if (imageOption.outWidth > MAX_IMAGE_SIZE || imageOption.outHeight > MAX_IMAGE_SIZE) {

                int resizeHeight = 0;
                int resizeWidth = 0;
                int imageW = imageOption.outWidth;
                int imageH = imageOption.outHeight;
                if (imageW > imageH) {
                    resizeWidth = MAX_IMAGE_SIZE;
                    resizeHeight = imageH * MAX_IMAGE_SIZE / imageW;

                } else {
                    resizeHeight = MAX_IMAGE_SIZE;
                    resizeWidth = imageW * MAX_IMAGE_SIZE / imageH;
                }

                builder.setResizeOptions(new ResizeOptions(resizeWidth, resizeHeight));
            }
            selectedFileWidth = imageOption.outWidth;
            selectedFileHeight = imageOption.outHeight;
            selectedFileDuration = 0;
        }

        postingImageLayout.setVisibility(View.VISIBLE);

        postingImageView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(builder.build())
                .setOldController(postingImageView.getController()).setControllerListener(new
                        BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                super.onFailure(id, throwable);

                                // On failure the preview is hidden only while the add icon still
                                // shows, meaning no image has loaded before; a preview already
                                // shown is kept.
                                if (!(addIcon.getVisibility() == View.INVISIBLE)) {
                                    postingImageLayout.setVisibility(View.GONE);
                                }

                                PikiToast.show(getString(R.string.POSTING_IMAGE_LOAD_FAILED));
                            }

                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);

                                // Once an image is set, the placeholder background, icon and limit
                                // text are removed. The resize is posted so the image card has
                                // been laid out first.
                                postingImageLayout.setVisibility(View.VISIBLE);

                                postingFileLayout.setBackground(null);
                                addIcon.setVisibility(View.INVISIBLE);
                                limitText.setVisibility(View.INVISIBLE);

                                postingImageView.post(() -> resizeImageUi(imageInfo));
                            }

                            // Uses the file layout's measured size as the box to fit the image
                            // into.
                            private void resizeImageUi(ImageInfo imageInfo) {
                                int layoutWidth = postingFileLayout.getWidth();
                                int layoutHeight = postingFileLayout.getHeight();

                                int imageWidth = imageInfo.getWidth();
                                int imageHeight = imageInfo.getHeight();
                                resizeSelectedImageUI(layoutWidth, layoutHeight, imageWidth, imageHeight);
                            }

                        }).build());
    }

    /**
     * The overlay replaces the card view and clears any earlier result, and the keyboard is hidden
     * so it does not cover the progress UI.
     */
    private void showCircleProgressBar() {
        if (!isAvailable()) return;

        progressLayout.setVisibility(View.VISIBLE);
        postingCardView.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        progressResultIcon.setVisibility(View.INVISIBLE);
        progressResultText.setVisibility(View.INVISIBLE);

        DisplayUtil.hideSoftwareKeyboard(this.getBaseContext(), this.getCurrentFocus());
    }

    /**
     * Failure state: the bar resets to 0 and the retry button, failure icon and text are shown;
     * cancel stays available to close the overlay.
     */
    public void showRetryLayout() {
        progressBar.setProgress(0);
        retryButton.setVisibility(View.VISIBLE);
        progressResultIcon.setImageResource(R.drawable.ic_failed_b_48);
        progressResultIcon.setVisibility(View.VISIBLE);
        progressResultText.setText(getString(R.string.POSTING_UPLOAD_FAILED));
        progressResultText.setVisibility(View.VISIBLE);
    }

    public void hideRetryLayout() {
        progressBar.setProgress(0);
        retryButton.setVisibility(View.INVISIBLE);
        progressResultIcon.setVisibility(View.INVISIBLE);
        progressResultText.setVisibility(View.INVISIBLE);
    }

    /**
     * Closing the overlay also cancels whatever request is running, so a late response cannot
     * change the UI.
     */
    private void hideCircleProgressBar() {
        if (!isAvailable()) return;

        hideRetryLayout();
        progressLayout.setVisibility(View.GONE);
        postingCardView.setVisibility(View.VISIBLE);
        unsubscribe();
    }

    /**
     * Success state: the complete icon pops in over 500 ms, and the activity finishes 300 ms after
     * the animation ends. isAvailable is checked again before each step.
     */
    private void completeCircleProgressBar() {
        if (!isAvailable()) return;

        progressResultText.setText(getString(R.string.POSTING_UPLOAD_COMPLETE));
        progressResultText.setVisibility(View.VISIBLE);
        progressResultIcon.setImageResource(R.drawable.ic_complete_48);
        progressResultIcon.setVisibility(View.VISIBLE);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(ObjectAnimator.ofFloat(progressResultIcon, "scaleX", 0f, 1f), ObjectAnimator.ofFloat
                (progressResultIcon, "scaleY", 0f, 1f));
        animSet.setDuration(500);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAvailable()) return;

                progressLayout.postDelayed(() -> finishIfAvailable(), 300);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            private void finishIfAvailable() {
                if (!isAvailable()) return;

                finish();
            }
        });
        animSet.start();
    }

    /**
     * Photo and video posts hide the title; text posts hide the file picker. The image card stays
     * hidden until a preview loads. The video limit text is formatted with the card's maximum
     * duration.
     */
    private void initLayoutVisibilityByPostingCardStatus() {
        this.postingImageLayout.setVisibility(View.GONE);
        if (this.postingType == Card.PostingType.POSTTYPE_PHOTO) {
            titleLayout.setVisibility(View.GONE);
            this.limitText.setText(getString(R.string.POSTING_GIF_LIMIT_TEXT));
        } else if (this.postingType == Card.PostingType.POSTTYPE_TEXT) {
            postingFileLayout.setVisibility(View.GONE);
        } else if (this.postingType == Card.PostingType.POSTTYPE_VIDEO) {
            titleLayout.setVisibility(View.GONE);
            this.limitText.setText(String.format(getString(R.string.POSTING_VIDEO_TIME_LIMIT_TEXT), card
                    .getCardPostMeta().getMaxDureation()));
        }
    }

    /**
     * The positive button, labelled delete, discards the draft and finishes; the negative button
     * only closes the dialog.
     */
    private void showWriteCancelDialog() {
        new MaterialDialog.Builder(this).title(R.string.POSTING_WRITE_CANCEL_CONFIRM_TITLE).content(R.string
                .POSTING_WRITE_CANCEL_CONFIRM_MESSAGE).positiveText(R.string.COMMON_DELETE).negativeText(R.string
                .COMMON_CANCEL).onPositive((dialog, action) -> onCancelConfirmed(dialog, action)).show();
    }

    private void showVideoDurationOverDialog() {
        new MaterialDialog.Builder(this).title(R.string.POSTING_VIDEO_TIME_OVER_TITLE).content(R.string
                .POSTING_VIDEO_TIME_OVER_MESSAGE).positiveText(R.string.COMMON_OK).show();
    }

    private void onCancelConfirmed(MaterialDialog dialog, DialogAction which) {
        postingLogTransporter.sendClickCancelConfirmButtonLog(card.getContentsId(), card.getCardId());
        finish();
    }

    /**
     * Logs the current file size and message length, then starts the send flow.
     */
    private void onSubmitConfirmed(MaterialDialog dialog, DialogAction which) {
        postingLogTransporter.sendClickSubmitConfirmButtonEventLog(card.getContentsId(), card.getCardId(),
                (int) selectedFileSize, postingMessage.getText().length());
        sendAction();
    }

    private void showSendAlertDialog() {
        new MaterialDialog.Builder(this).title(R.string.POSTING_SEND_ALERT_TITLE).content(R.string
                .POSTING_SEND_ALERT_MESSAGE).positiveText(R.string.COMMON_SUBMIT).negativeText(R.string
                .COMMON_CANCEL).onPositive((dialog, action) -> onSubmitConfirmed(dialog, action)).show();
    }

    private void showInvalidFile() {
        new MaterialDialog.Builder(this).content(R.string.POSTING_INVALID_FILE).positiveText(R.string.COMMON_OK)
                .show();
    }

    private void showInputTextCheckDialog() {
        new MaterialDialog.Builder(this).content(R.string.POSTING_INPUT_TEXT_CHECK_MESSAGE).positiveText(R.string
                .COMMON_OK).show();
    }

    private void showCanNotUploadGifDialog() {
        new MaterialDialog.Builder(this).title(R.string.POSTING_CAN_NOT_UPLOAD_GIF_TITLE).content(R.string
                .POSTING_CAN_NOT_UPLOAD_GIF_MESSAGE).positiveText(R.string.COMMON_OK).show();
    }

    /**
     * Upload and pre-signed failures both land here and show the retry state.
     */
    private void uploadFailFeedbackToUser() {
        showRetryLayout();
    }

    /**
     * Posting failure shows the same retry state; retry starts over from the upload for file
     * posts.
     */
    private void postingFailFeedbackToUser() {
        if (!isAvailable()) return;

        showRetryLayout();
    }

    private void postingCompleteFeedbackToUSer() {
        if (!isAvailable()) return;

        completeCircleProgressBar();
    }

    /**
     * Can be called when nothing is in flight; the field is always set to null afterwards.
     */
    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
