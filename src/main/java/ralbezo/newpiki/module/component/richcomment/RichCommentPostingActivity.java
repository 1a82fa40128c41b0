/*
 * A screen for writing a rich comment on a card. Depending on the card's comment type, the comment
 * is text alone, or text with a photo or a video. After the host calls afterViews, clicks and text
 * changes update the submit button. A confirmed submit for a photo or video first asks the server
 * for a pre-signed upload URL, then uploads the file to it, then posts the comment with the
 * returned upload key. A text comment is posted directly. A single Subscription field holds
 * whichever network step is running, so back or cancel can stop it, and success ends with a scale
 * animation that finishes the activity with a refresh flag.
 */
package ralbezo.newpiki.module.component.richcomment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.ActivityEvent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.richcomment.CardRichCommentMeta;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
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

public class RichCommentPostingActivity extends BaseRxAppCompatActivity implements PikiServerApi.Parameters {

    /**
     * The network request now in flight (pre-signed URL, file upload or comment post); each step
     * replaces it through unsubscribe(), so at most one is live at a time.
     */
    private Subscription subscription;

    public FrameLayout postingFileLayout;

    public ImageView addIcon;

    public TextView limitText;

    public FrameLayout dropShadowLayout;

    /**
     * Target card; its ids go into every log call and the request path, and its meta supplies the
     * text flag and the maximum video duration.
     */
    public Card card;

    public PikiCardView postingCardView;

    public RelativeLayout titleLayout;

    public PikiCardView postingImageLayout;

    public SimpleDraweeView postingImageView;

    public EditText postingMessage;

    public AppCompatTextView tvCount;

    public Button submitButton;

    public TextView fileSizeText;

    public ImageButton editButton;

    public RelativeLayout progressLayout;

    public LinearLayout progressActionButtonLayout;

    public Button retryButton;
    public Button cancelButton;

    public ImageView progressResultIcon;

    public TextView progressResultText;

    public ProgressBar progressBar;

    public ImageView videoIcon;

    /**
     * Chooses the layout, the picker MIME type, the submit rule and the send path; the type sent
     * to the server comes from the card meta instead.
     */
    public Card.RichCommentType richCommentType;

    public PostingLogTransporter postingLogTransporter;

    /**
     * Null until a pick is accepted; rejected GIFs and over-long videos leave it unchanged.
     */
    private File selectedFile;

    /**
     * Byte size reported by the media store, used for the progress ratio, the size label and the
     * request parameters.
     */
    private long selectedFileSize;

    /**
     * Video dimensions come from media metadata, photo dimensions from the decoded bounds in
     * showSelectedFile; all stay 0 for text comments.
     */
    private int selectedFileWidth;
    private int selectedFileHeight;
    private int selectedFileDuration;
    /**
     * Key returned with the pre-signed URL; it is only set once an upload has been prepared, so
     * text comments never send it.
     */
    private String uploadKey;
    /**
     * True when the card meta requires text alongside a photo or video; it is always false for
     * text comments.
     */
    private boolean requiredText;

    /**
     * Longest edge, in pixels, that a photo preview is decoded at; the stored dimensions still use
     * the full image size.
     */
    private final int MAX_IMAGE_SIZE = 2048;

    /**
     * Needs card, richCommentType and the view fields set beforehand; the order matters because
     * the submit state depends on requiredText, which is computed before the listeners are bound.
     */
    public void afterViews() {
        initAddImageButtonSize();
        initLayoutVisibilityByPostingCardStatus();
        checkTextFlagAndSetRequiredText();
        bindEvent();
    }

    private void initAddImageButtonSize() {
        // Deferred with post so the square size is applied after the current setup pass instead of
        // during it.
        postingFileLayout.post(this::resizeFileLayoutToSquare);
    }

    /**
     * The preview stays hidden until a picked file finishes loading; text comments hide the file
     * picker area entirely.
     */
    private void initLayoutVisibilityByPostingCardStatus() {
        postingImageLayout.setVisibility(View.GONE);

        if (richCommentType == Card.RichCommentType.RICH_COMMENT_PHOTO) {
            titleLayout.setVisibility(View.GONE);
            limitText.setText(getString(R.string.POSTING_GIF_LIMIT_TEXT));
        } else if (richCommentType == Card.RichCommentType.RICH_COMMENT_TEXT) {
            titleLayout.setVisibility(View.VISIBLE);
            postingFileLayout.setVisibility(View.GONE);
        } else if (richCommentType == Card.RichCommentType.RICH_COMMENT_VIDEO) {
            titleLayout.setVisibility(View.GONE);
            // The card's maximum duration in seconds is formatted into the limit hint shown on the
            // picker.
            limitText.setText(String.format(getString(R.string.POSTING_VIDEO_TIME_LIMIT_TEXT),
                    card.getCardRichCommentMetaModel().getMaxDuration()));
        }
    }

    /**
     * Without a card, requiredText keeps its default of false.
     */
    private void checkTextFlagAndSetRequiredText() {

        if (card != null) {
            CardRichCommentMeta CardRichCommentMetaModel = card.getCardRichCommentMetaModel();

            if (CardRichCommentMetaModel != null) {
                requiredText = CardRichCommentMetaModel.isTextFlag();
            }

            // Text comments need text anyway, so the flag is overridden here and never applies to
            // them.
            if (richCommentType == Card.RichCommentType.RICH_COMMENT_TEXT) {
                requiredText = false;
            }
        }
        postingMessage.setHint(getString(R.string.POSTING_INPUT_CONTENT_HINT));
        tvCount.setText("0/200");

        checkAndSetSubmitButtonEnable();
    }

    private void bindEvent() {

        // throttleFirst drops repeat taps within one second, so a double tap opens only one dialog
        // or picker.
        RxView.clicks(submitButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onSubmitClicked(), Throwable::printStackTrace);

        RxView.clicks(postingFileLayout)
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe(aVoid1 -> onPickFileClicked(), Throwable::printStackTrace);

        // Taps on the preview are consumed with no action.
        RxView.clicks(postingImageLayout)
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe(aVoid1 -> {}, Throwable::printStackTrace);

        RxView.clicks(editButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onEditClicked(), Throwable::printStackTrace);

        RxView.clicks(retryButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onRetryClicked(), Throwable::printStackTrace);

        RxView.clicks(cancelButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onCancelUploadClicked(), Throwable::printStackTrace);

        TextWatcher tw = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The button state is rechecked on every keystroke. An empty field shows a bare "0";
            // otherwise the count reads like "12/200" for 12 characters.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkAndSetSubmitButtonEnable();
                if(TextUtils.isEmpty(postingMessage.getText().toString())){
                    tvCount.setText(String.format("0"));
                }else{
                    tvCount.setText(String.format("%d/200",
                            postingMessage.getText().toString().length()));
                }

            }
        };

        postingMessage.addTextChangedListener(tw);
    }

    private void onPickFileClicked() {
        takeFile();
    }

    private ViewGroup.LayoutParams getOneAndOneLayoutParams(ViewGroup layout) {
        // view need 1:1 ui
        ViewGroup.LayoutParams lps = layout.getLayoutParams();
        // The square's side is the screen width minus 2×24dp and 2×16dp of margins; on a 1080px
        // screen at 3px per dp that is 1080 − 144 − 96 = 840px.
        lps.height = lps.width = (int) (Utils.getScreenWidth(getBaseContext())
                - DisplayUtil.dpToPx(getBaseContext(), 24.0f) * 2
                - DisplayUtil.dpToPx(getBaseContext(), 16.0f) * 2);

        return lps;
    }

    private void onEditClicked() {
        takeFile();
    }

    /**
     * Only logs and asks for confirmation; the upload starts in onSubmitConfirmed.
     */
    private void onSubmitClicked() {
        postingLogTransporter.sendClickSubmitIconLog(card.getContentsId(), card.getCardId());

        showSendAlertDialog();
    }

    private void checkAndSetSubmitButtonEnable() {
        //텍스트만 있을 때 => 텍스트가 입력되면 제출 활성화
        //사진 or 영상만 있을 때 => 사진 or 영상이 선택되면 제출 활성화
        //텍스트 + 영상 or 사진 => 텍스트가 입력되거나 && 사진 or 영상이 선택되면 제출 활성화

        if (richCommentType == Card.RichCommentType.RICH_COMMENT_PHOTO
                || richCommentType == Card.RichCommentType.RICH_COMMENT_VIDEO) {
            // For photo or video both conditions must hold: any text requirement is met, and a
            // file has been picked.
            if ( !requiredText || ( requiredText && !TextUtils.isEmpty(postingMessage.getText())  ) ) {
                if (selectedFile != null) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.rounded_rectangle_pikiblue_bottom);
                    submitButton.setTextColor(Color.WHITE);
                    return;
                }
            }
        } else {
            if (!TextUtils.isEmpty(postingMessage.getText())) {
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.rounded_rectangle_pikiblue_bottom);
                submitButton.setTextColor(Color.WHITE);
                return;
            }
        }

        // Every case that did not return above ends here with the disabled style.
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.rounded_rectangle_black10_bottom);
        submitButton.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.common_font_black_20));
    }

    @Override
    public void onBackPressed() {
        // While a send is in progress, back cancels it and returns to the form instead of leaving.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            hideCircleProgressBar();
            return;
        }

        postingLogTransporter.sendClickExitIconLog(card.getContentsId(), card.getCardId());

        // With nothing entered, the screen closes straight away with refresh=false; otherwise the
        // discard dialog is shown first.
        if (selectedFile == null && TextUtils.isEmpty(postingMessage.getText())) {
            setResult(false);
            return;
        }

        showWriteCancelDialog();
    }

    private void showWriteCancelDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.POSTING_WRITE_CANCEL_CONFIRM_TITLE)
                .content(R.string.POSTING_WRITE_CANCEL_CONFIRM_MESSAGE)
                .positiveText(R.string.COMMON_DELETE)
                .negativeText(R.string.COMMON_CANCEL)
                .onPositive(this::onWriteCancelConfirmed);

        builder.show();
    }

    private void showSendAlertDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.RICH_COMMENT_SEND_ALERT_TITLE)
                .content(R.string.RICH_COMMENT_SEND_ALERT_MESSAGE)
                .positiveText(R.string.COMMON_SUBMIT)
                .negativeText(R.string.COMMON_CANCEL)
                .onPositive(this::onSubmitConfirmed);

        builder.show();
    }

    /**
     * Discarding closes the screen with refresh=false.
     */
    private void onWriteCancelConfirmed(MaterialDialog dialog, DialogAction which) {
        postingLogTransporter.sendClickCancelConfirmButtonLog(card.getContentsId(), card.getCardId());

        setResult(false);
    }

    /**
     * The size is cast to int for the log call, so sizes above Integer.MAX_VALUE bytes would wrap.
     */
    private void onSubmitConfirmed(MaterialDialog dialog, DialogAction which) {
        postingLogTransporter.sendClickSubmitConfirmButtonEventLog(card.getContentsId(), card.getCardId(),
                (int) selectedFileSize, postingMessage.getText().length());
        sendAction();
    }

    private void onRetryClicked() {
        postingLogTransporter.sendRetryUploadEventLog(card.getContentsId(), card.getCardId(), (int) selectedFileSize,
                postingMessage.getText().length());
        sendAction();
    }

    private void onCancelUploadClicked() {
        postingLogTransporter.sendCancelUploadEventLog(card.getContentsId(), card.getCardId(), (int) selectedFileSize,
                postingMessage.getText().length());
        hideCircleProgressBar();
    }

    /**
     * Shared by submit and retry. Photo/video starts the three-step upload chain, text posts
     * directly, and anything that fails its check shows the text-required dialog.
     */
    private void sendAction() {
        if (richCommentType == Card.RichCommentType.RICH_COMMENT_PHOTO
                || richCommentType == Card.RichCommentType.RICH_COMMENT_VIDEO) {
            // Passes when no text is required, or when the required text is present; the file
            // itself is validated in requestSelectedFileToS3Server.
            if ( !requiredText || ( requiredText && !TextUtils.isEmpty(postingMessage.getText())  ) ||!requiredText) {
                showCircleProgressBar();
                requestSelectedFileToS3Server();
                return;
            }
        } else {
            if (!TextUtils.isEmpty(postingMessage.getText())) {
                showCircleProgressBar();
                // Text posts have no upload to track, so the bar is filled at once.
                progressBar.setProgress(100);
                requestRichCommentToPiki();
                return;
            }
        }

        showInputTextCheckDialog();
    }

    private void uploadFailFeedbackToUser() {

        showRetryLayout();
    }

    private void postingFailFeedbackToUser() {
        if (isAvailable() == false) return;

        showRetryLayout();
    }

    private void postingCompleteFeedbackToUSer() {
        if (isAvailable() == false) return;

        completeCircleProgressBar();
    }

    /**
     * The result code is always RESULT_OK; success or failure travels only in the "refresh" extra,
     * and the activity finishes.
     */
    private void setResult(boolean isSucceed) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("refresh", isSucceed));
        finish();
    }

    private void takeFile() {
        // setType clears the data URI set in the constructor, so photo and video picks are matched
        // by MIME type alone; text comments keep the video URI and get an empty chooser title.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

        String title = "";
        if (richCommentType == Card.RichCommentType.RICH_COMMENT_PHOTO) {
            intent.setType("image/*");
            title = getString(R.string.POSTING_SELECT_PHOTO_TITLE);
        } else if (richCommentType == Card.RichCommentType.RICH_COMMENT_VIDEO) {
            intent.setType("video/*");
            title = getString(R.string.POSTING_SELECT_VIDEO_TITLE);
        }

        // The selection comes back in an activity result tagged with request code 6.
        startActivityForResult(Intent.createChooser(intent, title), 6);
    }

    /**
     * Turns a picker result into the selected file. A null Intent means the pick was cancelled,
     * and nothing changes. Any exception is printed and leaves the previous selection in place.
     */
    public void onPickFromGallery(int resultCode, Intent data) {
        String path = null;
        String mimeType = null;
        long size = 0;

        logger.d("resultCode: %d, data: %s", resultCode, data);
        if (data == null) {
            return;
        }

        Cursor cursor = null;
        try {
            // Media-store rows give the path, size and type; when the resolver returns no cursor,
            // the URI's own path is used and the size stays 0, which the upload step later
            // rejects.
            cursor = getContentResolver().query(data.getData(), null, null, null, null);
            if (cursor == null) {
                path = data.getData().getPath();
            } else {
                if (cursor.moveToFirst()) {
                    if (richCommentType == Card.RichCommentType.RICH_COMMENT_PHOTO) {
                        int dataIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int sizeIdx = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                        int mimeTypeIdx = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);

                        path = cursor.getString(dataIdx);
                        size = cursor.getLong(sizeIdx);
                        mimeType = cursor.getString(mimeTypeIdx);

                        // GIFs are refused: path is cleared so the rest of the method keeps the
                        // old selection.
                        if ("image/gif".equals(mimeType)) {
                            showCanNotUploadGifDialog();
                            path = null;
                        } else {
                            videoIcon.setVisibility(View.INVISIBLE);
                        }
                    } else if (richCommentType == Card.RichCommentType.RICH_COMMENT_VIDEO) {
                        int dataIdx = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        int sizeIdx = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                        path = cursor.getString(dataIdx);
                        size = cursor.getLong(sizeIdx);

                        // The retriever is released in finally even when parsing a missing
                        // metadata value throws.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(path);

                            selectedFileWidth = Integer.parseInt( retriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) );
                            selectedFileHeight = Integer.parseInt( retriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) );
                            selectedFileDuration = Integer.parseInt( retriever
                                    .extractMetadata( MediaMetadataRetriever.METADATA_KEY_DURATION) );
                        } finally {
                            retriever.release();
                        }
                        // Converts milliseconds to whole seconds, rounding down, with a minimum of
                        // 1: 15400 ms becomes 15, and 400 ms becomes 1.
                        selectedFileDuration = selectedFileDuration >= 1000 ? selectedFileDuration / 1000 : 1;

                        // With a maximum of 30 s, a 30.9 s clip (30) is accepted and a 31 s clip
                        // is rejected.
                        if (card.getCardRichCommentMetaModel().getMaxDuration() + 1
                                <= selectedFileDuration) {
                            postingLogTransporter.sendExceedVideoDuraionLimitEventLog(card.getContentsId(),
                                    card.getCardId(), (int) selectedFileSize, postingMessage.getText().length());
                            showVideoDurationOverDialog();

                            path = null;
                            // The rejected clip's metadata is cleared so a later post does not
                            // send it.
                            selectedFileDuration = selectedFileHeight = selectedFileWidth = 0;
                        } else {
                            videoIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Only an accepted pick updates the preview, the file, the size and the label.
            if (path != null) {
                showSelectedFile(path, richCommentType);

                logger.d("path: %s, mimeType: %s, size: %d", path, mimeType, size);

                selectedFile = new File(path);
                selectedFileSize = size;

                // Decimal megabytes: 3,450,000 bytes shows as "3.45MB".
                fileSizeText.setText(String.format("%.2fMB", size / 1000000.0f));
            }

            checkAndSetSubmitButtonEnable();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void showCanNotUploadGifDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.POSTING_CAN_NOT_UPLOAD_GIF_TITLE)
                .content(R.string.POSTING_CAN_NOT_UPLOAD_GIF_MESSAGE)
                .positiveText(R.string.COMMON_OK)
                .show();
    }

    private void showInputTextCheckDialog() {
        new MaterialDialog.Builder(this)
                .content(R.string.POSTING_INPUT_TEXT_CHECK_MESSAGE)
                .positiveText(R.string.COMMON_OK)
                .show();
    }

    /**
     * Step one of the upload chain: fetches a pre-signed URL whose response drives uploadToS3.
     */
    private void requestSelectedFileToS3Server() {
        // A size of 0 also covers picks that came through the cursor-less fallback.
        if (selectedFile  == null || selectedFileSize <= 0) {
            showInvalidFile();
            return;
        }

        // Drops any earlier request so retries do not run in parallel.
        unsubscribe();

        String selectedFilePath = null;
        try {
            // The encoded file URI is only used to read the file extension that the server asks
            // for.
            selectedFilePath = URLEncoder.encode(selectedFile.toURI().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            try {
                selectedFilePath = URLEncoder.encode(selectedFile.toURI().toString(), "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                showInvalidFile();
                return;
            }
            return;
        }finally {
            // The request is issued from finally, so it runs whenever encoding produced a path,
            // even though the catch branch returns.
            if(selectedFilePath != null) {
                Log.e("<PHD>", "## selectedFilePath = " + selectedFilePath);
                // retry(2) resubscribes up to twice before onPresignedUrlError runs, and
                // bindUntilEvent ends the chain when the activity is destroyed.
                subscription = RetrofitManager.getRestAdapter()
                        .create(PikiServerApi.class)
                        .getPreSignedUrl(
                                "POSTING",
                                MimeTypeMap.getFileExtensionFromUrl(selectedFilePath))
                        .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .retry(2)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(S3PreSignedResponse -> uploadToS3(S3PreSignedResponse),
                                throwable -> onPresignedUrlError(throwable));
            }
        }
    }

    private void onPresignedUrlError(Throwable throwable) {
        throwable.printStackTrace();
        uploadFailFeedbackToUser();
        logger.d("failed get presigned url");
    }

    /**
     * Step two: uploads the file to the pre-signed URL. A malformed URL shows the retry layout
     * like any other upload failure.
     */
    private void uploadToS3(S3PreSignedResponse S3PreSignedResponse) {
        try {
            // Stored before the upload so that requestRichCommentToPiki can send it after success.
            uploadKey = S3PreSignedResponse.getUploadKey();

            URL url = new URL(S3PreSignedResponse.getUrl());
            unsubscribe();

            subscription = RetrofitManager.getPostingAdapter(url.getProtocol() + "://" + url.getAuthority())
                    .create(PikiServerApi.class)
                    .uploadFile(url.getPath().substring(1) + "?" + url.getQuery(), new CountingTypedFile("", selectedFile, this::updateProgress))
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> onS3UploadSuccess(s), e -> onS3UploadFailed(e));

        } catch (MalformedURLException e) {
            e.printStackTrace();
            uploadFailFeedbackToUser();
            logger.d("failed get presigned url");
        }
    }

    private void onS3UploadFailed(Throwable e) {
        e.printStackTrace();
        logger.d("failed upload file to s3 server");

        uploadFailFeedbackToUser();
    }

    private void onS3UploadSuccess(String s) {
        logger.d("success upload file to s3 server: %s", s);

        requestRichCommentToPiki();
    }

    /**
     * Final step for every comment type; reached directly for text or after a successful upload.
     */
    private void requestRichCommentToPiki() {

        unsubscribe();

        subscription = RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .richCommentCard(card.getCardId(), makeRichCommentParameterMap())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(card -> onPostingSuccess(card), e -> onPostingFailed(e));
    }

    private Map<String, String> makeRichCommentParameterMap() {
        Map<String, String> parameterMap = new HashMap<>();

        parameterMap.put("contentsId", String.valueOf(card.getContentsId()));
        // The type sent comes from the card meta, not from the local richCommentType field.
        parameterMap.put("richCommentType", String.valueOf(card.getCardRichCommentMetaModel().getRichCommentType()));

        // Title is always sent empty; the message goes as the description.
        parameterMap.put("title", "");
        parameterMap.put("description", postingMessage.getText().toString());

        // uploadKey is left out while it is null or empty, as with text comments.
        if (!TextUtils.isEmpty(uploadKey)) {
            parameterMap.put("uploadKey", uploadKey);
        }

        // Text comments send the defaults of 0 for size, duration and dimensions.
        parameterMap.put("fileSize", String.valueOf(selectedFileSize));
        parameterMap.put("duration", String.valueOf(selectedFileDuration));
        parameterMap.put("width", String.valueOf(selectedFileWidth));
        parameterMap.put("height", String.valueOf(selectedFileHeight));

        return parameterMap;
    }

    private void onPostingSuccess(UserRichCommentCard card) {
        logger.d("success posting");
        postingCompleteFeedbackToUSer();
    }

    private void onPostingFailed(Throwable e) {
        logger.d("failed posting");
        postingFailFeedbackToUser();
    }

    /**
     * Resets the bar to 0 and hides the retry controls and result indicators.
     */
    public void hideRetryLayout() {
        progressBar.setProgress(0);
        retryButton.setVisibility(View.INVISIBLE);
        progressResultText.setVisibility(View.INVISIBLE);
        progressResultIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Shared failure view for the URL, upload and posting steps; the bar resets and retry reruns
     * sendAction.
     */
    public void showRetryLayout() {
        progressBar.setProgress(0);
        retryButton.setVisibility(View.VISIBLE);
        progressResultText.setText(getString(R.string.POSTING_UPLOAD_FAILED));
        progressResultText.setVisibility(View.VISIBLE);
        progressResultIcon.setImageResource(R.drawable.ic_failed_b_48);
        progressResultIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to the form and cancels the running request; used both by back and by the cancel
     * button.
     */
    private void hideCircleProgressBar() {
        if (isAvailable() == false) return;

        hideRetryLayout();
        progressLayout.setVisibility(View.GONE);
        postingCardView.setVisibility(View.VISIBLE);
        unsubscribe();
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = null;
    }

    /**
     * Swaps the form for the progress view and clears any earlier result or retry state.
     */
    private void showCircleProgressBar() {
        if (isAvailable() == false) return;

        progressLayout.setVisibility(View.VISIBLE);
        postingCardView.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        progressResultText.setVisibility(View.INVISIBLE);
        progressResultIcon.setVisibility(View.INVISIBLE);

        // The keyboard is closed so it does not cover the progress view.
        DisplayUtil.hideSoftwareKeyboard(getBaseContext(), getCurrentFocus());
    }

    /**
     * Shows the completion icon with a 500 ms zoom from 0 to full size, then waits 300 ms before
     * finishing with refresh=true.
     */
    private void completeCircleProgressBar() {
        if (isAvailable() == false) return;

        progressResultText.setText(getString(R.string.POSTING_UPLOAD_COMPLETE));
        progressResultText.setVisibility(View.VISIBLE);
        progressResultIcon.setImageResource(R.drawable.ic_complete_48);
        progressResultIcon.setVisibility(View.VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(progressResultIcon, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(progressResultIcon, "scaleY", 0f, 1f));
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity may have become unavailable during the animation, so it is checked
                // again before scheduling the finish.
                if (isAvailable() == false) return;

                progressLayout.postDelayed(() -> finishWithResult(), 300);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Checked once more because it runs 300 ms after the animation ends.
     */
    private void finishWithResult() {
        if (isAvailable() == false) return;
        setResult(true);
    }

    /**
     * Loads the picked file into the preview with Fresco; for photos it also records the image's
     * dimensions and resets the duration.
     */
    private void showSelectedFile(String path, Card.RichCommentType richCommentType) {

        Uri uri = new Uri.Builder()
                .scheme("file")
                .path(path)
                .build();

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // autoRotate applies the file's orientation, so the preview appears upright.
        imageRequestBuilder.setRotationOptions(RotationOptions.autoRotate());
        if (richCommentType == Card.RichCommentType.RICH_COMMENT_PHOTO) {
            BitmapFactory.Options options = ImageUtils.getBitmapFactoryOptions(uri);

            // Caps the longest edge at 2048 and keeps the aspect ratio: a 4000×3000 photo is
            // decoded at 2048×1536, and a 1000×5000 photo at 409×2048.
            if (options.outWidth > MAX_IMAGE_SIZE || options.outHeight > MAX_IMAGE_SIZE) {
                int w, h;
                if (options.outWidth > options.outHeight) {
                    w = MAX_IMAGE_SIZE;
                    h = MAX_IMAGE_SIZE * options.outHeight / options.outWidth;
                } else {
                    w = MAX_IMAGE_SIZE * options.outWidth / options.outHeight;
                    h = MAX_IMAGE_SIZE;
                }

                imageRequestBuilder.setResizeOptions(new ResizeOptions(w, h));
            }

            // The original dimensions, not the capped ones, are what the request sends.
            selectedFileWidth = options.outWidth;
            selectedFileHeight = options.outHeight;
            logger.d("path: %s, selectedFileWidth: %d, selectedFileHeight: %d", path, selectedFileWidth, selectedFileHeight);

            selectedFileDuration = 0;
        }

        postingImageLayout.setVisibility(View.VISIBLE);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuilder.build())
                .setOldController(postingImageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // Hides the preview only while the add icon is still showing, so a failed
                        // re-pick keeps a preview that had already loaded.
                        if(addIcon.getVisibility()!= View.INVISIBLE){
                            postingImageLayout.setVisibility(View.GONE);
                        }
                        PikiToast.show(getString(R.string.POSTING_IMAGE_LOAD_FAILED));
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);

                        postingImageLayout.setVisibility(View.VISIBLE);
                        postingFileLayout.setBackground(null);
                        addIcon.setVisibility(View.INVISIBLE);
                        limitText.setVisibility(View.INVISIBLE);

                        // Resizing is posted so that it reads the picker area's measured size.
                        postingImageView.post(() -> resizeToImage(imageInfo));
                    }

                    private void resizeToImage(ImageInfo imageInfo) {
                        int w = postingFileLayout.getWidth();
                        int h = postingFileLayout.getHeight();

                        int newW = imageInfo.getWidth();
                        int newH = imageInfo.getHeight();

                        resizeSelectedImageUI(w, h, newW, newH);
                    }
                }).build();

        postingImageView.setController(controller);
    }

    /**
     * Fits the image into the square picker area along its longer side. For a 900×900 area and a
     * 600×1200 image, the shadow becomes 450 wide. For a 1200×600 image, it stays 900 wide and the
     * height becomes 450.
     */
    private void resizeSelectedImageUI(int w, int h, int newW, int newH) {
        FrameLayout.LayoutParams dropShadowLayoutLps = (FrameLayout.LayoutParams) dropShadowLayout.getLayoutParams();
        if (newW <= newH) {
            w = newW * h / newH;
            dropShadowLayoutLps.width = w;
        } else {
            h = newH * w / newW;
            dropShadowLayoutLps.width = w;
        }
        dropShadowLayout.setLayoutParams(dropShadowLayoutLps);

        ViewGroup.LayoutParams morphDrawerViewLps = postingImageLayout.getLayoutParams();
        // The preview is 10dp smaller than the shadow frame in each direction.
        morphDrawerViewLps.width = w - (int) DisplayUtil.dpToPx(getBaseContext(), 10);
        morphDrawerViewLps.height = h - (int) DisplayUtil.dpToPx(getBaseContext(), 10);
        postingImageLayout.setLayoutParams(morphDrawerViewLps);
    }

    private void showInvalidFile() {
        new MaterialDialog.Builder(this)
                .content(R.string.POSTING_INVALID_FILE)
                .positiveText(R.string.COMMON_OK)
                .show();
    }

    private void showVideoDurationOverDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.POSTING_VIDEO_TIME_OVER_TITLE)
                .content(R.string.POSTING_VIDEO_TIME_OVER_MESSAGE)
                .positiveText(R.string.COMMON_OK)
                .show();
    }

    private void updateProgress(long sentBytes) {
        // Percentage of bytes sent: 2,500,000 of 5,000,000 bytes gives 50; the size is known to be
        // positive because requestSelectedFileToS3Server checks it before uploading.
        progressBar.setProgress((int) ((sentBytes / (float) selectedFileSize) * 100));
    }

    /**
     * Runs after the post in initAddImageButtonSize and applies the computed square size.
     */
    private void resizeFileLayoutToSquare() {
        postingFileLayout.setLayoutParams(getOneAndOneLayoutParams(postingFileLayout));
    }
}
