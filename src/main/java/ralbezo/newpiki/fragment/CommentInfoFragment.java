/*
 * Shows one parent comment as a list header above its replies, loads the replies in pages of
 * LOAD_MORE_COUNT from the comment service, and lets the user reply, like, unlike, delete, report
 * or copy comments. After newInstance stores the parent, onCreateView binds the views, initViews
 * sets up the list, and setReplyComment requests the first page. A first-page success replaces the
 * held comment with the server's copy and rebuilds the adapter in loadingReplyComment; later pages
 * come from the scroll listener and are appended by refreshListView. The loadMore flag is shared
 * by the scroll listener, the footer helpers and the load failures, and it keeps one page request
 * in flight at a time. The addition and isDelete fields record what changed so the host activity
 * can read it.
 */
package ralbezo.newpiki.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.CommentActivity;
import ralbezo.newpiki.adapter.CommentListAdapter;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.PikiListDialogItem;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.NewCommentService;
import ralbezo.newpiki.utils.network.NewUserService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.CommentItemView;
import ralbezo.newpiki.view.OnIntervalClickListener;

/**
 * Implements View.OnClickListener only so the close button in the inflated layout can route its
 * clicks through onClick.
 */
public class CommentInfoFragment extends BaseCommentFragment implements View.OnClickListener {

    private final Logger logger = LoggerFactory.getLogger(CommentInfoFragment.class);
    private CommentItemView headerCommentView;
    private RecyclerView commentList;
    private CommentListAdapter adapter;
    private EditText commentEdit;
    private View commentEditView;
    private ImageButton sendButton;
    private TextView titleTxt;
    private int screenWidth;
    /**
     * Card context of the header comment. It is passed to the header view, and reportComment uses
     * it only when the reported comment is the header itself.
     */
    private Card card;
    private int cardCount;
    private int cardIndex;
    /**
     * Bottom edge of the edit box at its first layout; 0 means not measured yet. Later growth of
     * the box is measured against this baseline.
     */
    private int editTextHeight = 0;
    /**
     * Action bar height in pixels, used as the list's top padding on every layout pass of the edit
     * box.
     */
    private int topPadding;
    /**
     * Net number of replies posted minus comments deleted while this fragment lives, read through
     * getAddition. clear resets it to 0.
     */
    private int addition = 0;
    /**
     * Set when the header comment itself was deleted, just before returning to the previous view.
     * It is read through isDelete() and reset by clear.
     */
    private boolean isDelete = false;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Paging gate. It is true while a page request is running or when no further page is expected,
     * so the scroll listener does not fire another request.
     */
    private boolean loadMore = false;
    /**
     * Page size sent to the server. A page that comes back with exactly this many replies is taken
     * to mean more may follow, and the footer stays shown.
     */
    private static final int LOAD_MORE_COUNT = 50;
    private static final int FIRST_LOAD_COUNT = LOAD_MORE_COUNT;
    /**
     * The reply list handed to the adapter on the first page, kept so clear can empty it.
     */
    private List<Comment> replyComments;
    private UserService userService;

    /**
     * Parent whose replies are shown. It starts as the object passed in, or as a stub that holds
     * only an id, and each successful load replaces it with the server's copy.
     */
    private Comment comment;

    /**
     * Sets the comment straight on the instance. card, cardCount and cardIndex keep their defaults
     * (null, 0, 0), so the setReplyComment call in onCreateView passes those values.
     */
    public static CommentInfoFragment newInstance(Comment comment) {
        CommentInfoFragment fragment = new CommentInfoFragment();
        fragment.comment = comment;
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_replycomment, container, false);

        userService = UserService.getInstance(getActivity());
        view.findViewById(R.id.closeButton).setOnClickListener(this);
        titleTxt = (TextView) view.findViewById(R.id.title);
        commentList = (RecyclerView) view.findViewById(R.id.commentList);
        commentEditView = view.findViewById(R.id.write_comment_view);
        sendButton = (ImageButton) commentEditView.findViewById(R.id.send);
        commentEdit = (EditText) commentEditView.findViewById(R.id.commentEdit);

        // Kept in a field because the layout listener below reapplies it every time it adjusts the
        // bottom padding.
        topPadding = getResources().getDimensionPixelSize(R.dimen.actionbar_height);

        // The first layout fixes the baseline, and every later layout pads the list bottom by how
        // far the box has grown. Example: first bottom 120, and after extra lines bottom 200, so
        // the list gets 80px of bottom padding and its last rows stay above the box.
        commentEdit.addOnLayoutChangeListener((v, left, top, right, bottom,
                                               oldLeft, oldTop, oldRight, oldBottom) -> {
            if (editTextHeight == 0) {
                editTextHeight = bottom;
            }
            int paddingBottom = bottom - editTextHeight;
            commentList.setPadding(0, topPadding, 0, paddingBottom);

        });
        // Runs before the load is started, so the list already has its layout manager, scroll
        // listener and divider when the adapter arrives.
        initViews();

        // Starts the first page load with the fields set by newInstance or by an earlier
        // setReplyComment. Nothing is requested when comment is null.
        setReplyComment(comment, card, cardCount, cardIndex);
        bindEvent();
        // The title shows no count until loadingReplyComment supplies the reply count.
        setTitleTxt(null);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the list data, the edit text and the title, and resets isDelete and addition, so
        // a new view for this fragment starts from nothing.
        clear();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is read again on every resume. Rows and header are redrawn so that likes or
        // user state changed while paused show up.
        String hintText = Utils.getCommentHintText(getActivity());
        setHintText(hintText);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (headerCommentView != null) {
            headerCommentView.loadingCommentInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adapter != null) {
            // Passes the pause on to the adapter, which may hold row state tied to the lifecycle.
            adapter.onPause();
        }
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_commentdetail");
    }


    void initViews(){
        screenWidth = MainApplication.screenWidth;
        // The box starts empty, so sending is disabled until the watcher in bindEvent sees text
        // that is not blank.
        setButtonEnable(false);

        // Reports the line count after every edit to the listener, if one was set through
        // setOnEditTextEventListener.
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (onEditTextEventListener != null) {
                    onEditTextEventListener.lineCountChanged(commentEdit.getLineCount());
                }
            }
        });
        commentList.setVisibility(View.VISIBLE);
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(layoutManager);
        commentList.addOnScrollListener(scrollListener);
        // Divider between rows, indented 64dp on the left and not at all on the right.
        commentList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.comment_split_line))
                .sizeResId(R.dimen.comment_divider_height)
                .margin(Utils.convertDIP2PX(getContext(), 64.0F), 0)
                .build());
    }

    /**
     * Fills the reply count into the title format. Null or 0 gives an empty count: 12 gives "12",
     * while 0 and null both give "".
     */
    public void setTitleTxt(Integer replyCount) {
        String countStr = "";
        if(replyCount != null && replyCount != 0) {
            countStr = String.valueOf(replyCount);
        }
        titleTxt.setText(String.format(getString(R.string.COMMENT_REPLY_TITLE_MSG), countStr));
    }

    /**
     * Switches to another parent by id only. It builds a stub Comment, clears the card context and
     * loads the first page with the progress dialog, and the response then replaces the stub.
     */
    public void showReplyComment(int commentId) {
        Comment comment = new Comment();
        comment.setCommentId(commentId);
        this.comment = comment;
        setReplyComment(comment, null, 0, 0);
    }

    /**
     * Stores the parent and its card context, then always reloads from offset 0 with the progress
     * dialog when a parent is given.
     */
    public void setReplyComment(Comment comment, Card card, int cardCount, int cardIndex) {
        this.comment = comment;
        this.card = card;
        this.cardCount = cardCount;
        this.cardIndex = cardIndex;

        if(comment != null) {
            getChildComments(0, true);
        }
    }

    /**
     * Dereferences commentList and commentEdit without checks, so onCreateView must have run
     * first; both the adapter and replyComments may still be null.
     */
    public void clear(){
        if(replyComments != null){
            replyComments.clear();
        }

        if(adapter != null){
            adapter.clear();
        }
        commentList.removeAllViews();
        commentEdit.setText("");
        setTitleTxt(0);
        isDelete = false;
        addition = 0;
    }

    private void bindEvent() {

        sendButton.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                // The keyboard is hidden before the check, so the toast or the next step shows
                // over the full screen.
                hideKeyboard();
                // Tests the raw text. Text with spaces only is already blocked because the watcher
                // below disables the button for it.
                if (isEmpty()) {
                    showToast(R.string.COMMENT_WRITE_EMPTY_MSG);
                } else {
                    ((CommentActivity)getActivity()).checkSlangs(
                            commentEdit.getText().toString().trim(),
                            comment.getCreatorUid()
                    );
                }

            }
        });

        // Focusing the box while logged out drops the focus and asks the user to log in. While
        // logged in, the block status and email verification are checked every time focus is
        // gained.
        commentEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus) {
                if (!MainApplication.isLogin()) {
                    commentEdit.clearFocus();
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                    builder.cancelable(false);
                    builder.content(R.string.REQUIRE_LOGIN_MSG);
                    builder.negativeText(R.string.COMMON_CANCEL).onNegative((dialog, which) -> dialog.dismiss());
                    builder.positiveText(R.string.COMMON_LOGIN).onPositive((dialog, which) -> showLoginActivity());
                    builder.show();
                } else {
                    checkBlockStatus();
                    checkEmailAuth();
                }
            }
        });

        // Caps the input at the length from the comment_input_length integer resource.
        commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                getResources().getInteger(R.integer.comment_input_length))});

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when the trimmed text is not empty, so spaces alone
                // cannot be sent.
                if(s.toString().trim().length() > 0) {
                    setButtonEnable(true);
                } else {
                    setButtonEnable(false);
                }
            }
        });
    }

    /**
     * Does nothing unless the stored user needs verification. Then it asks the server: true
     * records the status EAUTH on the stored user, while false closes the keyboard, drops the
     * focus and shows the email alert for the address read before the request.
     */
    private void checkEmailAuth(){
        User user = userService.getPersistUser();
        if(user.needEmailVerification()) {
            showProgressDialog();
            RetrofitManager.getRestAdapter().create(NewUserService.class).checkStatus(new Callback<Boolean>() {
                @Override
                public void success(Boolean aBoolean, Response response) {
                    hideProgressDialog();
                    // The view may be gone by the time the response arrives, so nothing is touched
                    // unless isAvailable is true.
                    if(isAvailable()) {
                        try {
                            if(aBoolean) {
                                User user = userService.getPersistUser();
                                user.setStatus("EAUTH");
                                userService.setUser(user);
                            } else {
                                hideKeyboard();
                                commentEdit.clearFocus();
                                DialogManager manager = new DialogManager();
                                manager.showEmailCertAlert(getActivity(), user.getEmail());
                            }
                        } catch (Exception e) {
                            // Any exception while handling the result ends the activity after a
                            // generic error toast.
                            showToast(R.string.UNKNOWN_ERROR);
                            getActivity().finish();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressDialog();
                    if(isAvailable()) {
                        showToast(R.string.UNKNOWN_ERROR);
                    }
                }
            });
        }
    }

    /**
     * Fetches at most LOAD_MORE_COUNT replies starting at offset. Offset 0 rebuilds the whole list
     * through loadingReplyComment, and any other offset appends through refreshListView. The
     * dialog is shown only when isFirst is true but is hidden on every offset-0 response.
     */
    private void getChildComments(int offset, final boolean isFirst) {
        if(isFirst) {
            showProgressDialog();
        }
        RetrofitManager.getRestAdapter().create(NewCommentService.class)
                .getChildComment(comment.getCommentId(), offset, LOAD_MORE_COUNT,
                        new Callback<Comment>() {
            @Override
            public void success(Comment comment, Response response) {
                // Ignores responses after the fragment is detached, and also null bodies, in which
                // case loadMore keeps whatever value the caller set.
                if(CommentInfoFragment.this.isAdded() && comment != null) {

                    try{
                        if(offset == 0) {
                            hideProgressDialog();
                            // The server copy may lack a sort type, so a non-empty one already
                            // held is carried over before the copy replaces the held comment.
                            if (!TextUtils.isEmpty(CommentInfoFragment.this.comment.getSortType())) {
                                comment.setSortType(CommentInfoFragment.this.comment.getSortType());
                            }

                            CommentInfoFragment.this.comment = comment;
                            ((CommentActivity) getActivity()).setSwipListView(commentList);
                            loadingReplyComment();
                        } else {
                            CommentInfoFragment.this.comment = comment;
                            refreshListView(comment);
                        }
                    } catch (Exception e) {
                        hideProgressDialog();
                        showToast(R.string.UNKNOWN_ERROR);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(CommentInfoFragment.this.isAdded()) {
                    // A failed first page only hides the dialog. A failed later page resets
                    // loadMore so scrolling can retry, and shows the server's message when the
                    // cause is a FailureException, otherwise a fixed text.
                    if(offset == 0) {
                        hideProgressDialog();
                    } else {
                        Throwable cause = error.getCause();
                        String message =  "failure!";
                        if(cause instanceof FailureException) {
                            FailureException e = (FailureException) cause;
                            message = e.getErrorMessage();
                        }
                        loadMore = false;
                        showToast(message);
                    }
                }

            }
        });
    }

    /**
     * Appends a later page. An empty page hides the footer and leaves loadMore true, which ends
     * paging. A full page of 50 keeps the footer and reopens paging, while a short page such as 23
     * hides it. A null list or a null adapter changes nothing.
     */
    void refreshListView(Comment comment) {
        if(comment != null) {
            List<Comment> comments = comment.getChildCommentList();
            if(comments != null) {
                if (comments.isEmpty()) {
                    hideFooterView();
                } else {
                    if(adapter != null) {
                        adapter.addItem(comments);
                        adapter.notifyDataSetChanged();
                        if(comments.size() != LOAD_MORE_COUNT) {
                            hideFooterView();
                        } else {
                            showFooterView();
                        }
                    }
                }
            }
        } else {
            hideFooterView();
        }
    }

    /**
     * Asks for the next page only while scrolling down and once the last visible position is
     * within two of the item count. Example: with a count of 52, position 50 or 51 triggers it.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int index = layoutManager.findLastVisibleItemPosition();
            int total = layoutManager.getItemCount();

            if (!loadMore && (index >= total - 2) && dy > 0) {
                // Set before the request goes out so that further scroll events cannot start a
                // second request for the same offset.
                loadMore = true;
                // The offset is the adapter's accumulated count, so each request continues after
                // the rows already loaded.
                getChildComments(adapter.getAccumulateCount(), false);
            }
        }
    };

    /**
     * Inflates a fresh header for the current comment on every first-page load and replaces
     * headerCommentView, which the like callbacks refresh.
     */
    private View getHeaderView() {
        headerCommentView = (CommentItemView) getActivity().getLayoutInflater()
                .inflate(R.layout.item_comment_default, commentList, false);
        headerCommentView.setComment(comment);
        // The first argument tells the header whether any card context exists.
        headerCommentView.setCardInfo(card != null, card, cardCount, cardIndex);
        headerCommentView.setDistrict("REPLY_HEAD");
        headerCommentView.setmOnCommentItemListener(commentItemClickListener);
        headerCommentView.loadingCommentInfo();
        return headerCommentView;
    }

    /**
     * Shared by the header and the reply rows, so the handlers below cover the parent comment and
     * its replies alike.
     */
    private CommentItemView.OnCommentItemListener commentItemClickListener = new CommentItemView.OnCommentItemListener() {

        @Override
        public void onShowReplyComments(Comment parentComment, String district, Card card, int cardCount, int cardIndex) {

        }

        @Override
        public void onLikeComment(Comment comment){
            if (MainApplication.isLogin()) {
                addLikeComment(comment);
            } else {
                showCommentDialog();
            }
        }

        @Override
        public void onDeleteLikeComment(Comment comment) {
            if (MainApplication.isLogin()) {
                deleteLikeComment(comment);
            } else {
                showCommentDialog();
            }
        }

        // Deleting the header comment (same id as the held parent) passes isBack true, so the
        // fragment returns to the previous view instead of reloading replies that belong to a
        // deleted parent.
        @Override
        public void onDeleteComment(Comment comment) {
            showDeleteDialog(comment, comment.getCommentId().equals(
                    CommentInfoFragment.this.comment.getCommentId()));
        }

        @Override
        public void onProfileClicked(Comment comment) {
            showProfileActivity(comment);
        }

        // A long press and the report button both open the same popup, and both require a login
        // first.
        @Override
        public void onLongClicked(Comment comment){
            if (MainApplication.isLogin()) {
                showPopup(comment);
            } else {
                showLoginDialog();
            }
        }

        @Override
        public void onCardThumbnailClicked(Integer index) {
            showCardPreview(index);
        }

        @Override
        public void onReportClicked(Comment comment) {
            if (MainApplication.isLogin()) {
                showPopup(comment);
            } else {
                showLoginDialog();
            }
        }
    };

    private View getFooterView() {
        return getActivity().getLayoutInflater().inflate(R.layout.simple_footer, commentList, false);
    }

    /**
     * Also closes paging: setting loadMore true stops the scroll listener until showFooterView
     * reopens it.
     */
    private void hideFooterView() {
        if(adapter != null) {
            adapter.hideFooter();
        }
        loadMore = true;
    }

    /**
     * Reopens paging by clearing loadMore while the footer is visible.
     */
    private void showFooterView() {
        if(adapter != null) {
            adapter.showFooter();
        }
        loadMore = false;
    }

    /**
     * Builds a new adapter with a new header and footer on every first-page load, so earlier rows
     * are discarded rather than merged. A null reply list becomes an empty one, and the footer is
     * shown only when exactly 50 replies arrived.
     */
    void loadingReplyComment(){
        setTitleTxt(comment.getChildCommentCount());
        replyComments = comment.getChildCommentList();
        if(replyComments == null) {
            replyComments = new ArrayList<>();
        }

        try {
            View headerView = getHeaderView();
            View footerView = getFooterView();

            adapter = new CommentListAdapter(getActivity());
            if(headerView != null) {
                adapter.setUseHeader(headerView);
            }
            if(footerView != null) {
                adapter.setUseFooter(footerView);
            }
            // Hands over the reply list itself, so clear emptying replyComments also empties the
            // adapter's data.
            adapter.setDataList(replyComments, null, null);
            adapter.setDistrict("REPLY");
            adapter.setOnCommentItemListener(commentItemClickListener);
            commentList.setAdapter(adapter);
            if(replyComments.size() == LOAD_MORE_COUNT) {
                showFooterView();
            } else {
                hideFooterView();
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e){
            e.printStackTrace();
            showToast(R.string.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Close is the only click routed here. It switches the activity back to the comment
            // view.
            case R.id.closeButton:
                showPrevView();
                break;
        }
    }

    public void setHintText(String hintText) {
        commentEdit.setHint(hintText);
    }

    void showLoginActivity() {
        ((CommentActivity)getActivity()).showLoginActivity();
    }

    /**
     * A null comment, or one whose user status is DEL, shows an alert instead of a profile.
     * Otherwise the activity gets a new User that carries only the uid.
     */
    void showProfileActivity(Comment comment) {
        if(comment == null || "DEL".equals(comment.getUserStatus())) {
            showAlert(null, getString(R.string.COMMON_DELETE_USER_ALERT));
        } else {
            User user = new User();
            user.setUid(comment.getUid());
            ((CommentActivity)getActivity()).showProfileActivity(user);
        }
    }

    private boolean isEmpty() {
        CharSequence text = commentEdit.getText();
        return (TextUtils.isEmpty(text));
    }

    /**
     * Posts the edit box text, untrimmed, as a reply under the held parent. parentCommentId and
     * cardId are added only when present.
     */
    @Override
    public void sendComment(final boolean isFirst) {
        if (isFirst) {
            showProgressDialog();
        }

        Map<String, String> param = new HashMap<>();
        if (comment.getCommentId() != null) {
            param.put("parentCommentId", String.valueOf(comment.getCommentId()));
        }
        if (comment.getCardId() != null) {
            param.put("cardId", String.valueOf(comment.getCardId()));
        }
        param.put("contentsId", String.valueOf(comment.getContentsId()));
        param.put("text", commentEdit.getText().toString());

        RetrofitManager.getRestAdapter().create(NewCommentService.class).addComment(
                param, new Callback<Comment>() {
                    @Override
                    public void success(Comment comment, Response response) {
                        if (isAdded()) {

                            try{
                                hideProgressDialog();
                                // Counts the posted reply before logging, so getAddition reflects
                                // it even if a later step fails.
                                addition++;

                                // Logs the post with the parent's contents id, the parent comment
                                // id and the new comment's id in the first three fields.
                                LogModel logger = new LogModel(getActivity().getApplicationContext());
                                logger.setCategoryType("CONTENT");
                                logger.setEventType("COMMENT_CMMT");
                                logger.setEventTime(Utils.getCurrentTimeStamp());
                                logger.setField0(String.valueOf(CommentInfoFragment.this.comment.getContentsId()));
                                logger.setField1(String.valueOf(CommentInfoFragment.this.comment.getCommentId()));
                                logger.setField2(String.valueOf(comment.getCommentId()));
                                logger.setField3("-1");
                                logger.setField4("-1");
                                LoggingThread.getLoggingThread().addLog(logger);

                                // A successful post sets the stored user's status to EAUTH.
                                User user = userService.getPersistUser();
                                user.setStatus("EAUTH");
                                userService.setUser(user);

                                // Reloads from offset 0 without showing the dialog. Clearing the
                                // box then disables the send button through the text watcher.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getChildComments(0, false);
                                        commentEdit.setText("");
                                        showToast(R.string.COMMENT_UPLOAD_SUCCESS);
                                    }
                                });
                            } catch (Exception e) {
                                hideProgressDialog();
                                showToast(R.string.COMMENT_SEND_FAIL);
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        if (isAdded()) {
                            Throwable cause = error.getCause();
                            if(cause instanceof FailureException) {
                                FailureException e = (FailureException) cause;
                                // Error code ES0003 shows the email verification alert for the
                                // stored user. Every other failure shows the generic send-failure
                                // toast.
                                if (e.getErrorCode().equals("ES0003")) {
                                    DialogManager manager = new DialogManager();
                                    manager.showEmailCertAlert(getActivity(), userService.getPersistUser().getEmail());
                                } else {
                                    showToast(R.string.COMMENT_SEND_FAIL);
                                }
                            } else {
                                showToast(R.string.COMMENT_SEND_FAIL);
                            }

                        }
                    }
                }
        );
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        commentEdit.setEnabled(isEnabled);
        if(isEnabled) {
            if(TextUtils.isEmpty(commentEdit.getText())) {
                setButtonEnable(false);
            } else {
                setButtonEnable(true);
            }
        } else {
            setButtonEnable(false);
        }
    }

    @Override
    public void setButtonEnable(boolean isSend) {
        // Skipped when the view is not available. Otherwise the enabled state and the icon are
        // switched together.
        if(isAvailable()) {
            sendButton.setEnabled(isSend);
            sendButton.setImageResource(isSend ?
                    R.drawable.ic_send_24_enabled : R.drawable.ic_send_24_disabled);
        }
    }

    /**
     * Changes the local like count and flag only after the server accepts. A progress dialog
     * covers the request, and the log records 1 for a like.
     */
    void addLikeComment(final Comment comment) {
        showProgressDialog();
        RetrofitManager.getRestAdapter().create(NewCommentService.class).likeComment(
                comment.getCommentId(), new Callback<Success>() {
                    @Override
                    public void success(Success success, Response response) {
                        if (isAdded()) {

                            try{
                                hideProgressDialog();
                                comment.setLikeCount(comment.getLikeCount() + 1);
                                comment.setLiked(true);

                                LogModel logger = new LogModel(getActivity().getApplicationContext());
                                logger.setCategoryType("CONTENT");
                                logger.setEventType("LIKE_CMMT");
                                logger.setEventTime(Utils.getCurrentTimeStamp());
                                logger.setField0(String.valueOf(comment.getContentsId()));
                                logger.setField1(String.valueOf(1));
                                logger.setField2("-1");
                                logger.setField3("-1");

                                LoggingThread.getLoggingThread().addLog(logger);

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Compares ids by int value because the ids are boxed. A
                                        // match means the header was liked and only the header
                                        // reloads; otherwise the reply rows are redrawn.
                                        if (comment.getCommentId().intValue() == CommentInfoFragment.this.comment.getCommentId().intValue()) {
                                            headerCommentView.loadingCommentInfo();
                                        } else if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                hideProgressDialog();
                                showToast(R.string.UNKNOWN_ERROR);
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        if (isAdded()) {
                            Throwable cause = error.getCause();
                            String message =  "failure!";
                            if(cause instanceof FailureException) {
                                FailureException e = (FailureException) cause;
                                message = e.getErrorMessage();
                            }
                            showToast(message);
                        }
                    }
                }
        );

    }

    /**
     * The mirror of addLikeComment: the count drops by one, the liked flag clears, and the log
     * records -1.
     */
    void deleteLikeComment(final Comment comment) {
        showProgressDialog();
        RetrofitManager.getRestAdapter().create(NewCommentService.class).deleteLikeComment(
                comment.getCommentId(), new Callback<Success>() {
                    @Override
                    public void success(Success success, Response response) {
                        if (isAdded()) {
                            try{
                                hideProgressDialog();
                                comment.setLikeCount(comment.getLikeCount() - 1);
                                comment.setLiked(false);

                                LogModel logger = new LogModel(getActivity().getApplicationContext());
                                logger.setCategoryType("CONTENT");
                                logger.setEventType("LIKE_CMMT");
                                logger.setEventTime(Utils.getCurrentTimeStamp());
                                logger.setField0(String.valueOf(comment.getContentsId()));
                                logger.setField1(String.valueOf(-1));
                                logger.setField2("-1");
                                logger.setField3("-1");

                                LoggingThread.getLoggingThread().addLog(logger);

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same header-or-rows choice as in addLikeComment.
                                        if (comment.getCommentId().intValue() == CommentInfoFragment.this.comment.getCommentId().intValue()) {
                                            headerCommentView.loadingCommentInfo();
                                        } else if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                hideProgressDialog();
                                showToast(R.string.UNKNOWN_ERROR);
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        if (isAdded()) {
                            showToast("failure !!!");
                        }
                    }
                }
        );
    }

    /**
     * 댓글 삭제
     */
    void deleteComment(final Comment comment, final boolean isBack) {
        // No progress dialog is shown for deletion. On success addition drops by one, then isBack
        // decides between leaving the screen with isDelete set and reloading the replies from
        // offset 0.
        RetrofitManager.getRestAdapter().create(NewCommentService.class).deleteComment(
                comment.getCommentId(), new Callback<Success>() {
                    @Override
                    public void success(Success success, Response response) {
                        if (isAdded()) {

                            try{
                                addition--;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(isBack){
                                            isDelete = true;
                                            showPrevView();
                                        } else {
                                            getChildComments(0, true);
                                        }
                                        showToast(R.string.COMMENT_DELETE_SUCCESS);

                                    }
                                });
                            } catch (Exception e) {
                                showToast(R.string.COMMENT_DELETE_FAIL);
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (isAdded()) {
                            showToast(R.string.COMMENT_DELETE_FAIL);
                        }
                    }
                }
        );
    }

    /**
     * Non-cancelable login prompt shown when liking or unliking while logged out. Its positive
     * button opens login through the activity.
     */
    void showCommentDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.cancelable(false);
        builder.content(R.string.REQUIRE_LOGIN_MSG);
        builder.negativeText(R.string.COMMON_CANCEL).onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_LOGIN).onPositive((dialog, which) -> showLoginActivity());
        builder.show();
    }

    /**
     * Non-cancelable. Only the positive button deletes, and it passes isBack through unchanged.
     */
    void showDeleteDialog(final Comment comment, final boolean isBack) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.cancelable(false);
        builder.content(R.string.COMMENT_DELETE_MSG);
        builder.negativeText(R.string.COMMON_CANCEL).onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_DELETE).onPositive((dialog, which)
                -> deleteComment(comment, isBack));
        builder.show();
    }

    private void showPrevView() {
        ((CommentActivity)getActivity()).showCommentView();
    }

    private void showCardPreview(Integer index){
        ((CommentActivity)getActivity()).showCardPreview(index);
    }

    private void showPrevView(Integer index) {
        ((CommentActivity)getActivity()).showPrevActivity(index);
    }

    /**
     * Copies the comment text as plain text with an empty clip label, then confirms with a toast.
     */
    void copyCommentText(Comment comment) {
        ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", comment.getText());
        manager.setPrimaryClip(clip);
        showToast(R.string.COPY_COMMENT_TXT);
    }

    /**
     * Card context is sent only when the reported comment is the header. Replies are reported with
     * a null card and 0 for both count and index.
     */
    void reportComment(Comment comment) {
        Card card = null;
        if(comment.getCommentId().intValue() == this.comment.getCommentId().intValue()) {
            card = this.card;
        }

        ((CommentActivity)getActivity()).showReportActivity(comment,
                card, card != null ? cardCount : 0, card != null ? cardIndex : 0);
    }

    void showPopup(final Comment comment) {
        ArrayList<PikiListDialogItem> printList = new ArrayList<>();


        // Report is offered unless the comment belongs to the logged-in user. Copy is always
        // offered.
        if(!MainApplication.isLogin() || !MainApplication.getLoginUserId().equals(comment.getUid())) {
            printList.add(new PikiListDialogItem(R.drawable.ic_report, R.string.COMMON_REPORT));
            // 신고하기
        }

        printList.add(new PikiListDialogItem(R.drawable.ic_copy, R.string.COMMON_COPY));

        final PikiListDialog dialog = new PikiListDialog(getActivity(), printList);
        dialog.show();
        dialog.onOnSetItemClickListener(new PikiListDialog.PikiListDialogItemClickListener() {
            @Override
            public void setOnItemClickListener(int possition, int resource_id) {
                // Items are dispatched by their icon resource id, so each item in the list needs
                // its own icon.
                switch (resource_id) {
                    case R.drawable.ic_report :
                        // 신고
                        dialog.dismiss();
                        reportComment(comment);
                        break;
                    case R.drawable.ic_copy :
                        // 복사
                        dialog.dismiss();
                        copyCommentText(comment);

                        break;
                }

            }
        })
        ;
    }

    /**
     * Same login prompt as showCommentDialog, used by the popup paths.
     */
    private void showLoginDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.cancelable(false);
        builder.content(R.string.REQUIRE_LOGIN_MSG);
        builder.negativeText(R.string.COMMON_CANCEL).onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_LOGIN).onPositive((dialog, which) -> showLoginActivity());
        builder.show();
    }

    /**
     * Drops the adapter so the null checks in onResume, onPause and refreshListView skip it. It
     * does not detach the adapter from commentList.
     */
    public void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    /**
     * Either part may be null and is then left out. OK only closes the dialog.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if(title != null) {
            builder.setTitle(title);
        }
        if(message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(getString(R.string.COMMON_OK), null);
        builder.show();
    }

    /**
     * getString throws when the fragment is not attached, so the lookup is inside the try and a
     * late callback cannot crash.
     */
    private void showToast(int resId) {
        try {
            showToast(getString(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Failures in showing the toast are only printed.
     */
    private void showToast(String msg) {
        try {
            PikiToast.show(msg);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public View getListView() {
        return commentList;
    }

    @Override
    public EditText getCommentEditText() {
        return commentEdit;
    }

    /**
     * After a load this is the server's copy, not the object passed to newInstance.
     */
    public Comment getComment() {
        return this.comment;
    }

    public int getAddition() {
        return this.addition;
    }

    public boolean isDelete() {
        return this.isDelete;
    }

    /**
     * Receives the edit box line count after every text change.
     */
    public interface OnEditTextEventListener {
        void lineCountChanged(int line);
    }
    private OnEditTextEventListener onEditTextEventListener;
    public void setOnEditTextEventListener(OnEditTextEventListener onEditTextEventListener) {
        this.onEditTextEventListener = onEditTextEventListener;
    }
}
