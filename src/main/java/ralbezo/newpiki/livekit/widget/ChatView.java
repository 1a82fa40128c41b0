/*
 * Chat overlay for a live stream that joins a message list, a supporter strip, a timed carousel
 * banner, a notice line and a link row. init must run after inflation and before messages arrive,
 * because it creates the list adapter once. SUPPORT messages go into both the list and the
 * supporter strip, which is ordered by support amount and trimmed by checkSupportMessageStatus.
 * changeChatListLayout keeps the list's top padding matched to whichever banners are showing, and
 * changeLayoutParams re-lays the child views for portrait or landscape.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jingewenku.abrahamcaijin.loopviewpagers.LoopViewPager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.adapter.MessageAdapter2;
import ralbezo.newpiki.livekit.model.chat.ExtraMessage;
import ralbezo.newpiki.livekit.model.chat.Message;
import ralbezo.newpiki.livekit.util.MessageUtils;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.widget.dialog.NotificationDialog;

public class ChatView extends RelativeLayout {
    private static final String TAG = ChatView.class.getSimpleName();

    public interface ChatListener {
        void onClearScreen();
        void onChangeNotify(String notification);
    }

    private AppCompatTextView tvCarousel;
    private AppCompatTextView tvNotification;
    private RelativeLayout rlConnect;
    private LoopViewPager viewPager;
    private RecyclerView lvChat;
    private LinearLayout llSupporter;
    private HorizontalScrollView hsSupporter;

    // URL TITLE
    private AppCompatTextView tvUrlTitle;

    private MessageAdapter2 chatListAdapter;
    private boolean mIsVodMode;
    private boolean isCreator;

    private ChatListener mChatListener;
    private String mNotificationMessage;
    private boolean isVideoLive;
    private Disposable subscribe;
    private boolean mIsPortrait = true;
    private View mLandscapeConnectView;

    public ChatView(Context context) {
        super(context);
    }

    public ChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void onSupporterClicked(Message message, View view) {
        showSelectedMessage(message);
    }

    /**
     * Each supporter chip is 32dp tall, the same height changeChatListLayout reserves as list
     * padding, with 16dp between chips.
     */
    private void addSupporter(Message message) {
        int h = ScreenUtils.dp2PxInt(getContext(), 32);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
        params.rightMargin = ScreenUtils.dp2PxInt(getContext(), 16);
        SupporterView supporterView = new SupporterView(getContext(), message);
        int index = getInsertIndex(message);
        if (index >= llSupporter.getChildCount()) {
            index = llSupporter.getChildCount();
        }
        supporterView.setOnClickListener(view -> onSupporterClicked(message, view));
        llSupporter.addView(supporterView, index, params);
        changeChatListLayout();
    }

    private void adjustChatView() {
        changeLayoutParams();
    }


    private void removeSupporter(SupporterView supporterView) {
        llSupporter.removeView(supporterView);
    }


    /**
     * Reserves room above the list for the overlays: 32dp when any supporter chip exists plus 28dp
     * while the carousel is visible, so both give 60dp. setPadding is skipped when the value
     * already matches.
     */
    private void changeChatListLayout() {
        int topPadding = 0;
        if (llSupporter.getChildCount() > 0) {
            topPadding += ScreenUtils.dp2PxInt(getContext(), 32);
        }
        if (tvCarousel.getVisibility() == View.VISIBLE) {
            topPadding += ScreenUtils.dp2PxInt(getContext(), 28);
        }
        if (lvChat.getPaddingTop() != topPadding) {
            lvChat.setPadding(0, topPadding, 0, 0);
        }
    }


    private void hideCarousel() {
        tvCarousel.setVisibility(GONE);
        changeChatListLayout();
    }


    private void onListItemClicked(View v, int position) {
        if (mChatListener != null) {
            mChatListener.onClearScreen();
        }
    }

    /**
     * Keeps the strip in descending support order: the new chip goes before the first chip whose
     * amount is less than or equal to its own. With amounts [500, 300, 100], a new 300 gets index
     * 1, ahead of the older 300. A message without extraMessage counts as 0.
     */
    private int getInsertIndex(Message message) {
        int supportPik = 0;
        if (message.extraMessage != null) {
            supportPik = message.extraMessage.getSupportPik();
        }

        int childSize = llSupporter.getChildCount();
        if (childSize == 0) {
            return 0;
        }
        for (int i = 0; i < childSize; i++) {
            SupporterView supporterView = (SupporterView) llSupporter.getChildAt(i);
            if (supportPik >= supporterView.getSupportAmount()) {
                return i;
            }
        }
        return childSize;
    }


    /**
     * Uses chatListAdapter without a null check, so init must have run first.
     */
    public void addChatListMessage(Message message) {
        if (message == null) {
            return;
        }
        chatListAdapter.addMessage(message);
        scrollToBottom();
        if (Message.ExtraMessageType.SUPPORT == message.getExtraMsgType()) {
            addSupporter(message);
        }
    }


    private void hideCarouselMessage() {
        tvCarousel.post(() -> hideCarousel());
    }

    private void onNotificationChanged(String text) {
        if (mChatListener != null) {
            mChatListener.onChangeNotify(text);
        }
    }

    /**
     * The dialog opens in edit mode only for the creator. Edited text goes to the listener through
     * onChangeNotify, and the label is left unchanged here.
     */
    private void onNotificationClicked(View view) {
        if (TextUtils.isEmpty(mNotificationMessage)) {
            return;
        }
        new NotificationDialog.Builder(getContext())
                .setNotification(mNotificationMessage)
                .isEditMode(isCreator)
                .setCallbacks(text -> onNotificationChanged(text))
                .create()
                .show();
    }

    /**
     * Casts this view's params to RelativeLayout.LayoutParams, so the parent must be a
     * RelativeLayout. Portrait puts the view above the input bar. Its height is half the screen
     * for video lives and full otherwise.
     */
    public void changeLayoutParams() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        if (mIsPortrait) {
            layoutParams.removeRule(ABOVE);
            layoutParams.removeRule(ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = 0;
            layoutParams.addRule(ABOVE, R.id.lq_fl_input);
            layoutParams.height = isVideoLive ? ScreenUtils.getScreenHeight(getContext()) / 2 : ViewGroup.LayoutParams.MATCH_PARENT;
            setPadding(ScreenUtils.dp2PxInt(getContext(), 16), 0, 0, 0);
        } else {
            // In landscape the view sits on the parent bottom with a 22dp margin. It is also
            // placed above the connect view only when that view is set and visible.
            layoutParams.removeRule(ABOVE);
            if (mLandscapeConnectView != null && mLandscapeConnectView.getVisibility() == View.VISIBLE) {
                layoutParams.addRule(ABOVE, mLandscapeConnectView.getId());
                setPadding(ScreenUtils.dp2PxInt(getContext(), 16), 0, 0, ScreenUtils.dp2PxInt(getContext(), 0));
            }
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = ScreenUtils.dp2PxInt(getContext(), 22);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(layoutParams);

        // 채팅 리스트
        LayoutParams lp = (LayoutParams) lvChat.getLayoutParams();
        // Landscape width is screen width / 2.5, so a 1920px screen gives 768px.
        lp.width = mIsPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : (int)(ScreenUtils.getScreenWidth(getContext()) / 2.5);
        lvChat.setLayoutParams(lp);

        //라이브공지
        LinearLayout.LayoutParams lpNotification = (LinearLayout.LayoutParams) tvNotification.getLayoutParams();
        // Landscape width is 41% of the screen (787px on 1920). The 21% right margin (403px) is
        // applied in both orientations, as it is for the link row and pager below.
        lpNotification.width = mIsPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : (int)(ScreenUtils.getScreenWidth(getContext()) * 0.41);
        lpNotification.rightMargin = (int)(ScreenUtils.getScreenWidth(getContext()) * 0.21);
        tvNotification.setLayoutParams(lpNotification);

        //링크오픈
        LinearLayout.LayoutParams lpConnect = (LinearLayout.LayoutParams) rlConnect.getLayoutParams();
        lpConnect.width = mIsPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : (int)(ScreenUtils.getScreenWidth(getContext()) * 0.41);
        lpConnect.rightMargin = (int)(ScreenUtils.getScreenWidth(getContext()) * 0.21);
        rlConnect.setLayoutParams(lpConnect);

        LinearLayout.LayoutParams lpViewPage = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        lpViewPage.width = mIsPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : (int)(ScreenUtils.getScreenWidth(getContext()) * 0.41);
        lpViewPage.rightMargin = (int)(ScreenUtils.getScreenWidth(getContext()) * 0.21);
        viewPager.setLayoutParams(lpViewPage);

        // 서포터
        LinearLayout.LayoutParams lpSupporterScroll = (LinearLayout.LayoutParams) hsSupporter.getLayoutParams();
        // Landscape width for the supporter strip is screen / 2.2, so 1920px gives 872px.
        lpSupporterScroll.width = mIsPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : (int)(ScreenUtils.getScreenWidth(getContext()) / 2.2f);
        hsSupporter.setLayoutParams(lpSupporterScroll);
    }

    /**
     * Runs on the timer's thread, not the main thread, so the hide is posted back to the view.
     */
    private void onCarouselTimeout(Long x) throws Exception {
        hideCarouselMessage();
    }

    private void onSupporterAreaClicked(View view) {
        if (mChatListener != null) {
            mChatListener.onClearScreen();
        }
    }


    /**
     * Stores the text that onNotificationClicked later shows. This runs from a posted task, so the
     * field updates after showNotificationMessage returns.
     */
    private void setNotificationText(String text) {
        mNotificationMessage = text;
        tvNotification.setText(text);
        tvNotification.requestLayout();
    }

    private void showSelectedMessage(Message data) {
        if (data == null) {
            return;
        }
        // A negative index means the adapter does not hold the message, so nothing scrolls.
        int index = chatListAdapter.getMessageIndex(data);
        if (index >= 0) {
            lvChat.scrollToPosition(index);
        }
    }

    private void setCarouselMessage(ExtraMessage extraMessage) {
        MessageUtils.setTextBoldUseHtml(tvCarousel, extraMessage);
        tvCarousel.setVisibility(VISIBLE);
        changeChatListLayout();
    }

    /**
     * Collects expired chips first and removes them in posted tasks, so the loop's indexes over
     * llSupporter stay valid. Chips with time left get reduceTime. The layout refresh is posted
     * after the removals, so it runs once they are done.
     */
    public void checkSupportMessageStatus() {
        int size = llSupporter.getChildCount();
        List<SupporterView> deled = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SupporterView supporterView = (SupporterView) llSupporter.getChildAt(i);
            if (supporterView.getRemainTime() <= 0) {
                deled.add(supporterView);
            } else {
                supporterView.reduceTime();
            }
        }

        if (!deled.isEmpty()) {
            for (SupporterView supporterView : deled) {
                llSupporter.post(() -> removeSupporter(supporterView));
            }
            llSupporter.post(() -> changeChatListLayout());
        }
    }


    public void clear() {
        if (chatListAdapter != null) {
            chatListAdapter.setNewData(new ArrayList<>());
        }
        llSupporter.removeAllViews();
        changeChatListLayout();
    }


    /**
     * May be called again: flags and the notification text are updated, but the adapter is created
     * and wired only on the first call.
     */
    public void init(boolean isVodMode, boolean isCreator, boolean isVideoLive, String notification) {
        mIsVodMode = isVodMode;
        this.isCreator = isCreator;
        this.isVideoLive = isVideoLive;
        mNotificationMessage = notification;
        adjustChatView();

        if (chatListAdapter == null) {
            chatListAdapter = new MessageAdapter2(null);

            lvChat.setAdapter(chatListAdapter);
            chatListAdapter.setOnItemClickListener((view, position) -> onListItemClicked(view, position));
        }
        showNotificationMessage(mNotificationMessage);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        tvCarousel = findViewById(R.id.lq_carousel_tv);
        tvNotification = findViewById(R.id.lq_notification_tv);
        rlConnect = findViewById(R.id.rl_url_connect);
        viewPager = findViewById(R.id.pager);
        lvChat = findViewById(R.id.lq_lv_chat);
        tvUrlTitle = findViewById(R.id.tv_url_head);
        llSupporter = findViewById(R.id.lq_ll_supporter);
        hsSupporter = findViewById(R.id.lq_hs_supporter);
        lvChat.setLayoutManager(new SmoothScrollLayoutManager(getContext()));

        tvNotification.setOnClickListener(view -> onNotificationClicked(view));
        llSupporter.setOnClickListener(view -> onSupporterAreaClicked(view));
    }

    /**
     * On each focus gain, a one-shot layout listener waits until chat_plugin is measured. It then
     * sets the list's bottom margin to 20dp plus that height and removes itself, so later layout
     * passes do not repeat the change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            final View view = findViewById(R.id.chat_plugin);
            final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            // view의 높이를 알아보기 위한 view.getViewTreeObserver().addOnGlobalLayoutListener()
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // view tree에 layout변화가 있으면 계속 호출됨.
                // view의 높이를 알아낸 후 더이상 불필요하므로 onGlobalLayout()제거.
                @Override
                public void onGlobalLayout() {
                    LayoutParams layoutParams = (LayoutParams) lvChat.getLayoutParams();
                    layoutParams.bottomMargin = ScreenUtils.dp2PxInt(getContext(), 20) + view.getMeasuredHeight();
                    lvChat.setLayoutParams(layoutParams);
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Disposing the earlier timer gives every new carousel message a full 3 seconds before it
     * hides. Without this, an old timer could hide a newer message early.
     */
    public void showCarouselMessage(ExtraMessage message) {
        tvCarousel.post(() -> setCarouselMessage(message));
        if (subscribe != null) {
            subscribe.dispose();
        }
        subscribe = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(x -> onCarouselTimeout(x));
    }

    /**
     * VOD mode always hides the notice. Visibility changes at once, while the text itself is set
     * in a posted task.
     */
    public void showNotificationMessage(String text) {
        if (mIsVodMode) {
            tvNotification.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(text)) {
            tvNotification.setVisibility(View.GONE);
        } else {
            tvNotification.setVisibility(VISIBLE);
            tvNotification.post(() -> setNotificationText(text));
        }
    }


    public void showShareTitle(String text) {
        if (mIsVodMode) {
            rlConnect.setVisibility(View.GONE);
            return;
        }
        rlConnect.setVisibility(TextUtils.isEmpty(text) ? View.GONE : VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            tvUrlTitle.post(() -> setUrlTitle(text));
        }
    }

    private void setUrlTitle(String text) {
        tvUrlTitle.setText(text);
        tvUrlTitle.requestLayout();
    }


    /**
     * With zero or one item there is nothing to scroll, so the method returns. Otherwise it
     * smooth-scrolls to the last index.
     */
    public void scrollToBottom() {
        if (chatListAdapter == null || chatListAdapter.getItemCount() <= 1) {
            return;
        }
        lvChat.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
    }

    public void setChatListener(ChatListener mChatListener) {
        this.mChatListener = mChatListener;
    }

    /**
     * Only read by changeLayoutParams in landscape, so set it before switching orientation.
     */
    public void setLandscapeConnectView(@NonNull View view) {
        mLandscapeConnectView = view;
    }

    public void setOrientationChangedViews(boolean isPortrait) {
        mIsPortrait = isPortrait;
        changeLayoutParams();
    }
}
