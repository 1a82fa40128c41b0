/*
 * Drives the live chat screen. It loads recent messages from LiveChatManager's cache and from the
 * server, streams live chat events into the view, sends typed messages, and handles dialog buttons
 * and the login and email-certification checks. Data flows from LiveChatManager observables
 * through the prepare* steps, which rewrite admin entries and register COMPLEX messages, then onto
 * the main thread and into the View. Most async handlers check isDestroyed first, because
 * onDestroy nulls mView while requests may still be pending. The event-bus subscription is created
 * in the constructor and released in onDestroy, and onStart and onStop open and close the
 * live-event subscription.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.livechat.ChatMessage;
import ralbezo.newpiki.model.livechat.LiveChatData;
import ralbezo.newpiki.model.livechat.LiveChatEvent;
import ralbezo.newpiki.model.livechat.LiveChatManager;
import ralbezo.newpiki.model.livechat.LiveChatMessage;
import ralbezo.newpiki.model.livechat.LiveChatUser;
import ralbezo.newpiki.model.livechat.SendBirdData;
import ralbezo.newpiki.module.util.log.CardLogTransporter;
import ralbezo.newpiki.module.util.log.LiveLogTransporter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.bus.RxEvent;
import ralbezo.newpiki.utils.bus.RxEventBus;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.share.ReferrerBuilder_;

public class LiveChatPresenterImpl implements LiveChatPresenter {
    public static final String TAG = "LiveChatPresenterImpl";

    public LiveChatPresenter.View mView;
    public Contents mContents;
    public int mCurrentCardPosition;
    public LiveLogTransporter mLogTransporter;
    public Subscription mSendBirdSubscription;
    public Subscription subscriptionBus;

    /**
     * isListCurrentBottom starts true so the first live messages scroll into view;
     * isOnetimePassOnStart stays false until the first onStart finishes; isLoading blocks
     * overlapping older-page loads; isLoggedIn is the last login state seen.
     */
    public boolean isListCurrentBottom;
    public boolean isOnetimePassOnStart;
    public boolean isLoading;
    public boolean isLoggedIn;
    public boolean isDestroyed;

    public LiveChatPresenterImpl(LiveChatPresenter.View view, Contents contents, int currentCardPosition) {
        mView = view;
        mContents = contents;
        mCurrentCardPosition = currentCardPosition;
        mLogTransporter = new LiveLogTransporter();
        // Snapshot of the login state at construction; onStart compares it with the current state
        // so LiveChatManager.login runs once after the user logs in.
        isLoggedIn = MainApplication.isLogin();
        isListCurrentBottom = true;
        // Needs a non-null view, because the bus subscription is bound to mView.lifecycle().
        initRxEventHandler();
    }

    @Override
    public void initialize() {
        // Cached messages are shown at once, before any server reply, with a jump that is not
        // animated.
        mView.showAllChats(LiveChatManager.getRecentMessages());
        mView.scrollToRecentlyChat(false);

        if (MainApplication.isLogin()) {
            mView.showSoftwareKeyboard();

            // A second jump 300 ms later on the main thread; scrollToRecentlyChatOnTimer skips it
            // if the presenter has been destroyed in the meantime.
            Observable.timer(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> scrollToRecentlyChatOnTimer(l), Throwable::printStackTrace);
        }

        // The stored banner gets a null action here, unlike live NOTI events, which pass a
        // callback that reveals the banner.
        if (LiveChatManager.getLastBroadcastMessage() != null) {
            mView.showBroadcastMessageView();
            mView.setBroadcastMessageText(LiveChatManager.getLastBroadcastMessage(), null);
        }
    }

    @Override
    public void onBroadcastLinkClick(String url) {
        // The URL is first turned into a referrer link, then passed through DefaultWebScheme
        // before it opens; a click log is sent for the current card.
        mView.showWebBrowser(Utils.DefaultWebScheme(ReferrerBuilder_.getInstance_(mView.getContext()).makeReferrerLinkUrl(url)));
        CardLogTransporter.sendClickRefLog(mView.getContext(), mContents, mCurrentCardPosition);
    }

    @Override
    public boolean onChatInput(CharSequence chatInput) {
        if (MainApplication.isLogin()) {
            // Line breaks become spaces and the ends are trimmed; for example, the two lines "hi"
            // and "there " become "hi there".
            final String message = chatInput.toString().replace("\n", " ").trim();

            // Sending runs on the computation scheduler, and onSendResult checks the reply on the
            // main thread; errors are only printed.
            LiveChatManager.sendWidthData(message)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(chatData -> onSendResult(chatData), e -> e.printStackTrace(), () -> {});

            // The chat log is sent right away, without waiting for the send result.
            mLogTransporter.sendChatLog(mView.getContext(), mContents, mCurrentCardPosition, message);

            return true;
        }

        // When the user is not logged in, nothing is sent or logged.
        return false;
    }

    @Override
    public void onClickBroadcastView() {
        mView.hideBroadcastMessageView();
        // Other bus subscribers learn that the banner was hidden, and clearing the stored message
        // stops initialize from showing it again.
        RxEventBus.getInstance().send(new RxEvent("hide_broadcast_view"));
        LiveChatManager.clearLastBroadcastMessage();
    }

    @Override
    public void onClickMoveRecently() {
        mView.scrollToRecentlyChat(true);
        mView.setMoveRecentVisibility(false);
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int dialogType) {
        // Only the login dialog is dismissed; the negative button does nothing for the other
        // types.
        switch (dialogType) {
            case TYPE_DIALOG_LOGIN:
                mView.dismissDialog(dialog, dialogType);
                break;
            case TYPE_DIALOG_EMAIL_CERTIFICATION:
            case TYPE_DIALOG_NETWORK_EXCEPTION:
            case TYPE_DIALOG_WEB_BROWSER:
            case TYPE_DIALOG_SEND_MESSAGE_FAIL:
            case TYPE_DIALOG_NETWORK_RETRY:
                break;
        }
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, int dialogType) {
        // NETWORK_EXCEPTION, SEND_MESSAGE_FAIL and NETWORK_RETRY dismiss the dialog, LOGIN opens
        // the login screen instead, and EMAIL_CERTIFICATION and WEB_BROWSER do nothing;
        // NETWORK_RETRY also drops the cache and reconnects.
        switch (dialogType) {
            case TYPE_DIALOG_LOGIN:
                mView.startLoginActivity();
                break;
            case TYPE_DIALOG_EMAIL_CERTIFICATION:
                break;
            case TYPE_DIALOG_NETWORK_EXCEPTION:
                mView.dismissDialog(dialog, dialogType);
                break;
            case TYPE_DIALOG_WEB_BROWSER:
                break;
            case TYPE_DIALOG_SEND_MESSAGE_FAIL:
                mView.dismissDialog(dialog, dialogType);
                break;
            case TYPE_DIALOG_NETWORK_RETRY:
                mView.dismissDialog(dialog, dialogType);
                LiveChatManager.clearRecentMessages();
                LiveChatManager.reconnect();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // From here on mView is null, so pending handlers rely on isDestroyed to leave the view
        // alone.
        mView = null;
        isDestroyed = true;
        subscriptionBus.unsubscribe();
    }

    @Override
    public void onFocusToChatInput() {
        if (MainApplication.isLogin()) {
            // Only the "NAUTH" status blocks input: focus is cleared, and a server check then
            // decides between showing the keyboard and opening the email-certification dialog; any
            // other status keeps the focus.
            switch (UserService.getInstance(mView.getContext()).getPersistUser().getStatus()) {
                case "NAUTH":
                    mView.clearFocusChatInput();
                    checkCertificationStatus();
                    break;
            }
        } else {
            mView.clearFocusChatInput();
            mView.openDialog(TYPE_DIALOG_LOGIN);
        }
    }

    @Override
    public void onLastChatVisible() {
        mView.setMoveRecentVisibility(false);
    }

    @Override
    public void onScrollCloseGesture() {
        mView.hideSoftwareKeyboard();
    }

    @Override
    public void onScrollToTop(ChatMessage message) {
        loadPrevChatMessages(message.getIndex());
    }

    @Override
    public void onStart() {
        // Any retry dialog still open is dismissed by its type alone, with no DialogInterface.
        mView.dismissDialog(null, TYPE_DIALOG_NETWORK_RETRY);

        // Once isLoggedIn becomes true, later starts skip this block, so the chat login happens
        // once per presenter.
        if (!isLoggedIn && MainApplication.isLogin()) {
            isLoggedIn = true;
            LiveChatManager.login(mView.getContext(), mContents.getContentsId());
        }

        // The first start fetches from the server only if fewer than 20 messages are cached, and
        // every later start fetches. For example, with 25 cached the first onStart keeps them as
        // they are, while a start after onStop reloads.
        if (isOnetimePassOnStart) {
            showRecentMessagesFromServer();
        } else {
            if (LiveChatManager.getRecentMessages().size() < 20) {
                showRecentMessagesFromServer();
            }
        }

        // Subscribes only when no live-event subscription exists, either because this is the first
        // start or because onStop cleared it.
        subscribeRxSendBird();

        isOnetimePassOnStart = true;
    }

    @Override
    public void onStop() {
        // Nulling the field lets the next onStart subscribe afresh.
        if (mSendBirdSubscription != null) {
            mSendBirdSubscription.unsubscribe();
            mSendBirdSubscription = null;
        }
    }

    @Override
    public void setScrollState(boolean isListCurrentBottom) {
        this.isListCurrentBottom = isListCurrentBottom;
    }

    public void showRecentMessagesFromServer() {
        mView.showProgress();
        // retries twice, waiting 1s then 2s, before passing the error on
        LiveChatManager.queryMessageList(mContents.getContentsId(), 0)
                .retryWhen(attempts -> attempts.zipWith(Observable.range(1, 3), (n, i) -> {
                    // Each failure is paired in turn with 1, 2 and 3; the pairing with 3 re-emits
                    // that failure, which then reaches onRecentChatsError.
                    if (i < 3) return Observable.timer(i, TimeUnit.SECONDS);
                    else return Observable.error(n);
                }).flatMap(x -> x))
                .map(list -> prepareRecentChats(list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chats -> onRecentChatsLoaded(chats),
                        e -> onRecentChatsError(e));
    }

    private void onRecentChatsError(Throwable e) {
        if (isDestroyed) {
            return;
        }

        // On failure the list falls back to the cached messages, and the progress indicator is
        // hidden anyway.
        if (LiveChatManager.getRecentMessages() != null) {
            mView.showAllChats(LiveChatManager.getRecentMessages());
        }

        mView.scrollToRecentlyChat(false);
        mView.hideProgress();
    }

    private void onRecentChatsLoaded(List chats) {
        // The cache is replaced even after destroy, so the fetched messages stay available; only
        // the view update is skipped.
        LiveChatManager.clearRecentMessages();
        LiveChatManager.addRecentMessages(chats);

        if (isDestroyed) {
            return;
        }

        mView.showAllChats(chats);
        mView.scrollToRecentlyChat(false);
        mView.hideProgress();
    }

    /**
     * Rewrites items in place and returns the same list. Admin users get the admin image URL when
     * one is set, plus the fixed name, and COMPLEX messages go to
     * LiveChatManager.setComplexMessage; items with a null user or message skip those steps. The
     * recent-messages query calls it before observeOn, so it runs off the main thread.
     */
    public static List prepareRecentChats(List list) {
        for (ChatMessage chat : (List<ChatMessage>) list) {
            LiveChatMessage message = chat.getMessage();
            LiveChatUser liveChatUser = chat.getUser();

            if (liveChatUser != null && "admin".equals(liveChatUser.getUserType())) {
                if (!TextUtils.isEmpty(LiveChatManager.getAdminImageUrl())) {
                    liveChatUser.setImageUrl(LiveChatManager.getAdminImageUrl());
                }

                liveChatUser.setUserName("Fentano");
            }

            if (message != null
                    && LiveChatMessage.TextType.COMPLEX == message.getTextType()) {
                LiveChatManager.setComplexMessage(message);
            }
        }

        return list;
    }

    private void subscribeRxSendBird() {
        if (mSendBirdSubscription == null) {
            // The stream ends at the activity's DESTROY event, events are dropped when the main
            // thread falls behind, and errors are only logged.
            mSendBirdSubscription = LiveChatManager.getObservable()
                    .compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), ActivityEvent.DESTROY))
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> handleSendBirdEvent(event),
                            e -> Log.d(TAG, "" + e));
        }
    }


    private void onSendResult(LiveChatData chatData) {
        // Any code other than "200" opens the fail dialog, including a null code.
        if (!isDestroyed && !"200".equals(chatData.getCode())) {
            mView.showSendMessageFailDialog(chatData);
        }
    }

    private void loadPrevChatMessages(long index) {
        // Non-positive indexes stop here; after that, isLoading keeps repeated scroll-to-top calls
        // from starting a second query while one is still pending.
        if (index <= 0) {
            return;
        }

        if (isLoading) {
            return;
        }

        isLoading = true;
        // retry(3) resubscribes right away, for up to four attempts in all, with no delay between
        // them, unlike the recent-messages query.
        LiveChatManager.queryMessageList(mContents.getContentsId(), index)
                .retry(3)
                .map(list -> prepareOldChats(list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chats -> onOldChatsLoaded(chats),
                        e -> onLoadPrevChatError(e));
    }

    private void onLoadPrevChatError(Throwable e) {
        e.printStackTrace();
        // Clearing the flag lets the next scroll to the top try again.
        isLoading = false;
    }


    /**
     * Same in-place rewrite as prepareRecentChats, applied to an older page before the view adds
     * it.
     */
    public static List prepareOldChats(List list) {
        for (ChatMessage chatMessage : (List<ChatMessage>) list) {
            LiveChatMessage message = chatMessage.getMessage();
            LiveChatUser liveChatUser = chatMessage.getUser();

            if (liveChatUser != null && "admin".equals(liveChatUser.getUserType())) {
                if (!TextUtils.isEmpty(LiveChatManager.getAdminImageUrl())) {
                    liveChatUser.setImageUrl(LiveChatManager.getAdminImageUrl());
                }

                liveChatUser.setUserName("Fentano");
            }

            if (message != null
                    && LiveChatMessage.TextType.COMPLEX == message.getTextType()) {
                LiveChatManager.setComplexMessage(message);
            }
        }

        return list;
    }

    private void onOldChatsLoaded(List<ChatMessage> chats) {
        if (!isDestroyed) {
            mView.addOldChats(chats);
        }
        // The flag is reset whether or not the view still exists.
        isLoading = false;
    }

    @NonNull
    public SendBirdData generateCustomData() {
        // Builds the data from the persisted user's uid and level, and expands the badge path into
        // a full image URL.
        User user = UserService.getInstance(mView.getContext()).getPersistUser();
        return new SendBirdData(user.getUid(), user.getLevel(), ImageBaseService.getInstance().getFullImageUrl(user.getBadgeUrl()));
    }

    private void initRxEventHandler() {
        // Bound to the activity's DESTROY event; onDestroy also unsubscribes it directly.
        subscriptionBus = RxEventBus.getInstance()
                .toObservable()
                .compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> handleRxEvent(event), Throwable::printStackTrace);
    }

    private void handleRxEvent(RxEvent event) {
        // Only "live_content_activity_finish" is handled; any other bus event is ignored.
        switch (event.getEvent()) {
            case "live_content_activity_finish":
                mView.finish();
                break;
        }
    }

    private void handleSendBirdEvent(LiveChatEvent chatEvent) {
        switch (chatEvent.getType()) {
            // For example, if the user has scrolled up, isListCurrentBottom is false, so the
            // message is added without moving the list and the jump-to-recent control appears.
            case MESSAGE:
                mView.showNewChat(chatEvent.getMessage());
                if (isListCurrentBottom) {
                    mView.scrollToRecentlyChat(true);
                    mView.setMoveRecentVisibility(false);
                } else {
                    mView.setMoveRecentVisibility(true);
                }
                break;
            case NOTI:
                // The banner is revealed only through the callback handed to the view, not
                // directly here.
                mView.setBroadcastMessageText(chatEvent.getMessage(), () -> showBroadcastMessage());
                break;
            case SEND_ERROR:
                // The failed message's content goes back into the input before the error dialog
                // opens.
                mView.setChatInputText(chatEvent.getMessage().getMessage().getContent());
                mView.openDialog(TYPE_DIALOG_NETWORK_EXCEPTION);
                break;
            case DISCONNECT:
                mView.disableChatInputView();
                break;
            case CONNECT:
                mView.enableChatInputView();
                break;
            case NETWORK_ERROR:
                Log.d(TAG, "sendbird connect failed. try to reconnect..");
                mView.openDialog(TYPE_DIALOG_NETWORK_RETRY);
                mView.hideProgress();
                break;
            case RECONNECT:
                LiveChatManager.clearRecentMessages();
                showRecentMessagesFromServer();
                break;
        }
    }

    private void showBroadcastMessage() {
        mView.showBroadcastMessageView();
    }

    private void scrollToRecentlyChatOnTimer(Long l) {
        if (isDestroyed) {
            return;
        }

        mView.scrollToRecentlyChat(false);
    }

    private void checkCertificationStatus() {
        mView.showProgress();

        // The result arrives on the main thread and is dropped once the activity reaches DESTROY.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .checkStatus()
                .compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isAuth -> onCertificationChecked(isAuth),
                        e -> onCheckStatusError(e));
    }

    private void onCheckStatusError(Throwable e) {
        if (isDestroyed) {
            return;
        }

        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.UNKNOWN_ERROR));
    }

    private void onCertificationChecked(Boolean isAuthenticated) {
        mView.hideProgress();

        if (isAuthenticated) {
            User user = UserService.getInstance(mView.getContext()).getPersistUser();
            // Once "EAUTH" is stored, later focus on the input no longer triggers this check,
            // because onFocusToChatInput only reacts to "NAUTH".
            user.setStatus("EAUTH");
            UserService.getInstance(mView.getContext()).setUser(user);

            mView.showSoftwareKeyboard();
        } else {
            mView.openDialog(TYPE_DIALOG_EMAIL_CERTIFICATION);
        }
    }
}
