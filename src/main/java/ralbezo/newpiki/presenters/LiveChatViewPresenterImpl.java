/*
 * Drives a live chat view from SendBird events, tied to the hosting fragment's lifecycle. The
 * constructor subscribes to the view's lifecycle: START logs in, joins the contents' live channel,
 * connects and streams events, and STOP disconnects and drops that stream. initialize sets up
 * RxSendBird with the API key string and sets the input hint. Incoming messages go to the view,
 * and network errors schedule a reconnect after five seconds.
 */
package ralbezo.newpiki.presenters;

import android.content.DialogInterface;
import android.util.Log;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;

import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.livechat.LoginOptionGenerator;
import ralbezo.newpiki.model.livechat.RxSendBird;
import ralbezo.newpiki.model.livechat.SendBirdEvent;
import ralbezo.newpiki.utils.Utils;

public class LiveChatViewPresenterImpl implements LiveChatViewPresenter
{
    public static final String TAG = LiveChatViewPresenter.class.getSimpleName();
    
    LiveChatViewPresenter.View mView;
    Contents mContents;
    int mCurrentCardPage;
    
    Subscription mSendBirdSubscription;
    
    public LiveChatViewPresenterImpl(final LiveChatViewPresenter.View view, final Contents contents)
    {
        mView = view;
        mContents = contents;

        // mView.lifecycle() is called during construction, so the view has to supply its lifecycle
        // observable before the presenter is built.
        bindViewLifecycle(mView.lifecycle());
    }

    private void bindViewLifecycle(Observable<FragmentEvent> viewLifecycle)
    {
        viewLifecycle
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        viewEvent ->
                        {
                            // Only START and STOP are acted on; every other fragment event falls
                            // through the switch.
                            switch (viewEvent)
                            {
                            case START:
                                onStart();
                                break;
                            case STOP:
                                onStop();
                                break;
                            }
                        }, 
                        err -> Log.d(TAG, "bindViewLifecycle: " + err));
    }

    private void onStart()
    {
        // Recent messages are cleared first, then login, channel join and connect run in that
        // order before the event stream is subscribed.
        RxSendBird.clearRecentMessages();
    	RxSendBird.login(LoginOptionGenerator.generate(mView.getContext()));
		RxSendBird.join(mContents.getLiveChannelUrl());
        RxSendBird.connect();
        // bindUntilEvent ends this stream at STOP, and onBackpressureDrop discards events the main
        // thread cannot keep up with instead of buffering them.
        mSendBirdSubscription = 
        	RxSendBird.getObservable()
	        	.compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), FragmentEvent.STOP))
	        	.onBackpressureDrop()
	            .observeOn(AndroidSchedulers.mainThread())
	            .subscribe(chatEvent -> handleSendBirdEvent(chatEvent),
	            			err -> Log.d(TAG, "" + err));
    }

    private void onStop()
    {
        RxSendBird.disconnect();
        // mSendBirdSubscription is assigned only in onStart, so this relies on a START having come
        // first.
        mSendBirdSubscription.unsubscribe();
    }
    
    
    @Override
    public void initialize()
    {
        RxSendBird.init(mView.getContext(), mView.getContext().getString(R.string.SENDBIRD_API_KEY));
        mView.setHintText(Utils.getCommentHintText(mView.getContext()));
    }

    final void handleSendBirdEvent(final SendBirdEvent sendbirdEvent)
    {
		switch (sendbirdEvent.getType())
		{
		case MESSAGE:
			mView.showNewChat(sendbirdEvent.getMessage());
			break;
		case NETWORK_ERROR:
			Log.d(TAG, "sendbird connect failed. try to reconnect..");
			// The retry timer is also bound to STOP, so a pending reconnect is dropped when the
			// fragment stops; each NETWORK_ERROR schedules its own timer, so three errors in quick
			// succession lead to three connect calls about five seconds later.
			Observable
				.timer(5, TimeUnit.SECONDS)
				.compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), FragmentEvent.STOP))
		        .observeOn(AndroidSchedulers.mainThread())
        		.subscribe(
        				tick -> RxSendBird.connect(),
        				err -> Log.d(TAG, "" + err));
			break;
		case CONNECT:
			Log.d(TAG, "sendbird connect succeed.");
			break;
		}
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, final int identifier)
    {
        switch (identifier)
        {
        case LiveChatViewPresenter.TYPE_DIALOG_NETWORK_EXCEPTION:
            mView.dismissDialog(dialog, identifier);
            break;
        }
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int identifier)
    {
        mView.dismissDialog(dialog, identifier);
    }
    
    @Override
    public void onFinishChatListActivity()
    {
        mView.showTopViews();
        mView.showChatListView();
    }

    @Override
    public void onClickChatInput()
    {
        // mCurrentCardPage holds the last position from onPageSelected, or 0 if no page has been
        // selected yet.
        mView.startChatActivity(mContents, mCurrentCardPage);

        // Top and list views stay hidden while the chat activity is open; onFinishChatListActivity
        // shows them again.
        mView.hideTopViews();
        mView.hideChatListView();
    }

    @Override
    public void onPageSelected(int position)
    {
        mCurrentCardPage = position;
    }
}
