/*
 * Full-screen live chat screen that shows messages and passes user input to a LiveChatPresenter,
 * serving as that presenter's view. onCreate inflates and binds the layout, builds the message
 * list and input box, then creates the presenter from intent extras and initializes it. Lifecycle
 * events are relayed to the presenter. The adapter creates the message list that the activity
 * shares; presenter callbacks such as showAllChats, addOldChats and showNewChat change that list
 * and notify the adapter. Scroll, touch and layout listeners keep reporting to the presenter,
 * through setScrollState, whether the newest message is in view.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;
import java.util.Vector;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.livechat.ChatMessage;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.presenters.LiveChatPresenter;
import ralbezo.newpiki.presenters.LiveChatPresenterImpl;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.glide.CircularTransform;
import ralbezo.newpiki.utils.share.ReferrerBuilder_;
import ralbezo.newpiki.view.text.LinkTextUtils;

public class LiveChatActivity extends RxAppCompatActivity implements LiveChatPresenter.View {

    public static final String TAG = LiveChatActivity.class.getSimpleName();
    public static final String EXTRA_KEY_HINT_TEXT = "extra_key_hint_text";
    public static final String EXTRA_KEY_CONTENTS = "extra_key_contents";
    public static final String EXTRA_KEY_CURRENT_CARD_POSITION = "extra_key_pager_position";
    @BindView(R.id.chat_list) RecyclerView mChatRecyclerView;
    @BindView(R.id.chat_input) EditText mChatInput;
    @BindView(R.id.chat_send) ImageButton mChatSend;
    @BindView(R.id.chat_move_recently) View mRecentChatView;
    @BindView(R.id.chat_recent_nickname) TextView mRecentChatNickname;
    @BindView(R.id.chat_recent_message) TextView mRecentChatMessage;
    @BindView(R.id.chat_broadcast_message) TextView mBroadcastMessage;
    @BindView(R.id.progress) ProgressBar mProgress;

    /**
     * Set by scrollToRecentlyChat and cleared on each touch-down; while true, onScrollStateChanged
     * treats the list as being at the bottom.
     */
    boolean mSmoothScrolling;
    LiveChatPresenter mPresenter;
    /**
     * Created by the ChatMessageAdapter constructor as a Vector and shared by the activity and the
     * adapter; it is null until initRecyclerView runs.
     */
    List<ChatMessage> mChatMessages;
    ChatMessageAdapter mChatMessageAdapter;
    /**
     * Refreshed on every global layout; a touch that moves below its top is reported to the
     * presenter as a close gesture.
     */
    Rect mChatInputGlobalVisibleRect;
    /**
     * Set when a smooth scroll stops before the last item is fully visible. While it is true,
     * onScrolled skips its usual at-bottom report.
     */
    boolean mIsKeepSmoothScrolling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and the list must be built before the
        // presenter exists, because the adapter creates mChatMessages, which presenter callbacks
        // then fill.
        setContentView(R.layout.activity_live_chat);
        initWindowParams();

        ButterKnife.bind(this);

        initRecyclerView();
        initChatInputView();

        // Contents comes from the serialized extra; the card position defaults to 0 when absent.
        mPresenter = new LiveChatPresenterImpl(this, (Contents) getIntent().getSerializableExtra(EXTRA_KEY_CONTENTS), getIntent().getIntExtra(EXTRA_KEY_CURRENT_CARD_POSITION, 0));
        mPresenter.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GATrackerService.getInstance(this).sendEventAppIn2GA("AOS_live_chat");
    }

    @Override
    protected void onStart() {
        // The presenter is notified before super.onStart and before super.onStop.
        mPresenter.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void showSoftwareKeyboard() {
        mChatInput.requestFocus();
        DisplayUtil.showSoftwareKeyboard(this, mChatInput);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition; this must follow
        // super.finish.
        overridePendingTransition(0, 0);
    }

    private void initChatInputView() {
        mChatInput.setHint(getIntent().getCharSequenceExtra(EXTRA_KEY_HINT_TEXT));
        // Send starts enabled only when the hint-free text is non-blank after trimming, so "   "
        // leaves it disabled.
        mChatSend.setEnabled(!TextUtils.isEmpty(mChatInput.getText().toString().trim()));

        mChatInputGlobalVisibleRect = new Rect();
        // The rect is refilled after every layout pass, so it follows the input when the keyboard
        // moves it.
        mChatInput.getViewTreeObserver().addOnGlobalLayoutListener(() -> mChatInput.getGlobalVisibleRect(mChatInputGlobalVisibleRect));
        mChatInput.setOnFocusChangeListener((view, focus) -> {
            // Only gaining focus is reported; losing focus is ignored.
            if (focus) mPresenter.onFocusToChatInput();
        });
    }

    private void initWindowParams() {
        // Stretches the window to the full screen and keeps the display awake while the chat is
        // shown.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initRecyclerView() {
        // Replaces smoothScrollToPosition so that the start and end of each programmatic smooth
        // scroll can be reported to the presenter.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return computeScrollVectorForPositionDelegate(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // This value is milliseconds per pixel, so multiplying it by 16 makes the
                        // scroll 16 times slower than the default.
                        return super.calculateSpeedPerPixel(displayMetrics) * 16f;
                    }

                    @Override
                    protected void onStop() {
                        super.onStop();
                        // When the scroll ends, the list is first reported as at the bottom. The
                        // flag is then kept if the end was missed: with 50 items and the last
                        // fully visible at 47, 47 != 49, so it is set.
                        mPresenter.setScrollState(true);
                        mIsKeepSmoothScrolling = findLastCompletelyVisibleItemPosition() != mChatMessageAdapter.getItemCount() - 1;
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        mPresenter.setScrollState(true);
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

            // Lets the smooth scroller reach the layout manager's own scroll vector
            private PointF computeScrollVectorForPositionDelegate(int targetPosition) {
                return computeScrollVectorForPosition(targetPosition);
            }
        };
        mChatRecyclerView.setLayoutManager(linearLayoutManager);

        mChatMessageAdapter = new ChatMessageAdapter();
        mChatRecyclerView.setAdapter(mChatMessageAdapter);
        // With no item animator, inserted rows appear at once, and the visibility checks in the
        // scroll listener see the final layout.
        mChatRecyclerView.setItemAnimator(null);

        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Latches true once the first fully visible row is past position 0, meaning the list
            // has been scrolled away from its top at least once; it is never reset.
            boolean isOnceFullItems;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With no items, both find calls return -1, so isAtTop is false and isAtBottom is
                // true (-1 == 0 - 1).
                boolean isAtBottom = linearLayoutManager.findLastVisibleItemPosition() == mChatMessageAdapter.getItemCount() - 1;
                boolean isAtTop = linearLayoutManager.findFirstVisibleItemPosition() == 0;

                // True when the list overflows the screen: for example, 30 messages with 12 rows
                // attached gives 12 < 30.
                boolean isFillItems = mChatRecyclerView.getChildCount() < mChatMessageAdapter.getItemCount();
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                    isOnceFullItems = true;
                }

                // The at-bottom state counts as true if the last item is fully visible or a smooth
                // scroll is running, unless a short-stopped smooth scroll is pending.
                if (!mIsKeepSmoothScrolling) {
                    mPresenter.setScrollState(isFullyBottom() || isSmoothScrolling());
                }

                if (isSmoothScrolling() && !isFullyBottom()) {
                    mPresenter.setScrollState(true);
                }

                // Older messages are requested only at the top of a list that is, or once was,
                // longer than the screen, so a short list that fits does not keep asking.
                if (isAtTop && (isFillItems || isOnceFullItems)) mPresenter.onScrollToTop(mChatMessages.get(0));
                if (isAtBottom) mPresenter.onLastChatVisible();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A scroll-state change during an unfinished smooth scroll restarts the scroll
                // toward the newest message.
                if (isSmoothScrolling() && !isFullyBottom()) {
                    scrollToRecentlyChat(true);
                    mPresenter.setScrollState(true);
                } else {
                    // mSmoothScrolling also counts here, so a jump started by scrollToRecentlyChat
                    // still reads as at-bottom until the user touches the list.
                    boolean isAtBottom = isFullyBottom() ||
                            isSmoothScrolling() ||
                            mSmoothScrolling;
                    mPresenter.setScrollState(isAtBottom);
                }

            }

            private boolean isSmoothScrolling() {
                return mChatRecyclerView.getLayoutManager().isSmoothScrolling();
            }

            private boolean isFullyBottom() {
                return linearLayoutManager.findLastCompletelyVisibleItemPosition() == mChatMessageAdapter.getItemCount() - 1;
            }
        });
        // Returns false so the RecyclerView still handles the touch itself.
        mChatRecyclerView.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch-down cancels any running scroll and drops the programmatic-scroll
                    // flag; at-bottom then means only that the last item is fully visible.
                    mChatRecyclerView.stopScroll();
                    mSmoothScrolling = false;
                    mPresenter.setScrollState(linearLayoutManager.findLastCompletelyVisibleItemPosition() == mChatMessageAdapter.getItemCount() - 1);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Compares the raw screen Y with the top of the input's visible rect; a larger
                    // Y means the finger is below that top.
                    if (mChatInputGlobalVisibleRect.top < motionEvent.getRawY()) {
                        mPresenter.onScrollCloseGesture();
                    }
                    break;
            }
            return false;
        });

        // Keeps the visible content in place when the list shrinks (e.g. the keyboard opens)
        mChatRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int maxHeight;
            int prevHeight;

            @Override
            public void onGlobalLayout() {
                // maxHeight is the tallest height seen so far. When the list is shorter than that
                // and its height changed since the last pass, it scrolls by the difference: 1600
                // max and 1000 now gives scrollBy(0, 600) once, with no repeat while the height
                // stays at 1000.
                maxHeight = Math.max(maxHeight, mChatRecyclerView.getHeight());
                if (maxHeight > mChatRecyclerView.getHeight() && prevHeight != mChatRecyclerView.getHeight()) {
                    mChatRecyclerView.scrollBy(0, maxHeight - mChatRecyclerView.getHeight());
                }

                prevHeight = mChatRecyclerView.getHeight();
            }
        });
    }

    @OnTextChanged(R.id.chat_input) void onChatInputTextChanged(CharSequence text) {
        // A trailing newline means Enter was pressed, so the text is sent from here rather than by
        // the send button.
        mChatSend.setEnabled(!TextUtils.isEmpty(text.toString().trim()));

        // If the presenter accepts "hi\n", the box is cleared; if it refuses, the text becomes
        // "hi" with the cursor at 2. Text that is only blanks and a newline is simply cleared.
        if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            if (!TextUtils.isEmpty(text.toString().trim())) {
                if (mPresenter.onChatInput(text.toString().trim())) {
                    clearChatInput();
                } else {
                    mChatInput.setText(text.subSequence(0, text.length() - 1));
                    mChatInput.setSelection(text.length() - 1);
                }
            } else {
                // Clearing re-enters this handler with empty text, which disables the send button.
                clearChatInput();
            }
        }
    }

    @OnClick(R.id.chat_send) void onClickChatSend() {
        String text = mChatInput.getText().toString();
        // Whitespace-only input reaches the presenter as "". The box is emptied only when the
        // presenter returns true.
        if (mPresenter.onChatInput(text.trim())) {
            mChatInput.setText("");
        }
    }

    @OnClick(R.id.chat_exit) void onClickExit() {
        finish();
    }

    @OnClick(R.id.chat_move_recently) void onClickMoveRecently() {
        mPresenter.onClickMoveRecently();
    }

    @OnClick(R.id.chat_broadcast_message) void onClickBroadcast() {
        mPresenter.onClickBroadcastView();
    }

    @Override
    public void hideSoftwareKeyboard() {
        DisplayUtil.hideSoftwareKeyboard(this, mChatInput);
    }

    @Override
    public void showAllChats(List<ChatMessage> chats) {
        // Replaces the whole list, for example on an initial load.
        mChatMessages.clear();
        mChatMessages.addAll(chats);
        mChatMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void addOldChats(List<ChatMessage> chats) {
        // Older messages are prepended, so the notified range starts at 0 and covers chats.size()
        // rows.
        mChatMessages.addAll(0, chats);
        mChatMessageAdapter.notifyItemRangeInserted(0, chats.size());
    }

    @Override
    public void showNewChat(ChatMessage message) {
        // Only NORMAL messages join the list and only BROADCAST messages fill the banner; any
        // other type is dropped.
        switch (message.getType()) {
            case NORMAL:
                showNormalMessage(message);
                break;
            case BROADCAST:
                showBroadcastMessage(message);
                break;
            default:
                break;
        }
    }

    @Override
    public void setChatInputText(String text) {
        mChatInput.setText(text);
        // Puts the cursor after the new text; text must not be null because its length is read.
        mChatInput.setSelection(text.length());
    }

    private void showBroadcastMessage(ChatMessage message) {
        // The banner text is handed to LinkTextUtils, with the presenter's link handler and
        // showBroadcastMessageView as callbacks.
        LinkTextUtils.setLinkText(mBroadcastMessage, message.getMessage(), mPresenter::onBroadcastLinkClick, this::showBroadcastMessageView);
    }

    private void showNormalMessage(ChatMessage message) {
        // Computed before the insert: it is true only when a smooth scroll is running and has not
        // yet fully shown the last item. For example, with 20 items, a scroll toward 19 and the
        // last fully visible at 17, the scroll is restarted toward the new item 20.
        boolean isPrevScrollBottom = mChatRecyclerView.getLayoutManager().isSmoothScrolling() &&
                ((WrapContentLinearLayoutManager) mChatRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() != mChatMessageAdapter.getItemCount() - 1;

        mChatMessages.add(message);
        // After the add, the new message sits at size - 1.
        mChatMessageAdapter.notifyItemInserted(mChatMessageAdapter.getItemCount() - 1);

        if (isPrevScrollBottom) scrollToRecentlyChat(true);

        // Every normal message also updates the recent-message bar, whether or not it is visible.
        mRecentChatNickname.setText(message.getNickname());
        mRecentChatMessage.setText(message.getMessage());
    }

    @Override
    public void showWebBrowser(String url) {
        // Non-empty links outside the two custom app schemes get a referrer added; other links
        // pass through unchanged.
        if (!TextUtils.isEmpty(url) && !url.startsWith("fentano://") && !url.startsWith("piki://")) {
            url = ReferrerBuilder_.getInstance_(getContext()).makeReferrerLinkUrl(url);
        }
        // getContext returns this activity, so the Activity cast holds.
        LinkManager_.getInstance_(getContext()).click((Activity) getContext(), url, true);
    }

    @Override
    public void hideBroadcastMessageView() {
        // INVISIBLE keeps the banner's layout space, unlike the GONE used for the progress bar.
        mBroadcastMessage.setVisibility(View.INVISIBLE);
    }

    public void showBroadcastMessageView() {
        mBroadcastMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void startLoginActivity() {
        LoginActivity.startActivity(this, true);
    }

    @Override
    public void scrollToRecentlyChat(boolean smoothScroll) {
        // True when the unseen part below is at least the visible extent plus the view height. For
        // example, range 5000, offset 1000, extent 1000 and height 1000 gives 4000 >= 2000, so the
        // list jumps; with range 2500, 1500 < 2000, so it scrolls smoothly.
        boolean isNotVisibleBottom = mChatRecyclerView.computeVerticalScrollRange() - mChatRecyclerView.computeVerticalScrollOffset() >=
                mChatRecyclerView.computeVerticalScrollExtent() + mChatRecyclerView.getHeight();

        // Set before scrolling so the scroll listeners treat this move as heading to the bottom.
        mSmoothScrolling = true;

        // Scrolls smoothly only when asked to and the bottom is near; otherwise it jumps to the
        // last row and reports at-bottom at once, since no scroller callback will do so.
        if (smoothScroll && !isNotVisibleBottom) {
            mChatRecyclerView.getLayoutManager().smoothScrollToPosition(mChatRecyclerView, null, mChatMessageAdapter.getItemCount() - 1);
        } else {
            mChatRecyclerView.scrollToPosition(mChatMessageAdapter.getItemCount() - 1);
            mPresenter.setScrollState(true);
        }
    }

    @Override
    public void setMoveRecentVisibility(boolean visible) {
        mRecentChatView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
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
    public void clearChatInput() {
        mChatInput.setText("");
    }

    @Override
    public void clearFocusChatInput() {
        mChatInput.clearFocus();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openDialog(int errorType) {
        // Dialog types other than the three handled here are ignored.
        switch (errorType) {
            case LiveChatPresenter.TYPE_DIALOG_LOGIN:
                showLoginDialog();
                break;
            case LiveChatPresenter.TYPE_DIALOG_EMAIL_CERTIFICATION:
                showEmailCertificationDialog();
                break;
            case LiveChatPresenter.TYPE_DIALOG_NETWORK_EXCEPTION:
                showNetworkAlert();
                break;
            default:
                break;
        }
    }

    private void showNetworkAlert() {
        // The dialog cannot be cancelled, so only OK closes it.
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(getString(R.string.COMMON_NETWORK_DISABLED))
                .positiveText(R.string.COMMON_OK)
                .onPositive((materialDialog, dialogAction) -> mPresenter.onClickPositiveButton(materialDialog, LiveChatPresenter.TYPE_DIALOG_NETWORK_EXCEPTION))
                .show();
    }

    @Override
    public void dismissDialog(DialogInterface dialogInterface, int errorType) {
        dialogInterface.dismiss();
    }

    @Override
    public void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void showEmailCertificationDialog() {
        // The address shown comes from the persisted user.
        new DialogManager().showEmailCertAlert(this, UserService_.getInstance_(this).getPersistUser().getEmail());
    }

    private void showLoginDialog() {
        // Both buttons report TYPE_DIALOG_LOGIN.
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.REQUIRE_LOGIN_MSG)
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive((dialog, which) -> mPresenter.onClickPositiveButton(dialog, LiveChatPresenter.TYPE_DIALOG_LOGIN))
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> mPresenter.onClickNegativeButton(dialog, LiveChatPresenter.TYPE_DIALOG_LOGIN))
                .show();
    }

    /**
     * Items come from the shared mChatMessages list, which this constructor creates, so each new
     * adapter replaces that list.
     */
    class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder> {

        public ChatMessageAdapter() {
            mChatMessages = new Vector<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_live_chat, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ChatMessage chatMessage = mChatMessages.get(position);

            holder.nickname.setText(chatMessage.getNickname());
            holder.message.setText(chatMessage.getMessage());

            // The profile image is drawn as a circle, with a dummy image shown until it loads.
            Glide.with(getContext())
                    .load(chatMessage.getProfileUrl())
                    .placeholder(R.drawable.profile_dummy_g_32)
                    .apply(RequestOptions.bitmapTransform(new CircularTransform(getContext())))
                    .into(holder.profile);

            // Without badge data, clearing cancels any load left over from the row's earlier use
            // before the badge is hidden.
            if (chatMessage.getData() == null) {
                Glide.with(getContext()).clear(holder.badge);
                holder.badge.setVisibility(View.INVISIBLE);
            } else {
                // The badge is made visible only when its image loads; returning false still lets
                // Glide set the drawable or handle the failure.
                Glide.with(getContext())
                        .load(chatMessage.getData().getBadgeUrl())
                        .listener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>() {
                            @Override
                            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                holder.badge.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(holder.badge);
            }
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is the message's own id.
            return mChatMessages.get(position).getId();
        }

        @Override
        public int getItemCount() {
            return mChatMessages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.chat_profile) ImageView profile;
            @BindView(R.id.chat_nickname) TextView nickname;
            @BindView(R.id.chat_message) TextView message;
            @BindView(R.id.chat_badge) ImageView badge;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the four row fields from the inflated item layout.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
