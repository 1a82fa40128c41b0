/*
 * Runs a live chat screen as the view half of a presenter pair: clicks, input, lifecycle and
 * scroll events go to LiveChatPresenter, and the presenter calls back to fill the list, toggle the
 * input, show the broadcast banner and open dialogs. The rows live in mChatMessages, which the
 * adapter's constructor creates and the activity's callbacks change directly, each change followed
 * by the matching adapter notify call. onCreate must bind the views and build the recycler before
 * it creates the presenter, because the list and adapter only exist after initRecyclerView. The
 * touch listener, the scroll listener, the custom smooth scroller and scrollToRecentlyChat all
 * report to setScrollState, so the presenter learns whether the view is following the newest
 * message.
 */
package ralbezo.newpiki.module.component.content.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;
import java.util.Vector;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.livechat.ChatMessage;
import ralbezo.newpiki.model.livechat.LiveChatData;
import ralbezo.newpiki.model.livechat.LiveChatManager;
import ralbezo.newpiki.module.common.Action;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.glide.CircularTransform;
import ralbezo.newpiki.view.text.LinkTextUtils;

public class LiveChatActivity extends RxAppCompatActivity implements LiveChatPresenter.View{
    public static final String TAG = LiveChatActivity.class.getSimpleName();

    /**
     * Must hold a Serializable Contents; onCreate casts it straight to that type.
     */
    public static final String EXTRA_KEY_CONTENTS = "extra_key_contents";
    public static final String EXTRA_KEY_HINT_TEXT = "extra_key_hint_text";
    /**
     * Read with a default of 0 when absent and passed unchanged to the presenter.
     */
    public static final String EXTRA_KEY_CURRENT_CARD_POSITION = "extra_key_pager_position";

    @BindView(R.id.chat_list)
    public RecyclerView mChatRecyclerView;

    @BindView(R.id.chat_input)
    public EditText mChatInput;

    @BindView(R.id.chat_send)
    public ImageButton mChatSend;

    @BindView(R.id.progress)
    public ProgressBar mProgress;

    @BindView(R.id.chat_broadcast_message)
    public TextView mBroadcastMessage;

    @BindView(R.id.chat_move_recently)
    public View mRecentChatView;

    @BindView(R.id.chat_recent_nickname)
    public TextView mRecentChatNickname;

    @BindView(R.id.chat_recent_message)
    public TextView mRecentChatMessage;
    
    public LiveChatPresenter mPresenter;

    public ChatMessageAdapter mChatMessageAdapter;

    /**
     * Rewritten on every global layout; its top edge is the line a downward drag must cross to
     * trigger the close gesture.
     */
    public Rect mChatInputGlobalVisibleRect;

    /**
     * Null until the adapter is constructed in initRecyclerView, then shared by the adapter and
     * every callback that changes the rows.
     */
    public List<ChatMessage> mChatMessages;

    /**
     * Set when a request for older messages returns an empty page and cleared by a full reload;
     * while set, reaching the top no longer asks for more history.
     */
    public boolean hasAllChatHistories;
    /**
     * Raised by scrollToRecentlyChat and lowered on every touch down; while raised, a scroll state
     * change is still reported to the presenter as true.
     */
    public boolean mSmoothScrolling;
    /**
     * Recomputed each time a smooth scroll ends; true when the last row is still not fully
     * visible, and while true onScrolled skips its general scroll state update.
     */
    public boolean mIsKeepSmoothScrolling;

    /**
     * Built once and reused, so dismissDialog can close it without the caller holding a reference.
     */
    private MaterialDialog retryDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);
        initWindowParams();
        ButterKnife.bind(this);
        initRecyclerView();
        initChatInputView();

        // The page position defaults to 0 when the extra is absent.
        mPresenter = new LiveChatPresenterImpl(this, (Contents) getIntent().getSerializableExtra(EXTRA_KEY_CONTENTS),getIntent().getIntExtra(EXTRA_KEY_CURRENT_CARD_POSITION,0));
        mPresenter.initialize();
    }

    @Override
    public void onStart() {
        mPresenter.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        GATrackerService.getInstance(this).sendEventAppIn2GA("AOS_content_live_chat");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showAllChats(List<ChatMessage> allChats) {
        // A full reload clears the end-of-history flag, so older pages can be requested again
        // after the list is replaced.
        hasAllChatHistories = false;
        mChatMessages.clear();
        mChatMessages.addAll(allChats);
        mChatMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void addOldChats(List<ChatMessage> olderChats) {
        // An empty page means nothing older exists; the flag stops onScrolled from asking again.
        if (olderChats.size() == 0) {
            hasAllChatHistories = true;
            return;
        }

        // Older rows go in at the front and only that range is notified. With 20 rows and 10 older
        // ones, rows 0 to 9 are new and the previous first row moves to index 10.
        mChatMessages.addAll(0, olderChats);
        mChatMessageAdapter.notifyItemRangeInserted(0, olderChats.size());
    }

    @Override
    public void showNewChat(ChatMessage newChat) {
        showNormalMessage(newChat);
    }

    @Override
    public void clearChatInput() {
        mChatInput.setText("");
    }

    @Override
    public void scrollToRecentlyChat(boolean withAnimation) {
        // True when at least one full view height of content lies below the visible part. With
        // range 5000, offset 2000, extent 1000 and height 1000, 3000 >= 2000 holds, so the list is
        // far from the end.
        boolean isScrollable = mChatRecyclerView.computeVerticalScrollRange() - mChatRecyclerView.computeVerticalScrollOffset() >= mChatRecyclerView.computeVerticalScrollExtent() + mChatRecyclerView.getHeight() ? true : false;

        mSmoothScrolling = true;

        // Animate only when close to the end. A long distance jumps instead and reports the state
        // at once, since no smooth scroller runs to report it.
        if (withAnimation && !isScrollable) {
            // The state argument may be null because the custom layout manager ignores it.
            mChatRecyclerView.getLayoutManager().smoothScrollToPosition(mChatRecyclerView, null, mChatMessageAdapter.getItemCount() - 1);
        } else {
            mChatRecyclerView.scrollToPosition(mChatMessageAdapter.getItemCount() - 1);
            mPresenter.setScrollState(true);
        }
    }

    @Override
    public void dismissDialog(DialogInterface dialog, int id) {
        // The retry dialog is cached, so it is dismissed through the cached field rather than the
        // passed dialog.
        if(id == LiveChatPresenter.TYPE_DIALOG_NETWORK_RETRY) {
            if (retryDialog != null) {
                retryDialog.dismiss();
            }
        }else {
            dialog.dismiss();
        }
    }

    @Override
    public void setMoveRecentVisibility(boolean visibility) {
        // INVISIBLE rather than GONE keeps the jump button's space in the layout.
        mRecentChatView.setVisibility(visibility? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void clearFocusChatInput() {
        mChatInput.clearFocus();
    }

    @Override
    public void showSoftwareKeyboard() {
        mChatInput.requestFocus();
        DisplayUtil.showSoftwareKeyboard(this, mChatInput);
    }


    @Override
    public void setBroadcastMessageText(ChatMessage broadcastMessage, Action messageAction) {
        // Same three-way rendering as the list rows: a message with a link list, a text-link
        // message, or plain text. Only the plain branch makes the banner visible itself.
        if (LiveChatManager.isComplexMessage(broadcastMessage.getMessage())) {
            LinkTextUtils.setTextLinkText(mBroadcastMessage, broadcastMessage.getMessage().getContent(), mPresenter::onBroadcastLinkClick, messageAction, broadcastMessage.getMessage().getLinks());
        } else if (LiveChatManager.isTextLinkMessage(broadcastMessage.getMessage(), broadcastMessage.getUser())) {
            LinkTextUtils.setLinkText(mBroadcastMessage, broadcastMessage.getMessage().getContent(), mPresenter::onBroadcastLinkClick, messageAction);
        } else {
            showBroadcastMessageView();

            mBroadcastMessage.setText(broadcastMessage.getMessage().getContent());
        }
    }

    @Override
    public void showBroadcastMessageView() {
        mBroadcastMessage.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideBroadcastMessageView() {
        mBroadcastMessage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setChatInputText(String messageText) {
        mChatInput.setText(messageText);
        // Moves the caret to the end of the new text; messageText must not be null.
        mChatInput.setSelection(messageText.length());
    }

    @Override
    public void enableChatInputView() {
        mChatInput.setEnabled(true);
        mChatInput.setFocusable(true);
        mChatInput.setFocusableInTouchMode(true);
        // The send button comes back only if the box already holds text, so an empty box stays
        // unsendable.
        if( !TextUtils.isEmpty(mChatInput.getText())) {
            mChatSend.setEnabled(true);
        }
    }

    @Override
    public void disableChatInputView() {
        mChatInput.setEnabled(false);
        mChatInput.setFocusable(false);
        mChatSend.setEnabled(false);
        DisplayUtil.hideSoftwareKeyboard(this, mChatInput);
    }

    @Override
    public void hideSoftwareKeyboard() {
        DisplayUtil.hideSoftwareKeyboard(this, mChatInput);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids make the screen close without a transition.
        overridePendingTransition(0,0);
    }

    @Override
    public void showWebBrowser(String link) {
        // getContext returns this activity, so the cast always holds.
        LinkManager_.getInstance_(getContext()).click((Activity) getContext(), link, true);
    }

    @Override
    public void showSendMessageFailDialog(LiveChatData liveChatData) {
        // With an empty server message no dialog appears and the failure goes unshown.
        if (!TextUtils.isEmpty(liveChatData.getMsg())) {
            new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .content(liveChatData.getMsg())
                    .positiveText(R.string.COMMON_OK)
                    .onPositive(this::onSendFailDialogPositiveClick)
                    .show();
        }
    }

    @Override
    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void startLoginActivity() {
        LoginActivity.startActivity(this, true);
    }

    @Override
    public void showToast(CharSequence toastMessage) {
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openDialog(int id) {
        // Other ids open nothing. The click handlers below report the same ids, plus
        // TYPE_DIALOG_SEND_MESSAGE_FAIL for the send-failure dialog.
        switch (id) {
            case LiveChatPresenter.TYPE_DIALOG_LOGIN:
                showLoginDialog();
                break;
            case LiveChatPresenter.TYPE_DIALOG_NETWORK_EXCEPTION:
                showNetworkAlert();
                break;
            case LiveChatPresenter.TYPE_DIALOG_NETWORK_RETRY:
                showNetworkRetryAlert();
                break;
            case LiveChatPresenter.TYPE_DIALOG_EMAIL_CERTIFICATION:
                showEmailCertificationDialog();
                break;
        }
    }

    @OnTextChanged(R.id.chat_input)
    public void onChatInputTextChanged(CharSequence text) {
        // Trimmed, so a box holding only spaces keeps send disabled.
        mChatSend.setEnabled(!TextUtils.isEmpty(text.toString().trim()));
    }

    @OnClick(R.id.chat_broadcast_message)
    public void onClickBroadcast() {
        mPresenter.onClickBroadcastView();
    }

    @OnClick(R.id.chat_move_recently)
    public void onClickMoveRecently() {
        mPresenter.onClickMoveRecently();
    }

    @OnClick(R.id.chat_trash)
    public void onClickExit() {
        finish();
    }

    @OnClick(R.id.chat_send)
    public void onClickChatSend() {
        String message = mChatInput.getText().toString();

        // The text is cleared only when the presenter accepts it, so rejected text stays in the
        // box for editing.
        if (mPresenter.onChatInput(message.trim())) {
            clearChatInput();
        }
    }

    private void onChatInputFocusChanged(View view, boolean focused) {
        if (focused) {
            mPresenter.onFocusToChatInput();

        }
    }

    private boolean onChatInputEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the keyboard's send action is handled; returning false for other actions leaves
        // them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String message = mChatInput.getText().toString();

            if (!TextUtils.isEmpty(message.toString().trim())) {
                if (mPresenter.onChatInput(message.toString().trim())) {
                    clearChatInput();
                } else {
                    // On rejection the last character of the raw text is dropped and the caret put
                    // at the new end, so "hey" becomes "he" with the caret at 2.
                    mChatInput.setText(message.subSequence(0, message.length() - 1));
                    mChatInput.setSelection(message.length() - 1);
                }
            } else {
                // Whitespace-only input is wiped without being sent.
                clearChatInput();
            }
            return true;
        }

        return false;
    }

    private void updateChatInputVisibleRect() {
        // Fills the existing Rect in place instead of allocating a new one on every layout pass.
        mChatInput.getGlobalVisibleRect(mChatInputGlobalVisibleRect);
    }

    private void showNormalMessage(ChatMessage message) {
        boolean isTouchedNow = false;

        // Only a smooth scroll still running short of the end counts; in that case the animation
        // is restarted below, after the row is added, so it ends on the new last row.
        if (mChatRecyclerView.getLayoutManager().isSmoothScrolling()) {
            if (((WrapContentLinearLayoutManager) mChatRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() != mChatMessageAdapter.getItemCount() - 1) {
                isTouchedNow = true;
            }
        }

        mChatMessages.add(message);

        // After the add, getItemCount() - 1 is the index of the new row.
        mChatMessageAdapter.notifyItemInserted(mChatMessageAdapter.getItemCount() - 1);

        if (isTouchedNow) {
            scrollToRecentlyChat(true);
        }

        // The jump-to-recent preview always shows the newest message, whether or not the button is
        // visible.
        mRecentChatNickname.setText(message.getUser().getUserName());
        mRecentChatMessage.setText(message.getMessage().getContent());
    }

    @SuppressLint({"TextViewEditorActionIssue", "ClickableViewAccessibility"})
    private void initChatInputView() {
        mChatInput.setHint(getIntent().getCharSequenceExtra(EXTRA_KEY_HINT_TEXT));
        // Sets the initial send state for any text already in the box, matching
        // onChatInputTextChanged.
        mChatSend.setEnabled(!TextUtils.isEmpty(mChatInput.getText().toString().trim()));

        mChatInputGlobalVisibleRect = new Rect();

        // Keeps the close-gesture boundary in step with layout changes such as the keyboard
        // opening.
        mChatInput.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateChatInputVisibleRect());

        mChatInput.setOnFocusChangeListener((view, hasFocus) -> onChatInputFocusChanged(view, hasFocus));

        mChatInput.setOnEditorActionListener((view, i, keyEvent) -> onChatInputEditorAction(view, i, keyEvent));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            // An unqualified call inside the anonymous scroller would resolve to the scroller's
            // own override and recurse, so this uniquely named helper reaches the layout manager's
            // version.
            private PointF computeScrollVectorForPositionDelegate(int position) {
                return computeScrollVectorForPosition(position);
            }

            @Override
            public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                        // The base value is milliseconds per pixel, so multiplying by 16 makes the
                        // animation 16 times slower. At 160 dpi the base is about 0.156 ms per
                        // pixel, giving about 2.5 ms, or roughly 2.5 s for 1000 px.
                        return super.calculateSpeedPerPixel(displayMetrics) * 16;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return computeScrollVectorForPositionDelegate(targetPosition);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                        // Both the start and the end of an animated scroll report true to the
                        // presenter.
                        mPresenter.setScrollState(true);
                    }

                    @Override
                    public void onStop() {
                        super.onStop();

                        mPresenter.setScrollState(true);

                        // If new rows arrived during the animation, the last row is not fully
                        // visible when it ends, and the flag is left set.
                        mIsKeepSmoothScrolling = (findLastCompletelyVisibleItemPosition() != mChatMessageAdapter.getItemCount() - 1);
                    }
                };
                // The state argument is unused; only the target index drives the scroller.
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        
        mChatRecyclerView.setLayoutManager(layoutManager);

        mChatMessageAdapter = new ChatMessageAdapter();
        mChatRecyclerView.setAdapter(mChatMessageAdapter);
        // Without an item animator, inserted rows appear at once and do not animate.
        mChatRecyclerView.setItemAnimator(null);

        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Latches true the first time the first fully visible row is past index 0, meaning the
            // list has been scrolled off its top; it is never reset.
            private boolean isOnceFullItems;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean isBottom = (layoutManager.findLastVisibleItemPosition() == mChatMessageAdapter.getItemCount() - 1);
                boolean isTop = (layoutManager.findFirstVisibleItemPosition() == 0);
                // Fewer child views than items means the rows do not all fit on screen.
                boolean isOnetimeScroll = (mChatRecyclerView.getChildCount() < mChatMessageAdapter.getItemCount());

                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                    isOnceFullItems = true;
                }

                if (!mIsKeepSmoothScrolling) {
                    // Reports true when the last row is fully visible or an animation is running;
                    // skipped while a finished smooth scroll fell short.
                    mPresenter.setScrollState(isFullyBottom() || isSmoothScrolling());
                }

                if (isSmoothScrolling() && !isFullyBottom()) {
                    mPresenter.setScrollState(true);
                }

                // isTop requires a visible row 0, so the list holds at least one element here. Its
                // first message is handed over as the point to load older history from, and this
                // runs on every scroll event while the top stays visible.
                if (isTop && (isOnetimeScroll || isOnceFullItems) && !hasAllChatHistories) {
                    mPresenter.onScrollToTop(mChatMessages.get(0));
                }

                if (isBottom) {
                    // Fires on each scroll event while the last row is even partly visible.
                    mPresenter.onLastChatVisible();
                }
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // If the list settles mid-animation short of the end, the scroll to the newest row
                // is restarted.
                if (isSmoothScrolling() && !isFullyBottom()) {
                    scrollToRecentlyChat(true);
                    mPresenter.setScrollState(true);
                } else {
                    boolean scrollStopped = false;

                    // True when at the bottom, while animating, or after scrollToRecentlyChat
                    // until the next touch.
                    if (isFullyBottom() || isSmoothScrolling() || mSmoothScrolling) {
                        scrollStopped = true;
                    }

                    mPresenter.setScrollState(scrollStopped);
                }
            }

            private boolean isFullyBottom() {
                return layoutManager.findLastCompletelyVisibleItemPosition() == mChatMessageAdapter.getItemCount() - 1;
            }

            private boolean isSmoothScrolling() {
                return mChatRecyclerView.getLayoutManager().isSmoothScrolling();
            }
        });

        // The listener returns false, so the list still receives the touch and scrolls normally.
        mChatRecyclerView.setOnTouchListener((view, event) -> onChatRecyclerTouch(layoutManager, view, event));

        // Stacking from the end keeps a short list pinned to the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
    }

    private boolean onChatRecyclerTouch(WrapContentLinearLayoutManager layoutManager, View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any animation and drops the flag, so the state reflects only
                // whether the last row is fully visible.
                mChatRecyclerView.stopScroll();

                mSmoothScrolling = false;
                mPresenter.setScrollState(layoutManager.findLastCompletelyVisibleItemPosition() == mChatMessageAdapter.getItemCount() - 1);
                break;
            case MotionEvent.ACTION_MOVE:
                // Both values are screen coordinates; each move event below the top of the input
                // calls the presenter again.
                if (mChatInputGlobalVisibleRect.top < event.getRawY()) {
                    // Close chat gesture.
                    mPresenter.onScrollCloseGesture();
                }
                break;
            default:
                break;
        }

        return false;
    }

    private void initWindowParams() {
        // Makes the window fill the screen in both directions; the keep-screen-on flag stops the
        // display from sleeping while the chat is open.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showLoginDialog() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.REQUIRE_LOGIN_MSG)
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive(this::onLoginDialogPositiveClick)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative(this::onLoginDialogNegativeClick)
                .show();
    }

    private void showNetworkAlert() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(getString(R.string.COMMON_NETWORK_DISABLED))
                .positiveText(R.string.COMMON_OK)
                .onPositive(this::onNetworkAlertPositiveClick)
                .show();
    }

    private void showNetworkRetryAlert() {
        // Falls back to a local string when the shared message is empty. Because the dialog is
        // cached, later calls show it again with the text from its first build.
        String errorMessage = TextUtils.isEmpty(LiveChatManager.RETRY_ERROR_MESSAGE) ? getContext().getString(R.string.COMMON_DONT_CONNECT_SERVICE) : LiveChatManager.RETRY_ERROR_MESSAGE;

        if(retryDialog == null) {
            retryDialog = new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .content(errorMessage)
                    .positiveText(R.string.COMMON_RETRY)
                    .onPositive(this::onRetryDialogPositiveClick)
                    .show();
        } else {
            retryDialog.show();
        }
    }

    private void showEmailCertificationDialog() {
        // Uses the email of the persisted user for the certification alert.
        String email = UserService_.getInstance_(this).getPersistUser().getEmail();
        new DialogManager().showEmailCertAlert(this, email);
    }

    /**
     * Each dialog click handler forwards the dialog with its type id, so the presenter can tell
     * the dialogs apart.
     */
    private void onSendFailDialogPositiveClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        mPresenter.onClickPositiveButton(materialDialog, LiveChatPresenter.TYPE_DIALOG_SEND_MESSAGE_FAIL);
    }

    private void onLoginDialogPositiveClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        mPresenter.onClickPositiveButton(materialDialog, LiveChatPresenter.TYPE_DIALOG_LOGIN);
    }

    private void onLoginDialogNegativeClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        mPresenter.onClickNegativeButton(materialDialog, LiveChatPresenter.TYPE_DIALOG_LOGIN);
    }

    private void onNetworkAlertPositiveClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        mPresenter.onClickPositiveButton(materialDialog, LiveChatPresenter.TYPE_DIALOG_NETWORK_EXCEPTION);
    }

    private void onRetryDialogPositiveClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        mPresenter.onClickPositiveButton(materialDialog, LiveChatPresenter.TYPE_DIALOG_NETWORK_RETRY);
    }

    /**
     * Reads the activity's mChatMessages directly instead of holding its own copy.
     */
    public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.chat_profile)
            public ImageView profile;

            @BindView(R.id.chat_nickname)
            public TextView nickname;

            @BindView(R.id.chat_message)
            public TextView message;

            @BindView(R.id.chat_badge)
            public ImageView badge;

            public ViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }

        public ChatMessageAdapter() {
            // Building an adapter replaces the shared list with a new, empty synchronized Vector.
            mChatMessages = new Vector<ChatMessage>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // The second argument is the view type; every row uses the same layout.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_live_chat, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ChatMessage message = mChatMessages.get(position);

            // Chat rows pass null as the action, unlike the broadcast banner, but share its link
            // click handler.
            if (LiveChatManager.isComplexMessage(message.getMessage())) {
                LinkTextUtils.setTextLinkText(holder.message, message.getMessage().getContent(), mPresenter::onBroadcastLinkClick, null, message.getMessage().getLinks());
            } else if (LiveChatManager.isTextLinkMessage(message.getMessage(), message.getUser())) {
                LinkTextUtils.setLinkText(holder.message, message.getMessage().getContent(), mPresenter::onBroadcastLinkClick, null);
            } else {
                holder.message.setText(message.getMessage().getContent());
            }

            holder.nickname.setText(message.getUser().getUserName());

            // Admin users get a separate placeholder image; every avatar is cropped to a circle.
            Glide.with(getContext())
                    .load(message.getUser().getImageUrl())
                    .placeholder("admin".equals(message.getUser().getUserType())
                            ? R.drawable.profile_dummy_admin
                            : R.drawable.profile_dummy_g_32)
                    .apply(new RequestOptions().transform(new CircularTransform()))
                    .into(holder.profile);

            // Holders are recycled, so the badge is hidden first and shown only after its image
            // has loaded. A load still pending for the row's earlier message is cleared first.
            Glide.with(getContext()).clear(holder.badge);
            holder.badge.setVisibility(View.INVISIBLE);

            if (!TextUtils.isEmpty(message.getUser().getPikiBadgeUrl())) {
                // The listener reveals the badge only once the image is ready; on failure it stays
                // hidden and Glide handles the error.
                Glide.with(getContext())
                        .load(message.getUser().getPikiBadgeUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.badge.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(holder.badge);
            }
        }

        @Override
        public long getItemId(int position) {
            // A row's id is the content id of its message.
            return mChatMessages.get(position).getMessage().getContentId();
        }

        @Override
        public int getItemCount() {
            return mChatMessages.size();
        }
    }
}
