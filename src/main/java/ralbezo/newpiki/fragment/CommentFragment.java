/*
 * Shows the comments for one content item, or for one card of it, in a RecyclerView with sort
 * switching, paging, writing, liking, deleting, reporting and copying. Every list load goes
 * through getComments, whose Retrofit callback hands the page to loadingCommentData; that either
 * rebuilds the adapter in initListView for offset 0 or appends through refreshListView for later
 * pages. The loadMore flag and the listGeneration counter are shared between the scroll listener
 * and those callbacks so that only one page request runs at a time and stale pages are ignored.
 * The host activity is cast to CommentActivity for navigation, swipe setup and the slang check
 * before sending. User actions are queued as LogModel events, and Realm keeps the last seen
 * comment total per content and card.
 */
package ralbezo.newpiki.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.CommentActivity;
import ralbezo.newpiki.adapter.CommentListAdapter;
import ralbezo.newpiki.animator.SlideInFromBottomItemAnimator;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Comments;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.PikiListDialogItem;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.realm.RealmCommentUpInfo;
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
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.utils.network.NewCommentService;
import ralbezo.newpiki.utils.network.NewUserService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.CommentItemView;
import ralbezo.newpiki.view.CommentSortView;
import ralbezo.newpiki.view.OnIntervalClickListener;

/**
 * Must be hosted by a CommentActivity, because several methods cast the cached activity to it;
 * clicks on the close and refresh icons arrive through onClick.
 */
public class CommentFragment extends BaseCommentFragment implements View.OnClickListener {
    /**
     * Both page sizes are 50; the request limit always uses LOAD_MORE_COUNT, and FIRST_LOAD_COUNT
     * is only compared against the size of the first page to decide whether a footer is shown.
     */
    private static final int FIRST_LOAD_COUNT = 50;
    private static final int LOAD_MORE_COUNT = 50;

    ImageView refreshBtn;
    private View closeBtn;
    TextView titleTxt;
    private RecyclerView commentList;
    private TextView emptyTxt;
    private View commentEditView;
    private ImageButton sendButton;
    private EditText commentEdit;

    // For log
    private final Logger logger = LoggerFactory.getLogger("up_button", getClass());
    /**
     * Holds a pending view event started by setViewCommnetLog when a reply view opens;
     * addViewCommentLog completes and sends it, then resets it to null.
     */
    private LogModel viewCommentLog;
    private Activity activity;
    /**
     * Top padding of the list in pixels, read from resources in onCreateView and reapplied
     * whenever the input field's layout changes.
     */
    private int topPadding;
    /**
     * Bottom coordinate of the input field at its first layout; 0 means not captured yet, and
     * later layouts subtract it to get the extra height of a multi-line entry.
     */
    private int editTextHeight = 0;
    /**
     * Running net change of comments made from this screen: plus one per sent comment, plus the
     * counts reported by the reply view, and minus a comment and its replies on delete.
     */
    private int addition = 0;
    private int screenWidth;

    private CommentListAdapter commentAdapter;
    private CommentSortView floatCommentSortView;
    private WrapContentLinearLayoutManager layoutManager;

    /**
     * Together with cardId this identifies the thread; a cardId above 0 limits requests and posts
     * to that card, while 0 means the whole content and makes the adapter show card info.
     */
    private int contentsId;
    private Contents contents;

    // For Card
    private int cardId;
    private int cardPosition;
    /**
     * Lookup by card id, built in afterViews from the content's card list, used to label comments
     * with their card and for report and send logs.
     */
    private SparseArray<Card> cardArray = null;
    /**
     * Maps a card id to its position in the content's card list, e.g. cards with ids 11 and 12 map
     * to 0 and 1; getCardIndex returns -1 for ids not present.
     */
    private HashMap<Integer, Integer> cardIndexMap = null;

    /**
     * Comment whose reply view was opened last, so refreshCommentList can copy the updated counts
     * back onto the same object shown in the list.
     */
    private Comment selectComment;

    /**
     * True while a next-page request is in flight; the scroll listener fires no further request
     * until loadingCommentData or the failure callback resets it.
     */
    private boolean loadMore = false;
    /**
     * Either "LIKE" or "TIME" in this code; it is sent as sortingBy and switched to "TIME" after a
     * successful post so the new comment appears at the top.
     */
    private String currentSortType = "LIKE";
    // Raised by every first-page request; later pages from an older list are dropped.
    private int listGeneration = 0;

    /**
     * Sets the fields directly on a new instance; a cardId of 0 selects all comments of the
     * content and a card position of 0 stands for the cover in the log fields.
     */
    public static CommentFragment newInstance(final Integer cardId, final int contentsId,
            Contents contents, final Integer cardPosition) {
        CommentFragment commentFragment = new CommentFragment();
        commentFragment.cardId = cardId;
        commentFragment.contentsId = contentsId;
        commentFragment.contents = contents;
        commentFragment.cardPosition = cardPosition;
        return commentFragment;
    }

    /**
     * Implemented by the host to open the login flow; showLoginActivity does nothing while no
     * listener is set.
     */
    public static interface OnShowLoginDailogListener {
        void showLoginDialog();
    }

    public OnShowLoginDailogListener onShowLoginDialogListener;

    public void setOnShowLoginDialogInterface(OnShowLoginDailogListener onShowLoginDialogListener) {
        this.onShowLoginDialogListener = onShowLoginDialogListener;
    }

    /**
     * Receives the input field's line count after every text change, so the host can react to the
     * field growing or shrinking.
     */
    public OnEditTextEventListener onEditTextEventListener;

    public void setOnEditTextEventListener(OnEditTextEventListener onEditTextEventListener) {
        this.onEditTextEventListener = onEditTextEventListener;
    }

    public interface OnEditTextEventListener {
        void lineCountChanged(int lineCount);
    }

    /**
     * A sort tap keeps the floating sort view in step, logs "0" for LIKE or "1" for anything else,
     * reloads the first page with a progress dialog and scrolls back to the top, because the old
     * positions no longer apply.
     */
    private CommentSortView.OnSortTypeChangeListener sortTypeChangeListener =
            new CommentSortView.OnSortTypeChangeListener() {
                @Override
                public void onTypeClicked(String type) {
                    if(floatCommentSortView != null) {
                        floatCommentSortView.setCommentSortType(type);
                    }
                    currentSortType = type;
                    addAlignLog("LIKE".equals(currentSortType) ? "0" : "1");
                    getComments(currentSortType, 0, true);
                    commentList.smoothScrollToPosition(0);
                }
            };

    /**
     * Requests the next page when the user scrolls down to within two items of the end, e.g. with
     * 52 items (including a footer) the request starts once item 50 is visible.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int total = layoutManager.getItemCount();

            if (!loadMore) {
                // The dy > 0 test keeps upward scrolls and layout passes from triggering a load;
                // the offset is the adapter's accumulated count, so pages follow on from what is
                // already loaded.
                if ((total - 2) <= lastVisibleItem && dy > 0) {
                    loadMore = true;
                    getComments(currentSortType, commentAdapter.getAccumulateCount(), false);
                }
            }
        }
    };

    /**
     * Invoked from the popup's report entry; it leads to reportComment, which hands the comment
     * and its card context to the host's report screen.
     */
    private PikiCallback1<Comment> mPopupLitener = this::reportComment;

    /**
     * Routes item actions from the list rows: like and unlike need a logged-in user and otherwise
     * show the login prompt, while delete, profile, reply and card preview go straight to their
     * handlers.
     */
    private CommentItemView.OnCommentItemListener commentItemClickListener = new CommentItemView.OnCommentItemListener() {
        @Override
        public void onLikeComment(Comment comment) {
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

        @Override
        public void onDeleteComment(Comment comment) {
            showDeleteDialog(comment);
        }

        // Remembers the tapped comment for refreshCommentList, opens the reply view and starts the
        // timed view log that addViewCommentLog later closes.
        @Override
        public void onShowReplyComments(Comment comment, String sortType, Card card, int listIndex,
                int cardIndex) {
            selectComment = comment;
            showReplyCommentActivity(comment, card, listIndex, cardIndex);
            setViewCommnetLog(comment, cardIndex, cardPosition);
        }

        @Override
        public void onProfileClicked(Comment comment) {
            showProfileActivity(comment);
        }

        // Long press and the report button both open the same popup with report and copy entries,
        // and only for logged-in users.
        @Override
        public void onLongClicked(Comment comment) {
            if (MainApplication.isLogin()) {
                showPopup(comment);
            } else {
                showLoginDialog();
            }
        }

        @Override
        public void onCardThumbnailClicked(Integer cardId) {
            showCardPreview(cardId);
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

    private UserService userService;

    /**
     * Called when returning from a reply view: with refresh set it reloads the first page;
     * otherwise it adds addCount to addition and copies reply count, like state, like count and
     * replied flag onto selectComment without a reload.
     */
    public void refreshCommentList(Comment comment, int addCount, boolean refresh) {
        if (refresh) {
            getComments(currentSortType, 0, true);
        } else {
            addition += addCount;
            // Both the returned comment and a remembered selection are needed; if either is
            // missing the counts stay as they are and only addition changes.
            if (comment != null && selectComment != null) {
                selectComment.setChildCommentCount(comment.getChildCommentCount());
                selectComment.setLiked(comment.isLiked());
                selectComment.setLikeCount(comment.getLikeCount());
                selectComment.setReplied(comment.isReplied());
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The activity is cached before super so that methods running later, such as callbacks and
     * dialogs, can use it without calling getActivity again.
     */
    @Override
    public void onAttach(Context context) {
        activity = getActivity();
        super.onAttach(context);
    }

    // call back
    @Override
    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Refreshes the hint text from Utils each time the screen resumes and redraws rows, since
     * counts may have changed while another screen was on top.
     */
    public void onResume() {
        super.onResume();
        setHintText(Utils.getCommentHintText(activity));
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the pause on to the adapter, which only exists once a first page has loaded.
     */
    public void onPause() {
        super.onPause();
        if (commentAdapter != null) {
            commentAdapter.onPause();
        }
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_comment");
    }

    /**
     * Finds the views, ties the list's bottom padding to the input field's height, hooks up the
     * floating sort view and then runs afterViews, which starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);

        refreshBtn = (ImageView) view.findViewById(R.id.refresh_icon);
        closeBtn = view.findViewById(R.id.closeButton);
        titleTxt = (TextView) view.findViewById(R.id.title);
        commentList = (RecyclerView) view.findViewById(R.id.commentList);
        emptyTxt = (TextView) view.findViewById(R.id.empty_txt);
        commentEditView = view.findViewById(R.id.write_comment_view);
        sendButton = (ImageButton) commentEditView.findViewById(R.id.send);
        commentEdit = (EditText) commentEditView.findViewById(R.id.commentEdit);

        // The top padding has to be reapplied in the layout listener below, because setPadding
        // replaces all four sides at once.
        topPadding =
                getResources().getDimensionPixelSize(R.dimen.commentfragment_top_padding);

        // Keeps the list's bottom padding in step with the growth of the input field
        commentEdit.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    // The first layout's bottom is taken as the baseline, so with a first bottom
                    // of 120 px and a later one of 180 px the list gains 60 px of bottom padding
                    // and its last rows stay above the grown field.
                    if (editTextHeight == 0) {
                        editTextHeight = bottom;
                    }
                    commentList.setPadding(0, topPadding, 0, bottom - editTextHeight);
                });

        // The floating sort view shares the same listener as the list, so a tap there reloads with
        // the new sort type.
        floatCommentSortView = (CommentSortView) view.findViewById(R.id.comment_sort_view);
        floatCommentSortView.setSortTypeChangeListener(sortTypeChangeListener);

        afterViews();
        return view;
    }

    /**
     * 생성 View 후 설정
     */
    void afterViews() {
        // The user service is needed by the email check and by the send and profile flows, so it
        // is fetched before the views are set up.
        userService = UserService.getInstance(getActivity());
        initViews();

        // Card 정보 셋팅
        cardArray = new SparseArray<Card>();
        // Both card lookups start empty and stay empty when the content or its card list is null,
        // so getCardInfo then returns null and getCardIndex returns -1.
        cardIndexMap = new HashMap<Integer, Integer>();
        if (contents != null) {
            List<Card> cardList = contents.getCardList();
            if (cardList != null) {
                int index = 0;
                for (Card card : cardList) {
                    cardArray.put(card.getCardId(), card);
                    cardIndexMap.put(card.getCardId(), index);
                    index++;
                }
            }
        }

        // The title first shows no count; it gets the real total once initListView receives the
        // first page.
        setTitleTxt(null);
        getComments(currentSortType, 0, true);
    }

    /**
     * Detaching the adapter and clearing it releases the rows and their data when the fragment
     * goes away; both references are set to null afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        commentList.setAdapter(null);
        commentList = null;

        if (commentAdapter != null) {
            commentAdapter.clear();
            commentAdapter = null;
        }
    }

    /**
     * Sets up the list's layout manager, touch handling, animator, scroll paging and dividers,
     * then the input field's colours and line-count watcher, and finally binds the click and focus
     * events.
     */
    private void initViews() {

        screenWidth = MainApplication.screenWidth;
        // Scales the title with the screen width against a 720 px base, e.g. on a 1080 px wide
        // screen the size is 1080 * 36 / 720 = 54 px.
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenWidth * 36 / 720f));
        titleTxt.setTextColor(ContextCompat.getColor(activity, R.color.comment_title_text));

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(layoutManager);
        // Each touch on the list lets parent views intercept touches again, and returning false
        // leaves the list to handle the event normally.
        commentList.setOnTouchListener((v, event) -> {
            commentList.requestDisallowInterceptTouchEvent(false);
            return false;
        });

        // The slide-in item animator is only set on API level 13 and above; older devices keep the
        // default animator.
        if (Build.VERSION.SDK_INT > 12) {
            commentList.setItemAnimator(new SlideInFromBottomItemAnimator(commentList));
        }
        commentList.addOnScrollListener(scrollListener);

        // Dividers start 64 dp in from the left edge, converted to pixels for the current screen
        // density.
        commentList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .color(ContextCompat.getColor(getContext(), R.color.comment_split_line))
                        .sizeResId(R.dimen.comment_divider_height)
                        .margin(Utils.convertDIP2PX(getContext(), 64f), 0)
                        .build());

        // The send button starts disabled, because the field is empty until the user types.
        setButtonEnable(false);

        commentEdit.setHintTextColor(ContextCompat.getColor(activity, R.color.comment_input_hint_edit));
        commentEdit.setTextColor(ContextCompat.getColor(activity, R.color.comment_input_edit));
        // This watcher only reports the line count; a second watcher added in bindEvent drives the
        // send button state.
        commentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (onEditTextEventListener != null) {
                    onEditTextEventListener.lineCountChanged(commentEdit.getLineCount());
                }
            }
        });
        bindEvent();
    }

    public void setTitleTxt(Integer count) {
        String str = "";
        if (count != null && count != 0) {
            str = String.valueOf(count);
        }
        titleTxt.setText(String.format(getString(R.string.COMMENT_TITLE_MSG), str));
    }

    // event bind
    private void bindEvent() {
        // The close and refresh icons are handled by onClick; the send button uses an
        // OnIntervalClickListener instead.
        refreshBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        // Before sending, the trimmed text is passed to the host's slang check together with the
        // content's uid, or null when no content is set; this listener does not post the comment
        // itself.
        sendButton.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {

                hideKeyboard();

                // isEmpty tests the untrimmed text, so only a completely empty field shows the
                // empty-message toast here.
                if (isEmpty()) {
                    showToast(R.string.COMMENT_WRITE_EMPTY_MSG);
                } else {
                    ((CommentActivity) activity).checkSlangs(
                            commentEdit.getText().toString().trim(),
                            contents == null ? null : contents.getUid());
                }
            }
        });

        // On focus, a logged-out user loses focus at once and gets the login prompt; a logged-in
        // user goes through the block check and the email check before typing.
        commentEdit.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus) {
                if (!MainApplication.isLogin()) {
                    // 입력 불가
                    commentEdit.clearFocus();
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.cancelable(false);
                    builder.content(R.string.REQUIRE_LOGIN_MSG);
                    builder.negativeText(R.string.COMMON_CANCEL)
                            .onNegative((dialog, which) -> dialog.dismiss());
                    builder.positiveText(R.string.COMMON_LOGIN)
                            .onPositive((dialog, which) -> showLoginActivity());
                    builder.show();
                } else {
                    checkBlockStatus();
                    checkEmailAuth();
                }
            }
        });
        // Caps the input at the length configured in resources; longer pasted or typed text is cut
        // off by the filter.
        commentEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(getResources()
                        .getInteger(R.integer.comment_input_length))
        });
        // The send button is enabled only when the text has at least one non-whitespace character,
        // so input made only of spaces keeps it disabled.
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtonEnable(s.toString().trim().length() > 0);
            }
        });
    }

    /**
     * Only users whose persisted record needs email verification trigger a server check, and a
     * progress dialog covers the request.
     */
    private void checkEmailAuth() {
        User user = userService.getPersistUser();
        // When no verification is needed the method returns without any network call, so focusing
        // the field stays instant.
        if (user.needEmailVerification()) {

            // show progress
            showProgressDialog();

            // call
            RetrofitManager.getRestAdapter()
                    .create(NewUserService.class)
                    .checkStatus(new Callback<Boolean>() {
                        @Override
                        public void success(Boolean authenticated, Response response) {
                            hideProgressDialog();
                            if (isAdded()) {
                                try {
                                    // A positive answer stores status "EAUTH" on the persisted
                                    // user; a negative one hides the keyboard, drops focus and
                                    // shows the email certificate alert with the user's address.
                                    if (authenticated) {
                                        User user = userService.getPersistUser();
                                        user.setStatus("EAUTH");
                                        userService.setUser(user);
                                    } else {
                                        hideKeyboard();
                                        commentEdit.clearFocus();
                                        DialogManager dialogManager = new DialogManager();
                                        dialogManager.showEmailCertAlert(activity, user.getEmail());
                                    }
                                } catch (Exception e) {
                                    showToast(R.string.UNKNOWN_ERROR);
                                    getActivity().finish();
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            hideProgressDialog();
                            if (isAdded()) {
                                showToast(R.string.UNKNOWN_ERROR);
                            }
                        }
                    });

        }
    }

    void showEmptyView() {
        emptyTxt.setVisibility(View.VISIBLE);
    }

    void hideEmptyView() {
        emptyTxt.setVisibility(View.GONE);
    }

    /**
     * on clicked
     */
    public void onClick(View view) {
        // Closing passes -1 as the status to the host's previous-activity handler; refresh reloads
        // the first page with a progress dialog.
        switch (view.getId()) {
            case R.id.closeButton:
                showPrevView(-1);
                break;
            case R.id.refresh_icon:
                getComments(currentSortType, 0, true);
                break;
        }
    }


    /**
     * Updates the local comment instead of reloading, e.g. a like count of 4 becomes 5 on like or
     * 3 on unlike, then redraws all rows.
     */
    void changeLikeButton(Comment comment, boolean isLiked) {
        if (comment != null && commentAdapter != null) {
            if (isLiked) {
                comment.setLikeCount(comment.getLikeCount() + 1);
            } else {
                comment.setLikeCount(comment.getLikeCount() - 1);
            }
            comment.setLiked(isLiked);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the comment text to the clipboard as plain text with an empty label and confirms it
     * with a toast.
     */
    void copyCommentText(Comment comment) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", comment.getText());
        clipboard.setPrimaryClip(clip);
        showToast(R.string.COPY_COMMENT_TXT);
    }

    public void setHintText(String text) {
        commentEdit.setHint(text);
    }

    /**
     * Builds the list request from content id, offset, the page limit of 50 and the sort type,
     * adding cardId only for a single card; the offset is 0 for a new list and the loaded count
     * for the next page.
     */
    private void getComments(String sortType, int offset, boolean isShowDialog) {
        logger.d("getComments = offset : " + offset);

        if (isShowDialog) {
            showProgressDialog();
        }
        // Every first-page request raises the generation, so next-page replies sent before a
        // re-sort, refresh, post or delete no longer match and are skipped.
        if (offset == 0) {
            listGeneration++;
        }
        final int generation = listGeneration;
        // The generation is captured in a final local before the request, so the callback compares
        // the value at request time with the current one, e.g. a page sent at 3 is dropped once a
        // re-sort has raised it to 4.
        Map<String, String> listParams = new HashMap<>();
        listParams.put("contentsId", String.valueOf(contentsId));
        listParams.put("offset", String.valueOf(offset));
        listParams.put("limit", String.valueOf(LOAD_MORE_COUNT));
        listParams.put("sortingBy", sortType);
        if (cardId > 0) {
            listParams.put("cardId", String.valueOf(cardId));
        }

        RetrofitManager.getRestAdapter()
            .create(NewCommentService.class)
            .getComments(listParams, new Callback<Comments>() {
                @Override
                public void success(Comments comments, Response response) {
                    boolean isAdded = isAdded();
                    try {
                        // A first-page reply is always applied while the fragment is attached; a
                        // later page only while its generation is still current; any exception
                        // while applying it shows an error and finishes the activity.
                        if (isAdded && (offset == 0 || generation == listGeneration)) {
                            if (comments == null) {
                                hideProgressDialog();
                            } else {
                                loadingCommentData(comments, offset);
                                addGetCommnetsLog(comments);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgressDialog();
                        showToast(R.string.UNKNOWN_ERROR);
                        getActivity().finish();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure, message text from a FailureException is preferred over the
                    // generic error string.
                    if (isAdded() && (offset == 0 || generation == listGeneration)) {
                        Throwable cause = error.getCause();
                        String message = getString(R.string.UNKNOWN_ERROR);
                        if (cause instanceof FailureException) {
                            message = ((FailureException) cause).getErrorMessage();
                        }

                        // A failed first page only hides the progress dialog; a failed next page
                        // hides the footer and clears loadMore so scrolling can try again.
                        if (offset == 0) {
                            hideProgressDialog();
                        } else {
                            refreshListView(null);
                            loadMore = false;
                        }
                        showToast(message);
                    }
                }
            });
    }

    /**
     * The first page rebuilds the list and records the current total in Realm; later pages are
     * appended and the total they report is compared with the stored one. loadMore is cleared in
     * both cases.
     */
    private void loadingCommentData(Comments comments, int offset) {
        if (offset == 0) {
            hideProgressDialog();
            changeCommentUpCount(contentsId, cardId, comments.getCount());
            initListView(comments);
        } else {
            refreshListView(comments);
            changeCommentUpState(comments.getCount());
        }
        loadMore = false;
    }

    /**
     * Stores the comment total for this content and card pair, updating the existing record or
     * creating one inside a transaction, and closes the Realm instance afterwards.
     */
    private void changeCommentUpCount(int contentsId, int cardId, int count) {
        Realm realm = Realm.getDefaultInstance();
        RealmCommentUpInfo realmCommentUpInfo = realm.where(RealmCommentUpInfo.class)
                .equalTo("contentsId", contentsId)
                .equalTo("cardId", cardId)
                .findFirst();
        // Records are looked up by both contentsId and cardId, so the whole-content thread (cardId
        // 0) and each card thread keep separate totals.
        if(realmCommentUpInfo != null) {
            realm.beginTransaction();
            realmCommentUpInfo.setLastCount(count);
            realm.commitTransaction();
        } else {
            realm.beginTransaction();
            realmCommentUpInfo = realm.createObject(RealmCommentUpInfo.class);
            realmCommentUpInfo.setContentsId(contentsId);
            realmCommentUpInfo.setCardId(cardId);
            realmCommentUpInfo.setLastCount(count);
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Only reads Realm; it never updates the stored count, so the comparison stays against the
     * total seen at the last first-page load.
     */
    private void changeCommentUpState(Integer count) {
        Realm realm = Realm.getDefaultInstance();
        RealmCommentUpInfo realmCommentUpInfo = realm.where(RealmCommentUpInfo.class)
                .equalTo("contentsId", contentsId)
                .equalTo("cardId", cardId)
                .findFirst();
        boolean hasCommentUp = false;
        // A differing total means comments were added or removed since the first page, e.g. stored
        // 120 and reported 123; a missing record counts as no change.
        if(realmCommentUpInfo != null
                && realmCommentUpInfo.getLastCount().intValue() != count.intValue()) {
            hasCommentUp = true;
        }
        realm.close();

        // The up state is only ever switched on here; it is set again on the sort view only
        // through its own methods.
        if(floatCommentSortView != null && hasCommentUp) {
            floatCommentSortView.setCommentUpState(true);
        }
    }

    void showLoginActivity() {
        if (this.onShowLoginDialogListener != null) {
            this.onShowLoginDialogListener.showLoginDialog();
        }
    }

    /**
     * Checks the raw text without trimming.
     */
    private boolean isEmpty() {
        return TextUtils.isEmpty(commentEdit.getText());
    }

    // Comment 추가
    public void sendComment(boolean progess) {

        if (progess) {
            showProgressDialog();
        }

        // The cardId parameter is only sent for a single card, matching the way getComments builds
        // its request.
        Map<String, String> params = new HashMap<>();
        if (cardId > 0) {
            params.put("cardId", String.valueOf(cardId));
        }
        params.put("contentsId", String.valueOf(contentsId));
        // The text is read from the field again at send time, so it is posted as typed and not in
        // the trimmed form given to the slang check.
        params.put("text", commentEdit.getText().toString());

        RetrofitManager.getRestAdapter()
                .create(NewCommentService.class)
                .addComment(params, new Callback<Comment>() {
                    @Override
                    public void success(Comment comment, Response response) {
                        hideProgressDialog();
                        boolean isAdded = isAdded();
                        try {
                            if (isAdded) {
                                // After a successful post addition grows by one, a COMMENT log is
                                // queued, the persisted user is marked "EAUTH", the list is
                                // reloaded sorted by time and the field is cleared.
                                addition++;
                                LogModel logModel = new LogModel(activity.getApplicationContext());
                                logModel.setCategoryType("CONTENT");
                                logModel.setEventType("COMMENT");
                                logModel.setEventTime(Utils.getCurrentTimeStamp());
                                logModel.setField0(String.valueOf(contentsId)); // 콘텐츠 ID
                                logModel.setField1(String.valueOf(comment.getCommentId())); // 일련번호
                                logModel.setField2(String.valueOf(cardPosition)); // 커버 0, 카드 0보다 큰 수
                                // For a single card the card id and type come from getCardInfo;
                                // with cardId 0 the fields are "0" and "-1".
                                logModel.setField3(String.valueOf(cardId == 0 ? cardId
                                        : getCardInfo(cardId).getCardId())); // 카드 일련번호
                                logModel.setField4(cardId == 0 ? "-1" :
                                        getCardInfo(cardId).getCardType()); // 카드 타입(text, image, video)
                                LoggingThread.getLoggingThread().addLog(logModel);

                                // A post that succeeded marks the persisted user "EAUTH", the same
                                // status the email check stores.
                                User user = userService.getPersistUser();
                                user.setStatus("EAUTH");
                                userService.setUser(user);

                                // Switching to TIME sorting before the reload puts the new comment
                                // near the top; the reload runs without its own progress dialog.
                                currentSortType = "TIME";
                                getComments(currentSortType, 0, false);
                                commentEdit.setText("");
                                showToast(R.string.COMMENT_UPLOAD_SUCCESS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.COMMENT_SEND_FAIL);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        if (isAdded()) {
                            Throwable cause = error.getCause();
                            if (cause instanceof FailureException) {
                                FailureException failureException = (FailureException) cause;
                                String errorCode = failureException.getErrorCode();
                                // Error code "ES0003" from the server shows the email certificate
                                // alert with the persisted user's address; other FailureExceptions
                                // and other errors show the send-failed toast.
                                if (errorCode.equals("ES0003")) {
                                    DialogManager dialogManager = new DialogManager();
                                    User user = userService.getPersistUser();
                                    dialogManager.showEmailCertAlert(activity, user.getEmail());
                                } else {
                                    showToast(R.string.COMMENT_SEND_FAIL);
                                }
                            } else {
                                showToast(R.string.COMMENT_SEND_FAIL);
                            }
                        }
                    }
                });
    }

    /**
     * The send button is enabled only when the field is enabled and holds text; disabling the
     * field always disables the button.
     */
    public void setEnabled(boolean isEnabled) {
        commentEdit.setEnabled(isEnabled);
        if (isEnabled) {
            if (TextUtils.isEmpty(commentEdit.getText())) {
                setButtonEnable(false);
            } else {
                setButtonEnable(true);
            }
        } else {
            setButtonEnable(false);
        }
    }

    /**
     * Enabled state and icon change together, so the icon always matches whether a send is
     * possible.
     */
    public void setButtonEnable(boolean canSendComment) {
        sendButton.setEnabled(canSendComment);
        sendButton.setImageResource(
                canSendComment ? R.drawable.ic_send_24_enabled : R.drawable.ic_send_24_disabled);
    }

    /**
     * Sends the like for the comment, then on success queues a LIKE_CMMT log with +1 and raises
     * the local like count through changeLikeButton.
     */
    void addLikeComment(final Comment comment) {
        showProgressDialog();
        RetrofitManager.getRestAdapter()
                .create(NewCommentService.class)
                .likeComment(comment.getCommentId(), new Callback<Success>() {
                    @Override
                    public void success(Success success, Response response) {
                        hideProgressDialog();
                        if (isAdded()) {
                            try {
                                LogModel logModel = new LogModel(activity.getApplicationContext());
                                logModel.setCategoryType("CONTENT");
                                logModel.setEventType("LIKE_CMMT");
                                logModel.setEventTime(Utils.getCurrentTimeStamp());
                                logModel.setField0(String.valueOf(comment.getContentsId())); // 콘텐츠 ID
                                logModel.setField1(String.valueOf(1)); // Like +1, -1
                                logModel.setField2("-1"); // 카드 타이틀
                                logModel.setField3("-1"); // 해당커버, 카드 타입(text, image, video)
                                LoggingThread.getLoggingThread().addLog(logModel);
                                changeLikeButton(comment, true);
                            } catch (Exception e) {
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
                            String message = getString(R.string.UNKNOWN_ERROR);
                            if (cause instanceof FailureException) {
                                message = ((FailureException) cause).getErrorMessage();
                            }
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * Mirrors addLikeComment: on success it logs -1 and lowers the local count; failure only shows
     * the generic error.
     */
    void deleteLikeComment(final Comment comment) {
        showProgressDialog();
        RetrofitManager.getRestAdapter()
                .create(NewCommentService.class)
                .deleteLikeComment(comment.getCommentId(), new Callback<Success>() {
                    @Override
                    public void success(Success success, Response response) {
                        hideProgressDialog();
                        if (isAdded()) {
                            try {
                                LogModel logModel = new LogModel(activity.getApplicationContext());
                                logModel.setCategoryType("CONTENT");
                                logModel.setEventType("LIKE_CMMT");
                                logModel.setEventTime(Utils.getCurrentTimeStamp());
                                logModel.setField0(String.valueOf(comment.getContentsId())); // 콘텐츠 ID
                                logModel.setField1(String.valueOf(-1)); // Like +1, -1
                                logModel.setField2("-1"); // 카드 타이틀
                                logModel.setField3("-1"); // 해당커버, 카드 타입(text, image, video)
                                LoggingThread.getLoggingThread().addLog(logModel);
                                changeLikeButton(comment, false);
                            } catch (Exception e) {
                                showToast(R.string.UNKNOWN_ERROR);
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        if (isAdded()) {
                            showToast(R.string.UNKNOWN_ERROR);
                        }
                    }
                });
    }

    /**
     * Runs after the delete dialog is confirmed; success reduces addition, reloads the first page
     * with a progress dialog, clears the field and confirms with a toast.
     */
    void deleteComment(final Comment comment) {
        RetrofitManager.getRestAdapter()
                .create(NewCommentService.class)
                .deleteComment(comment.getCommentId(), new Callback<Success>() {
                    @Override
                    public void success(Success success, Response response) {
                        hideProgressDialog();
                        if (isAdded()) {
                            try {
                                // Deleting removes the comment and all its replies from the count,
                                // e.g. a comment with 3 replies lowers addition by 4.
                                addition = addition - 1 - comment.getChildCommentCount();
                                getComments(currentSortType, 0, true);
                                commentEdit.setText("");
                                showToast(R.string.COMMENT_DELETE_SUCCESS);
                            } catch (Exception e) {
                                showToast(R.string.COMMENT_DELETE_FAIL);
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        if (isAdded()) {
                            showToast(R.string.COMMENT_DELETE_FAIL);
                        }
                    }
                });
    }

    /**
     * Returns null when the id is null, when the lookup is not built yet, or when the card is not
     * part of the content.
     */
    public Card getCardInfo(Integer cardId) {
        Card card = null;
        if (cardId != null && cardArray != null) {
            card = cardArray.get(cardId);
        }
        return card;
    }

    /**
     * Returns -1 for a null id, an unbuilt map or an unknown card id, and otherwise the card's
     * position in the content's card list.
     */
    public int getCardIndex(Integer cardId) {
        int index = -1;
        if (cardId != null && cardIndexMap != null && cardIndexMap.containsKey(cardId)) {
            index = cardIndexMap.get(cardId);
        }
        return index;
    }

    /**
     * The report screen gets card details only in whole-content mode (cardId 0); for a single card
     * it receives null, 0 and 0.
     */
    void reportComment(Comment comment) {
        Card card = null;
        int cardCount = 0;
        int cardIndex = 0;
        // Card count and index come from the lookups built in afterViews, so an unknown card gives
        // a null card and index -1.
        if (cardId == 0) {
            card = getCardInfo(comment.getCardId());
            cardCount = cardArray != null ? cardArray.size() : 0;
            cardIndex = getCardIndex(comment.getCardId());
        }
        ((CommentActivity)activity).showReportActivity(comment, card, cardCount, cardIndex);
    }

    /**
     * Deletion needs explicit confirmation; the dialog cannot be cancelled by tapping outside,
     * only by its buttons.
     */
    void showDeleteDialog(final Comment comment) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.cancelable(false);
        builder.content(R.string.COMMENT_DELETE_MSG);
        builder.negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_DELETE)
                .onPositive((dialog, which) -> deleteComment(comment));
        builder.show();
    }

    /**
     * Shown when a logged-out user tries to like or unlike; the login button calls
     * showLoginActivity.
     */
    void showCommentDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.cancelable(false);
        builder.content(R.string.REQUIRE_LOGIN_MSG);
        builder.negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_LOGIN)
                .onPositive((dialog, which) -> showLoginActivity());
        builder.show();
    }

    /**
     * Inflated against the list without attaching it, so the adapter can place it as its footer
     * row.
     */
    private View getFooterView() {
        return getActivity().getLayoutInflater()
                .inflate(R.layout.simple_footer, commentList, false);
    }

    private void hideFooterView() {
        if (commentAdapter != null) {
            commentAdapter.hideFooter();
        }
    }

    private void showFooterView() {
        if (commentAdapter != null) {
            commentAdapter.showFooter();
        }
    }

    /**
     * Runs for every first page: it sets up swipe refresh, the title count and a new adapter with
     * footer, card data and listeners, then chooses the footer and empty view; any exception shows
     * an error toast.
     */
    private void initListView(Comments comments) {
        try {

            // swipe refresh 설정
            ((CommentActivity) activity).setSwipListView(commentList);

            setTitleTxt(comments.getCount());

            // A new adapter replaces the old one on each first page, which drops items appended by
            // earlier pages.
            commentAdapter = new CommentListAdapter(activity);
            View footerView = getFooterView();
            if (footerView != null) {
                commentAdapter.setUseFooter(footerView);
            }

            if(floatCommentSortView != null) {
                floatCommentSortView.setCommentSortType(currentSortType);
            }

            // The regular, hot and best lists are passed separately, and the card lookups let rows
            // show their card when in whole-content mode.
            List<Comment> comment = comments.getCommentList();
            if (comment.isEmpty()) {
                comment = new ArrayList<Comment>();
            }
            commentAdapter.setDataList(comment, comments.getHotCommentList(), comments.getBestCommentList());
            commentAdapter.setCardArray(cardArray);
            commentAdapter.setCardMap(cardIndexMap);
            // Card info is shown on rows only when listing the whole content, since in single-card
            // mode all comments belong to the same card.
            commentAdapter.showCardInfo(cardId == 0);
            commentAdapter.setDistrict("LIST");
            commentAdapter.setOnCommentItemListener(commentItemClickListener);
            commentList.setAdapter(commentAdapter);

            // next
            if (comment.size() == FIRST_LOAD_COUNT) {
                // A full first page of 50 suggests more may follow, so the footer stays visible;
                // any other size means everything has been loaded.
                showFooterView();
            } else {
                hideFooterView();
            }
            commentAdapter.notifyDataSetChanged();

            // 코멘트, 핫코멘트, 배스트 코멘트 가 모두 없을때 출력
            if (comments.getHotCommentList().isEmpty()
                    && comments.getBestCommentList().isEmpty()
                    && comments.getCommentList().isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.UNKNOWN_ERROR);
        }
    }

    /**
     * A null argument comes from a failed next-page request and an empty list means the end was
     * reached; both hide the footer.
     */
    void refreshListView(Comments comments) {
        if (comments != null) {
            List<Comment> commentList = comments.getCommentList();

            // 더이상 읽을 내용이 없을 때
            if (commentList.isEmpty()) {
                // The footer is hidden and nothing is appended, so the scroll listener can still
                // fire at the end, but each further request only returns an empty page.
                hideFooterView();
            } else {
                if (commentAdapter != null) {
                    commentAdapter.addItem(commentList);
                    commentAdapter.notifyDataSetChanged();
                    // A page shorter than 50, e.g. 37 items, is treated as the last one and hides
                    // the footer; a full page keeps it for the next load.
                    if (commentList.size() != LOAD_MORE_COUNT) {
                        hideFooterView();
                    } else {
                        showFooterView();
                    }
                }
            }
        } else {
            hideFooterView();
        }
    }

    void showReplyCommentActivity(Comment comment, Card card, int listIndex, int index) {
        ((CommentActivity)activity).showReplyCommentView(comment, card, listIndex, index);
    }

    /**
     * A null comment or an author status of "DEL" shows an alert instead of opening the profile;
     * otherwise only the author's uid is passed to the host.
     */
    void showProfileActivity(Comment comment) {
        if (comment == null || "DEL".equals(comment.getUserStatus())) {
            // 당사자가 삭제되었으므로
            showAlert(null, getString(R.string.COMMON_DELETE_USER_ALERT));
        } else {
            // A new User carrying only the uid is enough for the host to open the profile.
            User author = new User();
            author.setUid(comment.getUid());
            ((CommentActivity)activity).showProfileActivity(author);
        }
    }

    private void showPrevView(Integer status) {
        ((CommentActivity)activity).showPrevActivity(status);
    }

    private void showCardPreview(Integer cardId) {
        ((CommentActivity)activity).showCardPreview(cardId);
    }

    private void showLoginDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.cancelable(false);
        builder.content(R.string.REQUIRE_LOGIN_MSG);
        builder.negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_LOGIN)
                .onPositive((dialog, which) -> showLoginActivity());
        builder.show();
    }

    /**
     * Builds the popup list: report is left out only when the logged-in user wrote the comment,
     * and copy is always present; items are identified by their drawable ids.
     */
    void showPopup(final Comment model) {
        final ArrayList<PikiListDialogItem> list = new ArrayList<>();
        // The login check comes first, so getLoginUserId is only compared when a user is logged
        // in.
        if (!MainApplication.isLogin() || !MainApplication.getLoginUserId().equals(model.getUid())) {
            list.add(new PikiListDialogItem(R.drawable.ic_report, R.string.COMMON_REPORT));
        }
        list.add(new PikiListDialogItem(R.drawable.ic_copy, R.string.COMMON_COPY));

        final PikiListDialog dialog = new PikiListDialog(activity, list);
        dialog.show();
        // The listener matches on the drawable id rather than the position, so the report entry is
        // found correctly whether or not it is in the list.
        dialog.onOnSetItemClickListener(
                (position, id) -> {
                    switch (id) {
                        case R.drawable.ic_report:
                            dialog.dismiss();
                            mPopupLitener.call(model);
                            break;
                        case R.drawable.ic_copy:
                            dialog.dismiss();
                            copyCommentText(model);
                            break;
                    }
                });
    }

    /**
     * Either title or message may be null and is then left out; the OK button just closes the
     * dialog.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(getString(R.string.COMMON_OK), null);
        builder.show();
    }

    /**
     * Any exception while resolving the string or showing the toast is printed and swallowed, so a
     * late callback cannot crash the screen through a toast.
     */
    private void showToast(int messageId) {
        try {
            showToast(getString(messageId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors from PikiToast are printed and ignored for the same reason.
     */
    private void showToast(String message) {
        try {
            PikiToast.show(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the RecyclerView to the base class, which works with it as a plain View.
     */
    @Override
    public View getListView() {
        return commentList;
    }

    @Override
    public EditText getCommentEditText() {
        return commentEdit;
    }

    /**
     * Queued whenever the sort changes, with content id, card position and card id alongside the
     * sort flag.
     */
    private void addAlignLog(String type) {
        try {
            LogModel logModel = new LogModel(activity.getApplicationContext());
            logModel.setCategoryType("COMMENT");
            logModel.setEventType("ALIGN");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(contentsId)); // 콘텐츠 ID
            logModel.setField1(String.valueOf(cardPosition)); // 0~n ( 0=cover, 1보다 같거나 큰수 = card
            logModel.setField2(String.valueOf(cardId)); // 일련번호 ( 카드 일련번호 )
            logModel.setField3(type); // LIKE is 0, otherwise 1
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the VIEW_CMMT event with a JSON summary of the opened comment and its start time,
     * but does not send it; addViewCommentLog completes it when the reply view closes.
     */
    private void setViewCommnetLog(Comment comment, int index, Integer position) {

        try {

            JSONObject jsonObject = new JSONObject();
            // "from" records the sort at the moment of opening, "0" for LIKE and "1" for TIME,
            // matching the flag used by addAlignLog.
            jsonObject.put("from",(currentSortType.equals("LIKE") ? "0" : "1"));
            jsonObject.put("index", index);
            jsonObject.put("commentid", comment.getCommentId());
            jsonObject.put("like", comment.getLikeCount());
            jsonObject.put("recoment", comment.getChildCommentCount());

            viewCommentLog = new LogModel(activity.getApplicationContext());
            viewCommentLog.setCategoryType("COMMENT");
            viewCommentLog.setEventType("VIEW_CMMT");
            viewCommentLog.setEventTime(Utils.getCurrentTimeStamp());
            viewCommentLog.setField0(String.valueOf(comment.getContentsId())); // 콘텐츠 ID
            viewCommentLog.setField1(String.valueOf(position == null ? 0 : position)); // 0~n ( 0=cover, 1보다 같거나 큰수 = card
            viewCommentLog.setField2(String.valueOf(cardId)); // 일련번호 ( 카드 일련번호 )
            viewCommentLog.setField3(jsonObject.toString());
            // The in time is stamped here and the out time in addViewCommentLog, so the sent
            // duration covers how long the reply view was open.
            viewCommentLog.setInTime(System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only sends when a view event is pending; it stamps the out time, puts the value of
     * getDuration1 in field4 and queues the event.
     */
    public void addViewCommentLog() {
        try {
            if (viewCommentLog != null) {
                viewCommentLog.setOutTime(System.currentTimeMillis());
                viewCommentLog.setField4(String.valueOf(viewCommentLog.getDuration1()));
                LoggingThread.getLoggingThread().addLog(viewCommentLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the pending event after sending, or after an error, keeps the same view from
        // being logged twice.
        viewCommentLog = null;
    }


    /**
     * Queues a LOAD_CMMT event with a snapshot of the page's comments; the adapter count is read
     * after loadingCommentData has already applied the page.
     */
    private void addGetCommnetsLog(Comments comments) {
        try {

            // Start stays 0 when no adapter exists yet; any exception in building the log is
            // printed and ignored so the list keeps working.
            int start = 0;
            if (commentAdapter != null) {
                start = commentAdapter.getCount();
            }

            LogModel logModel = new LogModel(activity.getApplicationContext());
            logModel.setCategoryType("COMMENT");
            logModel.setEventType("LOAD_CMMT");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(contents.getContentsId())); // 콘텐츠 ID
            logModel.setField1(String.valueOf(cardPosition)); // 0~n ( 0=cover, 1보다 같거나 큰수 = card
            logModel.setField2(String.valueOf(cardId)); // 일련번호 ( 카드 일련번호 )
            logModel.setField3(logModel.getCommentSnapshot(comments.getCommentList(), start));
            LoggingThread.getLoggingThread().addLog(logModel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
