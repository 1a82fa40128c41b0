/*
 * Drives a live video content screen: it fetches the contents (through an authenticated request
 * when the contents type contains the AUTH value), keeps only video cards, and binds the uploader
 * info and the current card's title, orientation and link to the view. State shared across calls
 * is the current contents, the current page index, the saved visibility of the top views and the
 * HLS-ended flag. The constructor listens on the event bus until DESTROY, and onStart listens to
 * the chat stream until STOP. onResume and onPause register and unregister the rotation-setting
 * observer, and onStop sends the pending logs. An "hls_ended_event" reruns initialize, and
 * updateContents then refreshes the fragments only if the card URLs changed.
 */
package ralbezo.newpiki.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.trello.rxlifecycle.RxLifecycle;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.livechat.ChatMessage;
import ralbezo.newpiki.model.livechat.RxSendBird;
import ralbezo.newpiki.model.livechat.SendBirdEvent;
import ralbezo.newpiki.module.util.log.CardLogTransporter;
import ralbezo.newpiki.module.util.log.LiveLogTransporter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.bus.RxEvent;
import ralbezo.newpiki.utils.bus.RxEventBus;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.NewContentsService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.share.ReferrerBuilder_;
import ralbezo.newpiki.utils.share.ShareManager;
import ralbezo.newpiki.utils.share.ShareProvider;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.share.AppShareBottomSheetDialog;
import ralbezo.newpiki.view.share.ShareCallbacks;
import ralbezo.newpiki.view.share.ShareRecyclerViewAdapter;

public class LiveContentPresenterImpl implements LiveContentPresenter {
	public static final String TAG = LiveContentPresenterImpl.class.getSimpleName();
	/**
	 * The view count is polled at this period in minutes, and the first poll happens immediately.
	 */
	private static final int LOAD_INTERVAL_VIEW_COUNT_MINUTES = 5;

	LiveContentPresenter.View mView;
	Contents mContents;

	/**
	 * Index into the card list, starting at 0, which matches bindContentsToViews always binding
	 * card 0 first.
	 */
	int mCurrentPage = 0;

	/**
	 * Remembers whether the top views were visible, because landscape forces them hidden and
	 * portrait restores this value.
	 */
	boolean mIsVisibleInfoViews;
	/**
	 * Set when the HLS stream ends, so the next updateContents takes the refresh path; that path
	 * resets it to false.
	 */
	boolean mIsHlsEnded = false;

	LiveLogTransporter mLiveLogTransporter;
	/**
	 * URI of the accelerometer rotation system setting, compared against changed URIs in
	 * onSystemOptionChange.
	 */
	Uri mScreenRotationOption;

	/**
	 * Kept apart from mSubscriptions because it is created on each onStart and ended on each
	 * onStop, while mSubscriptions lives until onDestroy.
	 */
	Subscription mSendBirdSubscriber;
	CompositeSubscription mSubscriptions;

	public LiveContentPresenterImpl(LiveContentPresenter.View view, Contents contents) {
		mView = view;
		mContents = contents;
		mIsVisibleInfoViews = mView.isTopViewsVisible();
		mLiveLogTransporter = new LiveLogTransporter();
		mScreenRotationOption = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
		mSubscriptions = new CompositeSubscription();
		// Subscribes immediately, so the view's lifecycle observable must already be usable when
		// the presenter is constructed.
		initRxEventHandler();
	}

	private void initRxEventHandler() {
		Subscription subscription = RxEventBus.getInstance().toObservable()
				.compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						rxEvent -> handleRxEvent(rxEvent),
						throwable -> throwable.printStackTrace()
				);
		// Added to mSubscriptions as well, so onDestroy ends it even if the lifecycle binding has
		// not fired yet.
		mSubscriptions.add(subscription);
	}

	@Override
	public void onStart() {
		// onStop unsubscribes this field directly, so onStart must run before onStop.
		mSendBirdSubscriber = RxSendBird.getObservable()
				.compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), com.trello.rxlifecycle.ActivityEvent.STOP))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						sendBirdEvent -> handleSendbirdEvent(sendBirdEvent),
						throwable -> throwable.printStackTrace()
				);

		// Log setup is skipped while the card list is null or empty, since the logs are tied to
		// the card at mCurrentPage.
		if (mContents.getCardList() != null && !mContents.getCardList().isEmpty()) {
			mLiveLogTransporter.setupCardConsumeLog(mView.getContext(), mContents, mCurrentPage);

			if (mView.isTopViewsVisible()) {
				mLiveLogTransporter.setupChatExposureLog(mView.getContext(), mContents, mCurrentPage);
			}
		}
	}

	@Override
	public void onResume() {
		// The navigation bar follows the top views' visibility, only on KitKat and later and only
		// on devices that have one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DisplayUtil.hasNavigationBar(mView.getContext())) {
			mView.setNavigationBarVisible(mView.isTopViewsVisible());
		}
		registerContentObserver();
	}

	@Override
	public void onPause() {
		unregisterContentObserver();
	}

	@Override
	public void onStop() {
		mSendBirdSubscriber.unsubscribe();

		// An IllegalStateException from any send call is logged and swallowed, and the calls after
		// the failing one in this block are skipped.
		try {
			mLiveLogTransporter.sendCardConsumeLog();
			mLiveLogTransporter.sendChatExposureLog();
			mLiveLogTransporter.sendExitChatLog(mView.getContext(), mContents, mCurrentPage);
		} catch (IllegalStateException e) {
			Log.w(TAG, "onStop: " + e);
		}
	}

	@Override
	public void onDestroy() {
		RxSendBird.clearLastBroadcastMessage();
		mSubscriptions.unsubscribe();
		// mView is cleared here, so no method that uses the view may be called after onDestroy.
		mView = null;
	}

	final void handleSendbirdEvent(SendBirdEvent event) {
		switch (event.getType()) {
			case MESSAGE:
				// Only BROADCAST chat messages are acted on; other message types and other event
				// types fall through. The view runs the callback after it sets the text.
				if (event.getMessage().getType() == ChatMessage.Type.BROADCAST) {
					mView.setBroadcastMessageText(event.getMessage(), () -> {
						// Only show the broadcast view in portrait
						if (mView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							mView.setBroadcastMessageViewVisible(true);
						}
					});
				}
				break;
			default:
				break;
		}
	}

	final void handleRxEvent(RxEvent event) {
		switch (event.getEvent()) {
			case "hls_ended_event":
				// Rerunning initialize with the flag set sends the fetched contents through the
				// refresh branch of updateContents.
				mIsHlsEnded = true;
				initialize();
				break;
			case "click_video_texture":
				// Toggles the top views and the chat. The broadcast view is shown only if the top
				// views are now visible and a broadcast message is stored. The new state is then
				// saved in mIsVisibleInfoViews.
				mView.setTopViewsVisible(!mView.isTopViewsVisible());
				setChatFragmentVisible(!mView.isChatFragmentVisible());
				mView.setBroadcastMessageViewVisible(mView.isTopViewsVisible() && RxSendBird.getLastBroadcastMessage() != null);
				mIsVisibleInfoViews = mView.isTopViewsVisible();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DisplayUtil.hasNavigationBar(mView.getContext())) {
					mView.setNavigationBarVisible(mView.isTopViewsVisible());
				}
				break;
			case "hide_broadcast_view":
				mView.setBroadcastMessageViewVisible(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void initialize() {
		// With an empty type it shows the update alert and fetches nothing. With an AUTH type, a
		// logged-in user with a token fetches with auth, a logged-in user without a token goes to
		// the auth page, and a logged-out user gets the login dialog. Any other type uses the
		// plain fetch.
		if (TextUtils.isEmpty(mContents.getContentsType())) {
			mView.showUpdateAlert();
		} else if (mContents.getContentsType().contains(Contents.ContentsType.AUTH.getValue())) {
			if (MainApplication.isLogin()) {
				if (TextUtils.isEmpty(getAuthToken(mView.getContext()))) {
					requestAuthentication();
				} else {
					getContentsWithAuth();
				}
			} else {
				mView.openDialog(TYPE_DIALOG_LOGIN);
			}
		} else {
			getContents();
		}
	}

	@Override
	public void onSystemOptionChange(Uri uri) {
		// Only changes to the rotation setting re-apply the current card's shape type; other URIs
		// are ignored.
		if (uri.equals(mScreenRotationOption)) {
			mView.setOrientation(getShapeType(mCurrentPage));
		}
	}

	private void registerContentObserver() {
		if (mView.getContext() != null) {
			mView.getContext().getContentResolver().
					registerContentObserver(mScreenRotationOption, false, mView.getContentObserver());
		}
	}

	private void unregisterContentObserver() {
		if (mView.getContext() != null && mView.getContentObserver() != null) {
			mView.getContext().getContentResolver().unregisterContentObserver(mView.getContentObserver());
		}
	}

	@Override
	public void onClickEditorProfile() {
		User user = new User();
		user.setUid(mContents.getUid());
		mView.startEditorProfileActivity(user);
	}

	@Override
	public void onClickLinkMessage() {
		// A blank source URL makes this a no-op. Otherwise inner spaces are removed too, so " a
		// b.com " becomes "ab.com" before the referrer parameters are added.
		if (!TextUtils.isEmpty(getSourceUrl(mCurrentPage).trim())) {
			String referrerUrl = getSourceUrl(mCurrentPage)
					.trim()
					.replace(" ", "");
			referrerUrl = ReferrerBuilder_
					.getInstance_(mView.getContext())
					.makeReferrerLinkUrl(referrerUrl);
			mView.showWebBrowser(Utils.DefaultWebScheme(referrerUrl));
			CardLogTransporter.sendClickRefLog(mView.getContext(), mContents, mCurrentPage);
		}
	}

	@Override
	public void onPageChange(int page, int changeSource) {
		Log.d(TAG, "onPageChange: " + page);

		// A repeated callback for the same page is ignored, so logs are not sent twice. The
		// previous page's consume log is sent before the new page's log is set up.
		if (page != mCurrentPage) {
			mCurrentPage = page;
			mView.setLiveTitle(getCardTitle(mCurrentPage));
			setLinkMessage(mCurrentPage);

			try {
				mLiveLogTransporter.sendCardConsumeLog();
			} catch (IllegalStateException e) {
				Log.w(TAG, "onPageChange: " + e);
			}
			mLiveLogTransporter.setupCardConsumeLog(mView.getContext(), mContents, mCurrentPage);

			// Only a changeSource of 0 re-applies the orientation; any other value keeps the
			// current orientation.
			if (changeSource == 0) {
				mView.setOrientation(getShapeType(mCurrentPage));
			}
		}
	}

	@Override
	public void initOrientation() {
		mView.setOrientation(VideoPlayerView.ShapeType.VERTICAL.getValue());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Example: top views visible in portrait, then rotating to landscape saves true and hides
		// everything, and rotating back to portrait restores the top views, the chat and swiping
		// from that saved true.
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				mView.setTopViewsVisible(mIsVisibleInfoViews);
				setChatFragmentVisible(mIsVisibleInfoViews);
				mView.setViewPagerSwipeable(true);
				mView.setBroadcastMessageViewVisible((RxSendBird.getLastBroadcastMessage() != null && mIsVisibleInfoViews));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DisplayUtil.hasNavigationBar(mView.getContext())) {
					mView.setNavigationBarVisible(mView.isTopViewsVisible());
				}
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				mIsVisibleInfoViews = mView.isTopViewsVisible();
				mView.setTopViewsVisible(false);
				setChatFragmentVisible(false);
				mView.setViewPagerSwipeable(false);
				mView.setBroadcastMessageViewVisible(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DisplayUtil.hasNavigationBar(mView.getContext())) {
					mView.setNavigationBarVisible(false);
				}
				break;
		}
	}

	@Override
	public void onConfigurationCheck(int position) {
		// Positions other than the current page are ignored.
		if (position == mCurrentPage) {
			mView.setOrientation(getShapeType(mCurrentPage));
		}
	}

	@Override
	public void onClickMute(boolean isMute) {
		// The mute state goes out on the event bus; handleRxEvent in this class ignores these
		// names through its default branch.
		final String eventName = isMute ? "VIDEO_PLAYER_MUTE" : "VIDEO_PLAYER_UN_MUTE";
		RxEventBus.getInstance().send(new RxEvent(eventName));
	}

	@Override
	public void onClickShare() {
		// The share sheet hides the "my box" option. One ShareProvider, built with an empty
		// ContentsCommonExtraInfo, serves both copy-link and external-app sharing.
		if (mContents != null) {
			ShareManager manager = ShareManager.init(mView.getContext());
			ShareRecyclerViewAdapter adapter = new ShareRecyclerViewAdapter(manager.getShareApps());
			new AppShareBottomSheetDialog.Builder(mView.getContext())
					.setContainMyBox(false)
					.setShareItemClicked(new ShareCallbacks() {

						ShareProvider shareProvider = new ShareProvider(mView.getContext(), mContents, new ContentsCommonExtraInfo());

						@Override
						public void onSaveMyBox() {
							// ignore
						}

						@Override
						public void onCopyContentLink() {
							shareProvider.copyContentLink();
						}

						@Override
						public void onShareExternalApp(AppInfo appInfo) {
							shareProvider.appShareContentsInfomation(appInfo);
						}
					})
					.setShareRecyclerViewAdapter(adapter)
					.create()
					.show();
		}
	}

	@Override
	public void onAuthPageResult(int resultCode) {
		// RESULT_OK shows progress and fetches with the stored token; cancel or any other code
		// closes the screen.
		switch (resultCode) {
			case Activity.RESULT_OK:
				mView.openDialog(TYPE_DIALOG_PROGRESS);
				getContentsWithAuth();
				break;
			case Activity.RESULT_CANCELED:
			default:
				mView.finish();
				break;
		}
	}

	@Override
	public void onClickPositiveButton(DialogInterface dialog, int which) {
		// Only the login dialog has a positive action; other dialog types do nothing.
		switch (which) {
			case TYPE_DIALOG_LOGIN:
				mView.startLoginActivity();
				break;
		}
	}

	@Override
	public void onClickNegativeButton(DialogInterface dialog, int which) {
		switch (which) {
			case TYPE_DIALOG_LOGIN:
				mView.dismissDialog(dialog, which);
				break;
		}
	}

	@Override
	public void onBroadcastLinkClick(String url) {
		// Unlike onClickLinkMessage, the URL is passed on without trimming or removing spaces.
		final String referUrl = ReferrerBuilder_
				.getInstance_(mView.getContext())
				.makeReferrerLinkUrl(url);
		mView.showWebBrowser(Utils.DefaultWebScheme(referUrl));
		CardLogTransporter.sendClickRefLog(mView.getContext(), mContents, mCurrentPage);
	}

	@Override
	public void onClickBroadcastView() {
		mView.setBroadcastMessageViewVisible(false);
		RxSendBird.clearLastBroadcastMessage();
	}

	/**
	 * In initialize, an empty token leads to requestAuthentication instead of the authenticated
	 * fetch.
	 */
	private String getAuthToken(Context context) {
		return UserService.getInstance(context).getPersistUser().getAuthToken();
	}

	private String getSourceText(int position) {
		return mContents.getCardList().get(position).getSourceText();
	}

	private String getSourceUrl(int position) {
		return mContents.getCardList().get(position).getSourceUrl();
	}

	private int getShapeType(int position) {
		return mContents.getCardList().get(position).getShapeType();
	}

	private String getCardTitle(int position) {
		return mContents.getCardList().get(position).getDescription();
	}

	/**
	 * Emits at 0, 5, 10… minutes until DESTROY. Each tick fetches the extra info on the io
	 * scheduler and delivers its view count on the main thread.
	 */
	private Observable<Integer> getCurrentViewCount() {
		return Observable
				.interval(0, LOAD_INTERVAL_VIEW_COUNT_MINUTES, TimeUnit.MINUTES)
				.compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
				.observeOn(rx.schedulers.Schedulers.io())
				.map(aLong -> mContents.getContentsId().toString())
				.flatMap(contentId -> getContentsCommonExtraInfo(contentId))
				.map(extraInfo -> extraInfo.getViewCount())
				.observeOn(AndroidSchedulers.mainThread());
	}

	final Observable<ContentsCommonExtraInfo> getContentsCommonExtraInfo(final String contentId) {
		return RetrofitManager.getRestAdapter()
				.create(NewContentsService.class)
				.getContentsCountInfo(contentId);
	}

	private void getContents() {
		mView.openDialog(TYPE_DIALOG_PROGRESS);
		// Fetch on the network, drop non-video cards on the computation scheduler, then update on
		// the main thread; any error goes to handleException, which closes the screen.
		mSubscriptions.add(RetrofitManager
				.getRestAdapter()
				.create(NewContentsService.class)
				.getContentsLight(mContents.getContentsId().toString(), null)
				.observeOn(rx.schedulers.Schedulers.computation())
				.map(contents -> remainVideoCard(contents))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(contents -> updateContents(contents), throwable -> handleException(throwable)));
	}

	private void getContentsWithAuth() {
		mView.openDialog(TYPE_DIALOG_PROGRESS);
		mSubscriptions.add(RetrofitManager
				.getRestAdapter()
				.create(NewContentsService.class)
				.getContentsLightAuth(mContents.getContentsId().toString(), getAuthToken(mView.getContext()))
				.observeOn(rx.schedulers.Schedulers.computation())
				.map(contents -> remainVideoCard(contents))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(contents -> updateContents(contents), throwable -> handleException(throwable)));
	}

	/**
	 * Used for every fetch failure and for an empty video list: it logs, dismisses the progress
	 * dialog, shows a toast, clears the deeplink dispatcher and finishes the activity.
	 */
	final void handleException(Throwable throwable) {
		Log.e(TAG, TextUtils.isEmpty(throwable.getMessage()) ? "error getContents" : throwable.getMessage());
		mView.dismissDialog(null, 1);
		mView.showToast(mView.getContext().getString(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG));
		DeeplinkDispatcher.getInstance().clear();
		mView.finish();
	}

	private void requestAuthentication() {
		// On success it opens the auth page, whose result comes back through onAuthPageResult; a
		// failure only logs and finishes.
		mSubscriptions.add(RetrofitManager.getRestAdapter().create(NewContentsService.class)
				.getAuthPageInfo(mContents.getContentsId().toString())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(authPageInfo -> {
					mView.startAuthPageActivity(authPageInfo, mContents);
				}, throwable -> {
					Log.e(TAG, TextUtils.isEmpty(throwable.getMessage()) ? "error requestAuthentication()" : throwable.getMessage());
					mView.finish();
				}));
	}

	/**
	 * Filters the list in place and returns the same object, so [VIDEO, IMAGE, VIDEO] becomes
	 * [VIDEO, VIDEO]. Using the iterator's remove avoids the ConcurrentModificationException a
	 * list remove inside the loop would raise.
	 */
	final Contents remainVideoCard(Contents contents) {
		Iterator cardIterator = contents.getCardList().iterator();

		while (cardIterator.hasNext()) {
			Card card = (Card) cardIterator.next();
			if (!"VIDEO".equals(card.getCardType())) {
				cardIterator.remove();
			}
		}

		return contents;
	}

	final void updateContents(Contents contents) {
		// No video cards after filtering is treated like a failed fetch.
		if (contents.getCardList().isEmpty()) {
			handleException(new IllegalStateException("no video cards"));
			return;
		}
		// The refresh path keeps mCurrentPage and rebinds only when the cards differ. The
		// first-load path binds the fragments, starts both logs and begins the view-count polling.
		if (mIsHlsEnded) {
			mIsHlsEnded = false;
			if (isContentsChanged(contents)) {
				mContents = contents;
				mView.refreshFragments(mContents, mCurrentPage);
				bindContentsToViews();
			}
		} else {
			mContents = contents;
			mView.bindFragments(mContents);
			bindContentsToViews();

			mLiveLogTransporter.setupCardConsumeLog(mView.getContext(), mContents, mCurrentPage);
			mLiveLogTransporter.setupChatExposureLog(mView.getContext(), mContents, mCurrentPage);

			Subscription subscription = getCurrentViewCount()
					.subscribe(
							mView::setViewCount,
							throwable -> throwable.printStackTrace()
					);
			mSubscriptions.add(subscription);
		}
		// Runs in both branches, so the progress dialog also closes when a refresh finds nothing
		// changed.
		mView.dismissDialog(null, 1);
	}

	/**
	 * Example: three cards against three with equal URLs at each index gives false, while three
	 * against two gives true without comparing any URLs.
	 */
	private boolean isContentsChanged(Contents contents) {
		boolean result = false;

		if (mContents.getCardList().size() == contents.getCardList().size()) {
			for (int i = 0; i < mContents.getCardList().size(); i++) {
				if (!mContents.getCardList().get(i).getUrl().equals(contents.getCardList().get(i).getUrl())) {
					result = true;
					break;
				}
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Title, orientation and link always come from card 0, whatever mCurrentPage is.
	 */
	private void bindContentsToViews() {
		mView.setEditorProfile(ImageBaseService.getInstance().getFullUserPhotoUrl(mContents.getUploaderPhoto()));
		mView.setEditorName(mContents.getUploaderName());
		mView.setEditorCertificationIcon(ImageBaseService.getInstance().getFullImageUrl(mContents.getBadgeUrl()));
		mView.setLiveTitle(getCardTitle(0));
		mView.setOrientation(getShapeType(0));
		setLinkMessage(0);
	}

	private void setLinkMessage(int position) {
		String linkMessage = getSourceText(position);
		// An empty source text hides the link first and then clears it; a non-empty one sets the
		// text before showing it.
		if (TextUtils.isEmpty(linkMessage)) {
			mView.setLinkMessageVisible(false);
			mView.setLinkMessageText("");
		} else {
			mView.setLinkMessageText(linkMessage);
			mView.setLinkMessageVisible(true);
		}
	}

	/**
	 * Showing the chat starts the exposure log; hiding it sends that log, swallowing an
	 * IllegalStateException, and then sends the exit-chat log.
	 */
	private void setChatFragmentVisible(boolean visible) {
		mView.setChatFragmentVisible(visible);

		if (visible) {
			mLiveLogTransporter.setupChatExposureLog(mView.getContext(), mContents, mCurrentPage);
		} else {
			try {
				mLiveLogTransporter.sendChatExposureLog();
			} catch (IllegalStateException e) {
				Log.w(TAG, "setChatFragmentVisible: " + e);
			}
			mLiveLogTransporter.sendExitChatLog(mView.getContext(), mContents, mCurrentPage);
		}
	}
}
