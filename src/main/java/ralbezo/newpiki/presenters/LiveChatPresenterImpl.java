/*
 * Presents a live chat channel by connecting a view to the static RxSendBird client and its
 * message cache. onStart either reloads the latest 20 messages from the server or, on a first
 * start with at least 20 cached, subscribes at once to the live event stream; onStop ends that
 * subscription. onDestroy drops the view and sets a flag that several asynchronous callbacks check
 * before touching it. Other handlers send typed messages with user metadata, page in older
 * messages, check login and certification when the input gets focus, and route dialog buttons.
 */
package ralbezo.newpiki.presenters;

import android.content.DialogInterface;
import android.util.Log;

import com.sendbird.android.SendBird;
import com.trello.rxlifecycle.RxLifecycle;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.livechat.ChatMessage;
import ralbezo.newpiki.model.livechat.LoginOptionGenerator;
import ralbezo.newpiki.model.livechat.RxSendBird;
import ralbezo.newpiki.model.livechat.SendBirdData;
import ralbezo.newpiki.model.livechat.SendBirdEvent;
import ralbezo.newpiki.module.util.log.CardLogTransporter;
import ralbezo.newpiki.module.util.log.LiveLogTransporter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.bus.RxEvent;
import ralbezo.newpiki.utils.bus.RxEventBus;
import ralbezo.newpiki.utils.network.NewUserService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.share.ReferrerBuilder_;

public class LiveChatPresenterImpl implements LiveChatPresenter {
    public static final String TAG = LiveChatPresenterImpl.class.getSimpleName();

    /**
     * Logs each message sent through onChatInput, along with the contents and card position.
     */
    LiveLogTransporter mLogTransporter;

    Contents mContents;
    int mCurrentCardPosition;

    /**
     * Held only so onStop can end the live stream; null until subscribeRxSendBird runs and again
     * after onStop.
     */
    Subscription mSendBirdSubscription;
    /**
     * Set to null by onDestroy, so no view call may come after it.
     */
    LiveChatPresenter.View mView;

    /**
     * Set only by onDestroy; async results check it before updating the view.
     */
    boolean isDestroyed;
    /**
     * Starts true so that early incoming messages auto-scroll; the view then updates it through
     * setScrollState.
     */
    boolean isListCurrentBottom;
    /**
     * Keeps scroll-to-top events from starting a second older-page query while one is in flight.
     */
    boolean isLoading;
    /**
     * Records the login state seen at construction or at the last onStart, so onStart can detect a
     * login that happened meanwhile.
     */
    boolean isLoggedIn;
    /**
     * False only before the first onStart completes; every later start reloads from the server.
     */
    boolean isOnetimePassOnStart;

    public LiveChatPresenterImpl(LiveChatPresenter.View view, Contents contents, int currentCardPosition) {
        mView = view;
        mContents = contents;
        mCurrentCardPosition = currentCardPosition;
        mLogTransporter = new LiveLogTransporter();
        isLoggedIn = MainApplication.isLogin();
        isListCurrentBottom = true;
    }

    @Override
    public void onStart() {
        // A login made since the last check gets a fresh SendBird session: log in, join this
        // channel, then connect.
        if (!isLoggedIn && MainApplication.isLogin()) {
            isLoggedIn = true;
            RxSendBird.login(LoginOptionGenerator.generate(mView.getContext()));
            RxSendBird.join(mContents.getLiveChannelUrl());
            RxSendBird.connect();
        }

        // With 25 cached messages on the first start, the stream is subscribed directly; with 5
        // cached, or on any later start, the server is queried, because events that arrived while
        // stopped never reached this presenter.
        if (isOnetimePassOnStart) {
            showRecentMessagesFromServer();
        } else if (RxSendBird.getRecentMessages().size() < 20) {
            showRecentMessagesFromServer();
        } else {
            subscribeRxSendBird();
        }

        isOnetimePassOnStart = true;
    }

    @Override
    public void onStop() {
        // May still be null if a server reload started in onStart has not finished before the
        // stop.
        if (mSendBirdSubscription != null) {
            mSendBirdSubscription.unsubscribe();
            mSendBirdSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        mView = null;
        isDestroyed = true;
    }

    private void showRecentMessagesFromServer() {
        mView.showProgress();
        // The anchor is one minute after now, so messages stamped up to the present are included.
        // In the retry chain, errors 1 to 3 are zipped with 1 to 3 and become timers that
        // resubscribe. The fourth error is zipped with 4 and is rethrown to the error handler.
        RxSendBird.queryMessageList(mContents.getLiveChannelUrl())
                .prev(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1), 20)
                .map(chatMessages -> {Collections.reverse(chatMessages); return chatMessages;})
                // retry up to 3 times, waiting 1, 2 and 3 seconds
                .retryWhen(observable -> observable
                        .zipWith(Observable.range(1, 4), (n, i) -> i < 4
                                ? Observable.timer(i, TimeUnit.SECONDS)
                                : Observable.<Long>error(n))
                        .flatMap(o -> o))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatMessages -> {
                                // The shared cache is replaced even when this presenter is
                                // destroyed, so a later initialize still sees the fetched list.
                                RxSendBird.clearRecentMessages();
                                RxSendBird.addRecentMessages(chatMessages);
                                if (!isDestroyed) {
                                    mView.showAllChats(chatMessages);
                                    mView.scrollToRecentlyChat(false);
                                    // Subscribing only after the list is shown makes live events
                                    // append below the fetched history.
                                    subscribeRxSendBird();
                                    mView.hideProgress();
                                }
                            },
                        throwable -> {
                            throwable.printStackTrace();
                            if (!isDestroyed) {
                                // On failure, the cached messages are shown and the live stream is
                                // still started.
                                mView.showAllChats(RxSendBird.getRecentMessages());
                                mView.scrollToRecentlyChat(false);
                                subscribeRxSendBird();
                                mView.hideProgress();
                            }
                        });
    }

    private void subscribeRxSendBird() {
        // The stream ends by itself at the activity STOP event. Events are dropped if the main
        // thread falls behind, and an error only prints and ends the stream.
        mSendBirdSubscription = RxSendBird.getObservable()
                .compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), com.trello.rxlifecycle.ActivityEvent.STOP))
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSendBirdEvent,
                        throwable -> throwable.printStackTrace());
    }

    @Override
    public void initialize() {
        // Shows cached messages at once, before any server reload from onStart.
        mView.showAllChats(RxSendBird.getRecentMessages());
        mView.scrollToRecentlyChat(false);

        if (MainApplication.isLogin()) {
            mView.showSoftwareKeyboard();
            // A second scroll runs 300 ms later on the main thread, after the keyboard request,
            // unless the presenter is destroyed by then.
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                                if (!isDestroyed) {
                                    mView.scrollToRecentlyChat(false);
                                }
                            },
                            throwable -> throwable.printStackTrace());
        }

        // A pending broadcast is shown again each time the screen initializes, until
        // onClickBroadcastView clears it.
        if (RxSendBird.getLastBroadcastMessage() != null) {
            mView.showNewChat(RxSendBird.getLastBroadcastMessage());
        }
    }

    /*package*/ final void handleSendBirdEvent(SendBirdEvent event) {
        // A MESSAGE event is always appended. It scrolls to the bottom when the list is already
        // there, or when it is a NORMAL message from the persisted user. Otherwise it shows the
        // move-to-recent control.
        switch (event.getType()) {
            case MESSAGE:
                mView.showNewChat(event.getMessage());

                if (isListCurrentBottom ||
                        (event.getMessage().getType() == ChatMessage.Type.NORMAL &&
                                LoginOptionGenerator.isCurrentUser(mView.getContext(),
                                        UserService.getInstance(mView.getContext()).getPersistUser(),
                                        event.getMessage().getUserId()))) {
                    mView.scrollToRecentlyChat(true);
                    mView.setMoveRecentVisibility(false);
                } else {
                    mView.setMoveRecentVisibility(true);
                }

                break;
            case SEND_ERROR:
                // Puts the failed text back into the input so the user can resend it.
                mView.setChatInputText(event.getMessage().getMessage());
                mView.openDialog(TYPE_DIALOG_NETWORK_EXCEPTION);
                break;
            default:
                // do nothing
                break;
        }
    }

    @Override
    public void onBroadcastLinkClick(String url) {
        // The URL gets referrer parameters first and is then normalized by DefaultWebScheme before
        // it opens.
        mView.showWebBrowser(Utils.DefaultWebScheme(
                ReferrerBuilder_.getInstance_(mView.getContext()).makeReferrerLinkUrl(url)));
        CardLogTransporter.sendClickRefLog(mView.getContext(), mContents, mCurrentCardPosition);
    }

    @Override
    public void onClickBroadcastView() {
        mView.hideBroadcastMessageView();
        // The bus event lets other subscribers hide their copy. Clearing the cache stops
        // initialize from showing it again.
        RxEventBus.getInstance().send(new RxEvent("hide_broadcast_view"));
        RxSendBird.clearLastBroadcastMessage();
    }

    @Override
    public void setScrollState(boolean listAutoScroll) {
        isListCurrentBottom = listAutoScroll;
    }

    @Override
    public void onScrollToTop(ChatMessage item) {
        // The timestamp of the oldest shown message anchors the query for the previous 20.
        loadPrevChatMessages(item.getTimestamp());
    }

    @Override
    public void onLastChatVisible() {
        mView.setMoveRecentVisibility(false);
    }

    @Override
    public void onScrollCloseGesture() {
        mView.hideSoftwareKeyboard();
    }

    private void loadPrevChatMessages(long timestamp) {
        if (isLoading) return;

        isLoading = true;
        // retry(3) resubscribes immediately, up to three times. Results are reversed like the
        // initial load before being prepended with addOldChats.
        RxSendBird.queryMessageList(mContents.getLiveChannelUrl())
                .prev(timestamp, 20)
                .retry(3)
                .map(chatMessages -> {Collections.reverse(chatMessages); return chatMessages;})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatMessages -> {
                            if (!isDestroyed) {
                                mView.addOldChats(chatMessages);
                            }
                            // Reset on both paths, and even after destroy, so paging never stays
                            // locked.
                            isLoading = false;
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            isLoading = false;
                        });
    }

    @Override
    public boolean onChatInput(CharSequence charSequence) {
        // Returns true only when a send was issued. False means not logged in, or the connection
        // was CLOSED and a reconnect has just started.
        if (!MainApplication.isLogin()) return false;

        if (RxSendBird.getConnectionState() == SendBird.ConnectionState.CLOSED) {
            mView.openDialog(TYPE_DIALOG_NETWORK_EXCEPTION);
            RxSendBird.connect();

            Log.d(TAG, "sendbird try to reconnect...");
            return false;
        } else {
            // Newlines become spaces and the ends are trimmed, so " hi\nthere " is sent as "hi
            // there".
            String message = charSequence.toString().replace("\n", " ").trim();

            RxSendBird.sendWidthData(message, generateCustomData().toJson());
            mLogTransporter.sendChatLog(mView.getContext(), mContents, mCurrentCardPosition, message);
            return true;
        }
    }

    /**
     * Builds the JSON metadata sent with each message: uid, level and the absolute badge image URL
     * from ImageBaseService.
     */
    public SendBirdData generateCustomData() {
        User user = UserService.getInstance(mView.getContext()).getPersistUser();
        return new SendBirdData(user.getUid(),
                user.getLevel(),
                ImageBaseService.getInstance().getFullImageUrl(user.getBadgeUrl()));
    }

    @Override
    public void onFocusToChatInput() {
        if (MainApplication.isLogin()) {
            // Only status "NAUTH" loses focus and triggers a server check; every other status
            // keeps typing allowed.
            switch (UserService.getInstance(mView.getContext()).getPersistUser().getStatus()) {
                case "NAUTH":
                    mView.clearFocusChatInput();
                    checkCertificationStatus();
                    break;

                default:
                    // do nothing
                    break;
            }
        } else {
            mView.clearFocusChatInput();
            mView.openDialog(TYPE_DIALOG_LOGIN);
        }
    }

    private void checkCertificationStatus() {
        mView.showProgress();
        // Bound until DESTROY, so the result can arrive after a stop.
        RetrofitManager.getRestAdapter().create(NewUserService.class).checkStatus()
                .compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authenticated -> {
                            mView.hideProgress();

                            if (authenticated) {
                                User user = UserService.getInstance(mView.getContext()).getPersistUser();
                                // The persisted status becomes "EAUTH", so later focus events skip
                                // this check.
                                user.setStatus("EAUTH");
                                UserService.getInstance(mView.getContext()).setUser(user);

                                mView.showSoftwareKeyboard();
                            } else {
                                mView.openDialog(TYPE_DIALOG_EMAIL_CERTIFICATION);
                            }
                        },
                        throwable -> {
                            if (!isDestroyed) {
                                mView.hideProgress();
                                mView.showToast(mView.getContext().getString(R.string.UNKNOWN_ERROR));
                            }
                        });
    }

    @Override
    public void onClickMoveRecently() {
        mView.scrollToRecentlyChat(true);
        mView.setMoveRecentVisibility(false);
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, int which) {
        // `which` is matched against the dialog-type constants. The network dialog's button only
        // dismisses, because onChatInput already started the reconnect.
        switch (which) {
            case TYPE_DIALOG_LOGIN:
                // login button clicked
                mView.startLoginActivity();
                break;
            case TYPE_DIALOG_NETWORK_EXCEPTION:
                // connect retry button clicked
                mView.dismissDialog(dialog, which);
                break;
            default:
                // do nothing
                break;
        }
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int which) {
        switch (which) {
            case TYPE_DIALOG_LOGIN:
                // cancel button clicked
                mView.dismissDialog(dialog, which);
                break;
            default:
                // do nothing
                break;
        }
    }
}
