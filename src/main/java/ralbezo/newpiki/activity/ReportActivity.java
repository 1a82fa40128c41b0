/*
 * Lets the user report a user profile, a piece of content, a comment or a rich comment, then sends
 * the report to the server. onCreate reads the reported object from the intent, binds the views,
 * sets up the reason list, and then loadingInformation picks a report type from the object's
 * class, fills the matching preview panel and loads the reason list. The type string stored in
 * currentReportType is shared state: it chooses the reason array, the server call made on commit
 * and the analytics event sent in onResume. Picking the last reason requires free text of up to
 * 500 characters before commit is enabled. Every server reply, success or failure, ends in a
 * non-cancelable dialog whose OK button leaves the screen.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.ReportReasonAdapter;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ReportItem;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.CommentItemView;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_EXTRA_REPORT = "reported";
    public static final String KEY_EXTRA_CARD = "card";
    public static final String KEY_EXTRA_CARD_INDEX = "cardIndex";

    private String sort;
    private ReportReasonAdapter reasonAdapter;
    private User reportedUser;
    private Contents reportedContents;
    /**
     * Raw object taken from the KEY_EXTRA_REPORT extra; loadingInformation casts it into exactly
     * one of reportedUser, userRichCommentCard, reportedContents or reportedComment.
     */
    private Object reported;
    private UserRichCommentCard userRichCommentCard;
    private Comment reportedComment;
    /**
     * Set only in loadingInformation, to one of "USER", "RICH_COMMENT", "CONTENTS" or "COMMENT",
     * and read afterwards by onResume, loadingReportReason and commitClicked.
     */
    private String currentReportType;
    private Card card;
    private int cardIndex;

    public FrameLayout userPhotoWrapper;
    public SimpleDraweeView userPhoto;
    public TextView userTitleTxt;
    public TextView userIntroductionTxt;
    public TextView userItem1Txt, userItem2Txt, userItem3Txt;
    public TextView userItem4Txt, userItem5Txt, userItem6Txt;
    public RelativeLayout userExtendedInfoView;
    public RelativeLayout userInfoView;

    public CommentItemView reportCommentInfoView;
    public TextView reportReasonTxt;
    public RecyclerView reportReasonList;
    public EditText editReportInput;

    public TextView commitBtn;

    private RelativeLayout rlReportContents;

    private SimpleDraweeView ivContentsProfile;
    private AppCompatTextView tvContentsUsername;
    private SimpleDraweeView ivContentsThumbnail;
    private AppCompatTextView tvContentsTitle;
    private AppCompatTextView tvContentsDate;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_report);

        // Extras must be read before loadingInformation runs, because that step decides the screen
        // layout from the reported object.
        injectExtras(getIntent());

        findViewById();
        initViews();
        // Runs after initViews so that reasonAdapter already exists when loadingReportReason hands
        // it the reason list.
        loadingInformation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a user report gets the profile event; comments, rich comments and contents all
        // share the content event.
        if ("USER".equals(currentReportType)) {
            GATrackerService.getInstance(getBaseContext()).sendEventAppIn2GA("AOS_comp_userprofile_report");
        } else {
            GATrackerService.getInstance(getBaseContext()).sendEventAppIn2GA("AOS_content_report");
        }
    }

    private void findViewById() {

        userInfoView = (RelativeLayout)findViewById(R.id.report_user_info_view);
        userPhotoWrapper = (FrameLayout)findViewById(R.id.user_profile_wrapper);
        userPhoto = (SimpleDraweeView)findViewById(R.id.user_profile);

        userTitleTxt = (TextView)findViewById(R.id.txt_report_user_title);
        userIntroductionTxt = (TextView)findViewById(R.id.txt_report_user_introduction);

        userExtendedInfoView = (RelativeLayout)findViewById(R.id.user_extended_info);
        userItem1Txt = (TextView)findViewById(R.id.txt_item1);
        userItem2Txt = (TextView)findViewById(R.id.txt_item2);
        userItem3Txt = (TextView)findViewById(R.id.txt_item3);
        userItem4Txt = (TextView)findViewById(R.id.txt_item4);
        userItem5Txt = (TextView)findViewById(R.id.txt_item5);
        userItem6Txt = (TextView)findViewById(R.id.txt_item6);

        reportCommentInfoView = (CommentItemView) findViewById(R.id.comment_item_view);

        rlReportContents = (RelativeLayout) findViewById(R.id.rl_report_contents);
        ivContentsProfile = (SimpleDraweeView) findViewById(R.id.iv_contents_profile);
        tvContentsUsername = (AppCompatTextView) findViewById(R.id.tv_contents_username);
        ivContentsThumbnail = (SimpleDraweeView) findViewById(R.id.iv_contents_thumbnail);
        tvContentsTitle = (AppCompatTextView) findViewById(R.id.tv_contents_title);
        tvContentsDate = (AppCompatTextView) findViewById(R.id.tv_contents_date);

        reportReasonTxt = (TextView)findViewById(R.id.txt_report_reason_title);
        reportReasonList = (RecyclerView)findViewById(R.id.report_reason_list);
        editReportInput = (EditText)findViewById(R.id.edit_report_input);

        commitBtn = (TextView)findViewById(R.id.commit_btn);
        // The commit button is the only view wired to this activity's onClick.
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.commit_btn) {
            commitClicked();
        }
    }

    /**
     * Switches between the two reason modes. The last reason in the list needs free text, so the
     * input opens and commit stays disabled until MaxLengthWatcher sees non-blank text. Any other
     * reason disables the input and enables commit at once.
     */
    private void changeReportStatus(int position) {

        if (reasonAdapter == null) {
            return;
        }

        if (reasonAdapter.isLast(position)) {
            editReportInput.setEnabled(true);
            commitBtn.setEnabled(false);
            commitBtn.setBackgroundResource(R.drawable.button_report_normal);
            editReportInput.setFocusable(true);
            editReportInput.requestFocus();
            DisplayUtil.showSoftwareKeyboard(this, editReportInput);
        } else {
            editReportInput.setEnabled(false);
            // Clearing the text fires MaxLengthWatcher.afterTextChanged, which disables commit for
            // empty input; commit is enabled only after this line, so that call cannot leave it
            // disabled.
            editReportInput.setText("");
            DisplayUtil.hideSoftwareKeyboard(this, getCurrentFocus());
            commitBtn.setEnabled(true);
            commitBtn.setBackgroundResource(R.drawable.button_report_selected);
            commitBtn.invalidate();
        }
    }

    private void initActionBar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.common_font_icon_dark));
        getSupportActionBar().setTitle(R.string.USER_REPORT_TITLE_MSG);
        toolbar.setNavigationIcon(R.drawable.btn_common_close_grey);
        // The close icon behaves like the back key.
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Loads the image as a circle and skips both Glide's disk and memory caches, so each call
     * fetches the image again.
     */
    private void displayRoundedImage(String url, ImageView view) {
        RequestOptions options = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide.with(this).load(url).apply(options).into(view);
    }

    private void injectExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey(KEY_EXTRA_REPORT)) {
                reported = extras.getSerializable(KEY_EXTRA_REPORT);
            }
            if (extras.containsKey(KEY_EXTRA_CARD)) {
                card = (Card) extras.getSerializable(KEY_EXTRA_CARD);
            }
            // When the extra is absent, cardIndex keeps its default of 0.
            if (extras.containsKey(KEY_EXTRA_CARD_INDEX)) {
                cardIndex = (Integer) extras.getSerializable(KEY_EXTRA_CARD_INDEX);
            }
        }
    }

    /**
     * While a finger is on the input, the parent is told not to intercept the touch, so the
     * EditText keeps the gesture (for example, to scroll its own text) instead of the parent
     * taking it.
     */
    private boolean onReportInputTouch(View view, MotionEvent event) {

        editReportInput.getParent().requestDisallowInterceptTouchEvent(true);
        // Masking with 0xFF keeps only the action code and drops the pointer-index bits, the same
        // as MotionEvent.ACTION_MASK.
        switch(event.getAction() & 0xFF) {
            case MotionEvent.ACTION_UP:
            (view.getParent()).requestDisallowInterceptTouchEvent(false);
            // Both paths return false, so the EditText still handles every event itself for focus
            // and cursor placement.
            return false;
        }

        return false;
    }

    /**
     * The selection is stored in the adapter before changeReportStatus runs, and commitClicked
     * later reads the reason code back from that selection.
     */
    private void onReasonItemClick(BaseQuickAdapter adapter, View view, int position) {
        reasonAdapter.setSelectSeq(position);
        changeReportStatus(position);
    }

    private void initViews() {
        initActionBar();
        initReportReason();
    }

    private void initReportReason() {

        LinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        reportReasonList.setLayoutManager(manager);

        // Every item except the first gets this top offset, so the space appears only between
        // items and never above the list.
        final int divider = Utils.getCalculatePx720(30);
        reportReasonList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition != 0) {
                    outRect.set(0, divider, 0, 0);
                }
            }
        });

        editReportInput.setOnTouchListener((view, event) -> onReportInputTouch(view, event));

        reasonAdapter = new ReportReasonAdapter();
        reportReasonList.setAdapter(reasonAdapter);
        reasonAdapter.setOnItemClickListener((adapter, view, position) -> onReasonItemClick(adapter, view, position));
        // Caps the free-text reason at 500 characters and keeps the commit button in step with
        // whether any non-blank text has been entered.
        editReportInput.addTextChangedListener(new MaxLengthWatcher(500, editReportInput));
    }

    public void showReportDialog(String title, String content) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // The dialog cannot be dismissed by back or outside taps; only its OK button closes it,
        // and that also leaves the screen.
        builder.cancelable(false);
        builder.title(title);
        builder.content(content);
        builder.negativeText(R.string.COMMON_OK).onNegative((dialog, action) -> onNegativeClick(dialog, action));
        builder.show();
    }

    /**
     * Closes the dialog and then calls onBackPressed, so a finished report, successful or not,
     * always returns to the previous screen.
     */
    private void onNegativeClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
        dialog.dismiss();
        onBackPressed();
    }

    private void loadingInformation() {
        // The checks run in a fixed order, and any object that is not a User, UserRichCommentCard
        // or Contents goes to the last branch and is cast to Comment.
        if (reported instanceof User) {
            reportedUser = (User)reported;
            currentReportType = "USER";

            userInfoView.setVisibility(View.VISIBLE);
            reportCommentInfoView.setVisibility(View.GONE);
            rlReportContents.setVisibility(View.GONE);

            loadingUserInformation();
        } else if (reported instanceof UserRichCommentCard) {
            // A rich comment hides all three preview panels, so only the reason list is shown.
            reportCommentInfoView.setVisibility(View.GONE);
            userInfoView.setVisibility(View.GONE);
            rlReportContents.setVisibility(View.GONE);

            userRichCommentCard = (UserRichCommentCard) reported;
            currentReportType = "RICH_COMMENT";
        } else if (reported instanceof Contents) {
            reportedContents = (Contents) reported;
            reportCommentInfoView.setVisibility(View.GONE);
            userInfoView.setVisibility(View.GONE);
            rlReportContents.setVisibility(View.VISIBLE);
            currentReportType = "CONTENTS";

            loadingContentsInfo();
        } else {
            reportCommentInfoView.setVisibility(View.VISIBLE);
            userInfoView.setVisibility(View.GONE);
            rlReportContents.setVisibility(View.GONE);

            reportedComment = (Comment)reported;
            currentReportType = "COMMENT";

            loadingCommentInformation();
        }

        // Runs after every branch, once currentReportType is set, because that value chooses the
        // reason array.
        loadingReportReason();
    }

    private void loadingCommentInformation() {
        reportCommentInfoView.setComment(reportedComment);
        // Marks the shared comment view as being shown on the report screen before it loads its
        // content.
        reportCommentInfoView.setDistrict("REPORT");
        reportCommentInfoView.loadingCommentInfo();
    }

    private void loadingContentsInfo() {
        ivContentsProfile.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(reportedContents.getUploaderPhoto()));
        ivContentsThumbnail.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(reportedContents.getThumbnailUrl()));
        tvContentsUsername.setText(reportedContents.getUploaderName());
        tvContentsTitle.setText(reportedContents.getTitle());

        Date uDate = new Date();
        // The upload date is converted from UTC to local time, turned into milliseconds, and
        // wrapped in a Date for formatting.
        uDate.setTime(DateUtils.getTimeMillis(DateUtils.utc2Local(reportedContents.getUdate())));
        String contentsUDate = DateUtils.formatContentUdate(uDate);

        tvContentsDate.setText(contentsUDate);
    }

    private void loadingUserInformation() {
        userPhoto.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(reportedUser.getPhoto()));
        // The name is passed through Utils.getLimitText with 14 before display.
        userTitleTxt.setText(Utils.getLimitText(reportedUser.getName(), 14));

        // An empty or null intro message is replaced by the placeholder string.
        if (!TextUtils.isEmpty(reportedUser.getIntroMessage())) {
            userIntroductionTxt.setText(reportedUser.getIntroMessage());
        } else {
            userIntroductionTxt.setText(R.string.PROFILE_INFO_INTROL_EMPTY_MSG);
        }

        // Only items 2, 4 and 6 get values here, and each count shows 0 when the server left it
        // null.
        userItem2Txt.setText(Utils.formatIntNumber(reportedUser.getUploadContentsCount() == null ? 0 : reportedUser.getUploadContentsCount(), this));
        userItem4Txt.setText(Utils.formatIntNumber(reportedUser.getFollowCount() == null ? 0 : reportedUser.getFollowCount(), this));
        userItem6Txt.setText(Utils.formatIntNumber(reportedUser.getFollowerCount() == null ? 0 : reportedUser.getFollowerCount(), this));
    }

    private void loadingReportReason() {

        List<ReportItem> reportReasons = new ArrayList<>();
        String[] reasonTexts;
        // USER and CONTENTS have their own reason arrays; COMMENT and RICH_COMMENT both use the
        // comment reasons.
        if ("USER".equals(currentReportType)) {
            reasonTexts = getResources().getStringArray(R.array.UserReportReason);
        } else if ("CONTENTS".equals(currentReportType)) {
            reasonTexts = getResources().getStringArray(R.array.ContentsReportReason);
        } else {
            reasonTexts = getResources().getStringArray(R.array.CommentReportReason);
        }

        // Codes and texts are paired by index, so entry i of reportCode is the code sent for
        // reason text i.
        String[] reasonCodes = getResources().getStringArray(R.array.reportCode);

        // If the array lengths differ, no items are built and the adapter gets an empty list,
        // which leaves nothing to select.
        if (reasonTexts != null && reasonCodes != null && reasonTexts.length == reasonCodes.length) {
            for (int i=0; i<reasonTexts.length; i++) {
                reportReasons.add(new ReportItem(reasonCodes[i], reasonTexts[i]));
            }
        }

        // Replaces any earlier list with the one built for the current type.
        reasonAdapter.setNewData(reportReasons);
    }

    public void commitClicked() {
        // A null code means nothing was selected, so nothing is sent and no progress dialog
        // appears.
        String reportCode = reasonAdapter.getSelectedReportCode();
        if (reportCode == null) return;

        // For reasons other than the last one, changeReportStatus cleared the input, so this is
        // usually an empty string.
        String reportContent = editReportInput.getText().toString();

        if (currentReportType.equals("USER")) {

            // The account call takes the user id as a string, while the three other report calls
            // take an Integer id.
            reportAccount(reportedUser.getUid(), reportCode, reportContent);
        } else if (currentReportType.equals("RICH_COMMENT")) {

            reportRichComment(userRichCommentCard.getRichCommentId(), reportCode, reportContent);
        } else if ("CONTENTS".equals(currentReportType)) {

            reportContents(reportedContents.getContentsId(), reportCode, reportContent);
        } else {

            reportComment(reportedComment.getCommentId(), reportCode, reportContent);
        }
    }

    /**
     * Shows a progress dialog, then makes an asynchronous Retrofit call; both callbacks hide the
     * progress dialog before showing the result dialog.
     */
    private void reportAccount(Integer uid, String reportCode, String reportContent) {

        showProgressDialog();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).reportAccount(uid.toString(), reportCode, reportContent, new Callback<Success>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressDialog();
                // The cause carries the server's error code and message; the server message is
                // shown unless the code is ES0002.
                FailureException e = (FailureException) retrofitError.getCause();
                String errorMsg = e.getErrorMessage();
                String errorMsgBody = null;
                // ES0002 swaps in the user-specific USER_REPORT_USER_REPORTED_MSG text, whereas
                // the other report kinds use USER_REPORT_COMMENT_REPORTED_MSG for the same code.
                if (e.getErrorCode().equals("ES0002")) {
                    errorMsgBody = getString(R.string.USER_REPORT_USER_REPORTED_MSG);
                }

                if (errorMsgBody != null) {
                    errorMsg = errorMsgBody;
                }

                // The failure dialog has no title, only the message, and its OK still leaves the
                // screen.
                showReportDialog(null, errorMsg);
            }

            @Override
            public void success(Success success, Response response) {
                hideProgressDialog();

                // Any exception while building or showing the success dialog falls back to an
                // UNKNOWN_ERROR toast, and the screen then stays open.
                try {
                    showReportDialog(getString(R.string.USER_REPORT_SUCCESS_TITLE_MSG), getString(R.string.USER_REPORT_SUCCESS_DESC_MSG));
                } catch(Exception e) {
                    showToast(R.string.UNKNOWN_ERROR);
                }
            }
        });
    }

    /**
     * Follows the same flow as reportAccount, but sends the comment id and maps ES0002 to the
     * comment text.
     */
    private void reportComment(Integer cid, String reportCode, String reportContent) {

        showProgressDialog();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).reportComment(cid, reportCode, reportContent, new Callback<Success>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressDialog();
                FailureException e = (FailureException) retrofitError.getCause();
                String errorMsg = e.getErrorMessage();
                String errorMsgBody = null;
                if (e.getErrorCode().equals("ES0002")) {
                    errorMsgBody = getString(R.string.USER_REPORT_COMMENT_REPORTED_MSG);
                }

                if (errorMsgBody != null) {
                    errorMsg = errorMsgBody;
                }

                showReportDialog(null, errorMsg);
            }

            @Override
            public void success(Success success, Response response) {
                hideProgressDialog();

                try {
                    showReportDialog(getString(R.string.USER_REPORT_SUCCESS_TITLE_MSG), getString(R.string.USER_REPORT_SUCCESS_DESC_MSG));
                } catch(Exception e) {
                    showToast(R.string.UNKNOWN_ERROR);
                }
            }
        });
    }

    /**
     * Follows the same flow as reportComment, but sends the contents id; ES0002 also maps to the
     * comment text here.
     */
    private void reportContents(Integer contentsId, String reportCode, String reportContent) {

        showProgressDialog();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).reportContents(contentsId, reportCode, reportContent, new Callback<Success>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressDialog();
                FailureException e = (FailureException) retrofitError.getCause();
                String errorMsg = e.getErrorMessage();
                String errorMsgBody = null;
                if (e.getErrorCode().equals("ES0002")) {
                    errorMsgBody = getString(R.string.USER_REPORT_COMMENT_REPORTED_MSG);
                }

                if (errorMsgBody != null) {
                    errorMsg = errorMsgBody;
                }

                showReportDialog(null, errorMsg);
            }

            @Override
            public void success(Success success, Response response) {
                hideProgressDialog();

                try {
                    showReportDialog(getString(R.string.USER_REPORT_SUCCESS_TITLE_MSG), getString(R.string.USER_REPORT_SUCCESS_DESC_MSG));
                } catch(Exception e) {
                    showToast(R.string.UNKNOWN_ERROR);
                }
            }
        });
    }

    /**
     * Follows the same flow as the other report calls, but sends the rich comment id taken from
     * the card.
     */
    private void reportRichComment(Integer written, String reportCode, String reportContent) {
        showProgressDialog();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).reportRichComment(written, reportCode, reportContent, new Callback<Success>() {
            @Override
            public void failure(RetrofitError retrofitError) {

                hideProgressDialog();
                FailureException e = (FailureException) retrofitError.getCause();
                String errorMsg = e.getErrorMessage();
                String errorMsgBody = null;
                if (e.getErrorCode().equals("ES0002")) {
                    errorMsgBody = getString(R.string.USER_REPORT_COMMENT_REPORTED_MSG);
                }

                if (errorMsgBody != null) {
                    errorMsg = errorMsgBody;
                }

                showReportDialog(null, errorMsg);
            }

            @Override
            public void success(Success success, Response response) {
                hideProgressDialog();

                try {
                    showReportDialog(getString(R.string.USER_REPORT_SUCCESS_TITLE_MSG), getString(R.string.USER_REPORT_SUCCESS_DESC_MSG));
                } catch(Exception e) {
                    showToast(R.string.UNKNOWN_ERROR);
                }
            }
        });
    }

    /**
     * Looks up the string and passes it to the String overload; any exception is printed rather
     * than thrown.
     */
    private void showToast(int msgResourceId) {
        try {
            String msg = getString(msgResourceId);
            showToast(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from PikiToast is printed and otherwise ignored.
     */
    private void showToast(String msg) {
        try {
            PikiToast.show(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SINGLE_TOP reuses the instance already on top of the stack, and REORDER_TO_FRONT brings an
     * existing instance in the task to the front instead of starting a new one.
     */
    public static void startReportActivity(Activity activity, Comment comment) {

        Intent intent = new Intent(activity, ReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_EXTRA_REPORT, comment);
        activity.startActivity(intent);
    }

    /**
     * Same launch flags as the Comment overload; the card travels under the same extra key and is
     * picked up by the UserRichCommentCard branch of loadingInformation.
     */
    public static void startReportActivity(Activity activity, UserRichCommentCard card) {

        Intent intent = new Intent(activity, ReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_EXTRA_REPORT, card);
        activity.startActivity(intent);
    }

    /**
     * Trims the watched EditText to maxLen characters and sets the commit button's enabled state
     * and background from whether the field holds non-blank text.
     */
    public class MaxLengthWatcher implements TextWatcher {

        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Whitespace-only text counts as empty, so typing only spaces keeps commit disabled.
            if(TextUtils.isEmpty(editReportInput.getText().toString().trim())) {
                commitBtn.setEnabled(false);
                commitBtn.setBackgroundResource(R.drawable.button_report_normal);
            } else {
                commitBtn.setEnabled(true);
                commitBtn.setBackgroundResource(R.drawable.button_report_selected);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads the full current text instead of the callback arguments, so a long paste is
            // trimmed in one pass.
            Editable editable = editText.getText();
            int len = editable.length();

            // Example with maxLen 500: pasting until the text is 510 long with the cursor at 510
            // cuts it to 500, re-enters once with length 500 and stops, and the cursor is clamped
            // to 500.
            if (len > maxLen) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                int cutLen = maxLen;
                // If the last character kept would be the first half of a surrogate pair, the cut
                // moves back by one so no half pair is left; with maxLen 500, that gives 499
                // characters.
                if (cutLen > 0 && Character.isHighSurrogate(str.charAt(cutLen - 1))) {
                    cutLen--;
                }
                String newStr = str.substring(0,cutLen);

                // setText re-enters this watcher, but the length is then at most maxLen, so the
                // check above stops any further trimming.
                editText.setText(newStr);
                editable = editText.getText();

                int newLen = editable.length();

                // The saved cursor position can be past the end of the shortened text, so it is
                // clamped to the new length before it is restored.
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }

                Selection.setSelection(editable, selEndIndex);
            }
        }
    }
}
