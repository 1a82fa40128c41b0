/*
 * Presenter that ties a live chat view to the static LiveChatManager, driven by the view's
 * fragment lifecycle. The constructor subscribes to lifecycle events. Each START connects the
 * manager and subscribes to its event stream until STOP. Those events enable or disable chat
 * input, show incoming messages and raise a reconnect dialog on network errors. Dialog button
 * callbacks either dismiss the dialog or clear messages and reconnect. The selected card page is
 * kept for the chat activity and the click log.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.trello.rxlifecycle.RxLifecycle;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.livechat.LiveChatEvent;
import ralbezo.newpiki.model.livechat.LiveChatManager;
import ralbezo.newpiki.module.util.log.CardLogTransporter;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.share.ReferrerBuilder_;

public class LiveChatViewPresenterImpl implements LiveChatViewPresenter {
    public static final String TAG = LiveChatViewPresenter.class.getSimpleName();

    private static Logger logger = LoggerFactory.getLogger(LiveChatManager.class);

    public LiveChatViewPresenter.View  mView;
    public Contents                mContents;
    /**
     * Assigned in onStart and unsubscribed in onStop, so onStop relies on a START having run
     * first.
     */
    public Subscription      mSendBirdSubscription;

    /**
     * Set only by onPageSelected and 0 until then; it is passed to the chat activity and to the
     * referrer click log.
     */
    public int mCurrentCardPage;


    public LiveChatViewPresenterImpl(LiveChatViewPresenter.View view, Contents contents) {
        mView = view;
        mContents = contents;

        // Binding here means onStart and onStop run only through lifecycle events from the view,
        // from construction on.
        bindViewLifecycle(mView.lifecycle());
    }

    /**
     * Only START and STOP do anything; every other fragment event is ignored.
     */
    private void handleLifecycleEvent(FragmentEvent lifecycleEvent) {
        switch (lifecycleEvent) {
            case START:
                onStart();
                break;
            case STOP:
                onStop();
                break;
        }
    }

    private void bindViewLifecycle(Observable<FragmentEvent> observable) {
        // Errors are only logged, and once the lifecycle stream fails the presenter receives no
        // further START or STOP events.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(lifecycleEvent -> handleLifecycleEvent(lifecycleEvent),
                        error -> {
                            android.util.Log.d(TAG, "bindViewLifecycle: " + error);
                        });
    }

    /**
     * Always opens TYPE_DIALOG_NETWORK_RETRY, the reconnect dialog that onClickPositiveButton
     * handles and onStart dismisses.
     */
    private void showRetryDialog(final String message) {
        mView.openDialog(TYPE_DIALOG_NETWORK_RETRY);
    }

    private void handleSendBirdEvent(LiveChatEvent event) {
        switch (event.getType()) {
            case CONNECT:
                logger.d("CHAT CONNECT.");
                // CONNECT logs in to the room for this content and enables input at once, without
                // waiting for SET_ROOM_JOIN_SUCCESS.
                LiveChatManager.login(mView.getContext(), mContents.getContentsId());
                mView.enableChatInputView();
                break;
            case DISCONNECT:
                logger.d("CHAT DISCONNECT.");
                mView.disableChatInputView();
                break;
            case SET_ROOM_JOIN_ERROR:
                logger.d("LIVECHAT SET_ROOM_JOIN_ERROR");
                mView.disableChatInputView();
                break;
            case SET_ROOM_JOIN_SUCCESS:
                logger.d("LIVECHAT SET_ROOM_JOIN_SUCCESS");
                mView.enableChatInputView();
                break;
            case ROOM_NOT_FIND_FAIL:
                logger.d("LIVECHAT ROOM_NOT_FIND_FAIL");
                break;
            case MESSAGE:
                mView.showNewChat(event.getMessage());
                break;
            case NETWORK_ERROR:
                logger.d("sendbird connect failed. try to reconnect..");
                // Skipped while the full chat activity is showing, so the retry dialog appears
                // only over this view.
                if (!mView.isShowChatActivity()) {
                    // A non-empty manager message is used first; otherwise the common "cannot
                    // connect" string resource is used.
                    String msg = TextUtils.isEmpty(LiveChatManager.RETRY_ERROR_MESSAGE) ?
                            mView.getContext().getString(R.string.COMMON_DONT_CONNECT_SERVICE) : LiveChatManager.RETRY_ERROR_MESSAGE;

                    // Binding until PAUSE drops the dialog if the fragment pauses before the
                    // main-thread delivery runs.
                    Observable.just(msg)
                            .compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), FragmentEvent.PAUSE))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(message -> showRetryDialog(message),
                                    e -> Log.d(TAG, ""+e));
                }

                break;
        }
    }

    private void onStart() {
        // A fresh start closes any retry dialog left from an earlier error, passing null because
        // no DialogInterface is available here.
        mView.dismissDialog(null, TYPE_DIALOG_NETWORK_RETRY);
        LiveChatManager.clearRecentMessages();
        // Input stays disabled until CONNECT or SET_ROOM_JOIN_SUCCESS enables it.
        mView.disableChatInputView();

        LiveChatManager.connect();

        // The stream ends at STOP and is also kept for the explicit unsubscribe in onStop;
        // onBackpressureDrop discards events the main thread cannot keep up with instead of
        // failing.
        mSendBirdSubscription = LiveChatManager.getObservable()
                .compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), FragmentEvent.STOP))
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> handleSendBirdEvent(event),
                        e -> Log.d(TAG, ""+e));
    }

    private void onStop() {
        LiveChatManager.disconnect();

        mSendBirdSubscription.unsubscribe();
    }

    @Override
    public void initialize() {
        LiveChatManager.init(mView.getContext());
        mView.setHintText(Utils.getCommentHintText(mView.getContext()));
    }

    @Override
    public void onBroadcastLinkClick(String url) {
        // The URL gets a referrer added and the default web scheme applied before it is opened,
        // then the click is logged with the current card page.
        mView.showWebBrowser(Utils.DefaultWebScheme(ReferrerBuilder_.getInstance_(mView.getContext()).makeReferrerLinkUrl(url)));
        CardLogTransporter.sendClickRefLog(mView.getContext(), mContents, mCurrentCardPage);
    }

    @Override
    public void onClickChatInput() {
        // Opening the full chat hides this view's top and list views; onFinishChatListActivity
        // shows them again.
        mView.startChatActivity(mContents, mCurrentCardPage);
        mView.hideTopViews();
        mView.hideChatListView();
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int which) {
        mView.dismissDialog(dialog, which);
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, int which) {
        // "which" carries the dialog id
        switch (which) {
            // A retry clears recent messages before reconnecting, matching the clear-then-connect
            // order in onStart.
            case TYPE_DIALOG_NETWORK_RETRY:
                mView.dismissDialog(dialog, which);
                LiveChatManager.clearRecentMessages();
                LiveChatManager.reconnect();
                break;

            // The exception dialog only closes and does not reconnect.
            case TYPE_DIALOG_NETWORK_EXCEPTION:
                mView.dismissDialog(dialog, which);
                break;
        }
    }

    @Override
    public void onFinishChatListActivity() {
        mView.showTopViews();
        mView.showChatListView();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentCardPage = position;
    }
}
