/*
 * Loads a live content from the server, keeps only its video cards, binds uploader and card
 * details to the view and polls the view count every five minutes. Control starts at initialize(),
 * which picks a plain load, an authenticated load, an auth-page request or a login dialog from the
 * contents type and login state. Both loads end in updateContents, and load failures end in
 * handleException, which closes the screen. Stream subscriptions share mSubscriptions, which
 * onDestroy cancels together before dropping the view. Page, orientation, bus and chat events
 * toggle overlay visibility and start or send the log records held in mLiveLogTransporter, and
 * mCurrentPage selects the card throughout.
 */
package ralbezo.newpiki.module.component.content.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.livechat.LiveChatEvent;
import ralbezo.newpiki.model.livechat.LiveChatManager;
import ralbezo.newpiki.module.util.log.CardLogTransporter;
import ralbezo.newpiki.module.util.log.LiveLogTransporter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.bus.RxEvent;
import ralbezo.newpiki.utils.bus.RxEventBus;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.share.ReferrerBuilder_;
import ralbezo.newpiki.utils.share.ShareManager;
import ralbezo.newpiki.utils.share.ShareProvider;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.share.AppShareBottomSheetDialog;
import ralbezo.newpiki.view.share.ShareCallbacks;
import ralbezo.newpiki.view.share.ShareRecyclerViewAdapter;

public class LiveContentPresenterImpl implements LiveContentPresenter {

	public static final String TAG = "LiveContentPresenterImpl";

	/**
	 * Poll period for the view count; the first fetch fires at once because the interval's initial
	 * delay is 0.
	 */
	private static final int LOAD_INTERVAL_VIEW_COUNT_MINUTES = 5;

	public View mView;
	public Contents mContents;
	public LiveLogTransporter mLiveLogTransporter;
	/**
	 * Index into the card list of the page shown; the per-page getters, the log calls and the link
	 * and orientation handlers all read it.
	 */
	public int mCurrentPage = 0;
	/**
	 * Top-view visibility saved when entering landscape, which forces the overlays hidden, and
	 * restored on return to portrait; the video-tap toggle also updates it.
	 */
	public boolean mIsVisibleInfoViews;
	public CompositeSubscription mSubscriptions;
	/**
	 * Uri of the system auto-rotate setting; it is observed while resumed, and
	 * onSystemOptionChange compares changes against it.
	 */
	public Uri mScreenRotationOption;
	/**
	 * Set by the HLS-ended bus event before initialize() reloads, so that updateContents refreshes
	 * in place instead of binding from scratch; updateContents clears it.
	 */
	public boolean mIsHlsEnded = false;
	/**
	 * Live chat subscription kept apart from mSubscriptions because it spans onStart to onStop,
	 * not the whole activity life.
	 */
	public Subscription mSendBirdSubscriber;

	/**
	 * Read only by onClickShare, for its previous view count.
	 */
	public LiveContentActivity liveContentActivity;
	
	/**
	 * Subscribes to the event bus right away, so bus events can arrive before initialize() has
	 * loaded any contents.
	 */
	public LiveContentPresenterImpl( View view, Contents contents, LiveContentActivity activity) {
		this.mView = view;
		this.mContents = contents;
		this.liveContentActivity = activity;

		mIsVisibleInfoViews = mView.isTopViewsVisible();
		this.mLiveLogTransporter = new LiveLogTransporter();
		mScreenRotationOption = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);

		mSubscriptions = new CompositeSubscription();
		initRxEventHandler();
	}

	/**
	 * Binds the header from card 0 (title, shape and link message) whatever mCurrentPage is. It
	 * needs a non-empty card list, which updateContents checks before calling it.
	 */
	private void bindContentsToViews() {
		mView.setEditorProfile(ImageBaseService.getInstance().getFullUserPhotoUrl(mContents.getUploaderPhoto()));
		mView.setEditorName(mContents.getUploaderName());
		mView.setEditorCertificationIcon(ImageBaseService.getInstance().getFullImageUrl(mContents.getBadgeUrl()));
		mView.setLiveTitle(getCardTitle(0));
		mView.setOrientation(getShapeType(0));
		setLinkMessage(0);
	}

	/**
	 * The interval tick is ignored; each tick maps to the current contents id, so a replaced
	 * mContents is used at the next poll.
	 */
	private String getContentsIdString(Long aLong) {
		return mContents.getContentsId().toString();
	}

	/**
	 * Shows the banner only in portrait, and only while the top views or the chat activity are
	 * visible; it never hides it. It runs as the Action passed along with a broadcast message.
	 */
	private void showBroadcastMessageInPortrait() {
		Configuration configuration = mView.getContext().getResources().getConfiguration();

		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mView.isTopViewsVisible()) {
				mView.setBroadcastMessageViewVisible(true);
			} else if (mView.isLiveChatActivityVisible()) {
				mView.setBroadcastMessageViewVisible(true);
			}
		}
	}

	/**
	 * An empty token makes initialize() request the auth page instead of loading with auth.
	 */
	private String getAuthToken(Context context) {
		UserService userService = UserService.getInstance(context);
		User user = userService.getPersistUser();
		return user.getAuthToken();
	}

	private String getCardTitle(int index) {
		return mContents.getCardList().get(index).getDescription();
	}

	/**
	 * The response has its non-video cards stripped on a computation thread, then reaches
	 * updateContents or handleException on the main thread. Adding the request to mSubscriptions
	 * lets onDestroy cancel it while in flight.
	 */
	private void getContents() {

		mView.openDialog(TYPE_DIALOG_PROGRESS);
		mSubscriptions.add(RetrofitManager.getRestAdapter()
			.create(PikiServerApi.class)
			.getContentsLight(mContents.getContentsId().toString(), null)
			.observeOn(Schedulers.computation())
			.map(this::remainVideoCard)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
					this::updateContents,
				this::handleException
			));
	}

	private Observable<ContentsCommonExtraInfo> getContentsCommonExtraInfo(String contentsId) {
		return RetrofitManager.getRestAdapter()
			.create(PikiServerApi.class)
			.getContentsCountInfo(contentsId);
	}

	/**
	 * Same pipeline as getContents, but the request carries the persisted user's auth token.
	 */
	private void getContentsWithAuth() {
		mView.openDialog(TYPE_DIALOG_PROGRESS);
		mSubscriptions.add(RetrofitManager.getRestAdapter()
			.create(PikiServerApi.class)
			.getContentsLightAuth(mContents.getContentsId().toString(), getAuthToken(mView.getContext()))
			.observeOn(Schedulers.computation())
			.map(this::remainVideoCard)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this::updateContents, this::handleException));
	}

	/**
	 * Emits the view count at 0, 5, 10 … minutes until DESTROY. Each tick fetches the count info
	 * on an io thread and delivers only the count on the main thread.
	 */
	private Observable<Integer> getCurrentViewCount() {
		return Observable.interval(0, LOAD_INTERVAL_VIEW_COUNT_MINUTES, TimeUnit.MINUTES)
					.compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), ActivityEvent.DESTROY))
					.observeOn(Schedulers.io())
					.map(this::getContentsIdString)
					.flatMap(this::getContentsCommonExtraInfo)
					.map(ContentsCommonExtraInfo::getViewCount)
					.observeOn(AndroidSchedulers.mainThread());
	}

	private int getShapeType(int index) {
		return mContents.getCardList().get(index).getShapeType();
	}

	private String getSourceText(int index) {
		return mContents.getCardList().get(index).getSourceText();
	}

	private String getSourceUrl(int index) {
		return mContents.getCardList().get(index).getSourceUrl();
	}

	/**
	 * Serves both network errors and the empty-card case from updateContents: it dismisses the
	 * progress dialog, shows a toast, clears the pending deeplink and closes the screen.
	 */
	private void handleException(Throwable throwable) {
		Log.e(TAG, TextUtils.isEmpty(throwable.getMessage()) ? "error getContents" : throwable.getMessage());
		mView.dismissDialog(null, TYPE_DIALOG_PROGRESS);
		mView.showToast(mView.getContext().getString(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG));

		DeeplinkDispatcher.getInstance().clear();

		mView.finish();
	}

	private void handleRxEvent(RxEvent event) {
		switch (event.getEvent()) {
			// A tap on the video toggles the top views and the chat fragment together. The banner
			// shows only if the top views are now visible and a broadcast message is stored. The
			// new visibility is saved for orientation restores, and on API 19+ the navigation bar
			// follows it where the device has one.
			case "click_video_texture":
				mView.setTopViewsVisible(!mView.isTopViewsVisible());
				setChatFragmentVisible(! mView.isChatFragmentVisible());
				mView.setBroadcastMessageViewVisible(mView.isTopViewsVisible() && LiveChatManager.getLastBroadcastMessage() != null);
				mIsVisibleInfoViews = mView.isTopViewsVisible();
				if(Build.VERSION.SDK_INT >= 19) {
					if (DisplayUtil.hasNavigationBar(mView.getContext())) {
						mView.setNavigationBarVisible(mView.isTopViewsVisible());
					}
				}
				break;
			case "hide_broadcast_view":
				mView.setBroadcastMessageViewVisible(false);
				break;
			// Reloads through initialize(); with the flag set, updateContents only refreshes when
			// the card urls changed.
			case "hls_ended_event":
				mIsHlsEnded = true;
				initialize();
		}
	}

	/**
	 * NOTI sets the banner text along with an action that shows it only in portrait. ROOM_DELETE
	 * first asks the chat activity to finish over the bus, if it is visible, then shows the
	 * chat-finished dialog.
	 */
	private void handleSendBirdEvent(LiveChatEvent liveChatEvent) {
		switch (liveChatEvent.getType()) {
			case NOTI:
				mView.setBroadcastMessageText(liveChatEvent.getMessage(), () -> showBroadcastMessageInPortrait());
				break;
			case ROOM_DELETE:
				if (mView.isLiveChatActivityVisible()) {
					RxEventBus.getInstance().send(new RxEvent("live_content_activity_finish"));
				}

				mView.showChatFinishDialog();
				break;
		}
	}

	/**
	 * Listens to the app-wide bus until DESTROY and handles events on the main thread; errors are
	 * only printed.
	 */
	private void initRxEventHandler() {
		Subscription subscriber = RxEventBus.getInstance().toObservable()
				.compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), ActivityEvent.DESTROY))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						this::handleRxEvent,
						Throwable::printStackTrace
				);

		mSubscriptions.add(subscriber);
	}

	/**
	 * Compares card count, then the urls at each index in order. For example, urls [a,b] against
	 * [a,c] is changed; [a,b] against [a,b] is unchanged even if other card fields differ.
	 */
	private boolean isContentsChanged(Contents contents) {
		if (mContents.getCardList().size() != contents.getCardList().size()) {
			return true;
		}

		for (int i = 0; i < mContents.getCardList().size(); i++) {
			if (! mContents.getCardList().get(i).getUrl().equals(contents.getCardList().get(i).getUrl())) {
				return true;
			}
		}

		return false;
	}

	private void startAuthPage(AuthPageInfo authPageInfo) {
		mView.startAuthPageActivity(authPageInfo, mContents);
	}

	/**
	 * Closes the screen without dismissing a dialog or showing a toast.
	 */
	private void handleAuthError(Throwable throwable) {
		Log.e(TAG, TextUtils.isEmpty(throwable.getMessage()) ? "error requestAuthentication()" : throwable.getMessage());
		mView.finish();
	}

	/**
	 * Passing false means only the exact auto-rotate uri is watched, not descendant uris. This
	 * pairs with unregisterContentObserver in onPause.
	 */
	private void registerContentObserver() {
		if (mView.getContext() == null) return;

		mView.getContext()
				.getContentResolver()
				.registerContentObserver(mScreenRotationOption, false, mView.getContentObserver());
	}

	/**
	 * Mutates the given list in place through the iterator, keeping only cards whose type is
	 * exactly "VIDEO". For example, [VIDEO, IMAGE, VIDEO] leaves 2 cards, and a card with a null
	 * type is removed.
	 */
	private Contents remainVideoCard(Contents contents) {
		for (Iterator<Card> iterator = contents.getCardList().iterator(); iterator.hasNext(); ) {
			Card card = iterator.next();

			if (!"VIDEO".equals(card.getCardType())) {
				iterator.remove();
			}
		}

		return contents;
	}

	/**
	 * Fetches the auth page info and opens the auth page activity; its result comes back through
	 * onAuthPageResult.
	 */
	private void requestAuthentication() {
		mSubscriptions.add(RetrofitManager.getRestAdapter()
				.create(PikiServerApi.class)
				.getAuthPageInfo(mContents.getContentsId().toString())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::startAuthPage, this::handleAuthError));
	}

	/**
	 * Showing starts a chat exposure record for the current page. Hiding sends the pending record,
	 * and an IllegalStateException from that send is logged and swallowed, so the exit-chat log is
	 * still sent.
	 */
	private void setChatFragmentVisible(boolean visibility) {

		mView.setChatFragmentVisible(visibility);

		if (visibility) {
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

	/**
	 * Null or empty source text hides and clears the link message; otherwise the text is set
	 * before the view is shown.
	 */
	private void setLinkMessage(int index) {
		String sourceText = getSourceText(index);
		if (TextUtils.isEmpty(sourceText)) {
			mView.setLinkMessageVisible(false);
			mView.setLinkMessageText("");
		} else {
			mView.setLinkMessageText(sourceText);
			mView.setLinkMessageVisible(true);
		}
	}

	private void unregisterContentObserver() {
		if (mView.getContext() == null || mView.getContentObserver() == null) return;

		mView.getContext().getContentResolver().unregisterContentObserver(mView.getContentObserver());
	}

	/**
	 * A list left empty by the video filter is treated as a failure. After an HLS end, contents
	 * are replaced and fragments refreshed at mCurrentPage only when card urls changed, with no
	 * new logs or poll. A first load binds the fragments and header, starts the consume and
	 * exposure logs and starts the view-count poll. The progress dialog is dismissed on both
	 * paths.
	 */
	private void updateContents(Contents contents) {
		if (contents.getCardList().isEmpty()) {
			handleException(new IllegalStateException("no video cards"));
			return;
		}
		if (mIsHlsEnded) {
			mIsHlsEnded = false;

			if (isContentsChanged(contents)) {
				mContents = contents;
				mView.refreshFragments(contents, mCurrentPage);
				bindContentsToViews();
			}
		} else {
			mContents = contents;
			mView.bindFragments(contents);

			bindContentsToViews();

			mLiveLogTransporter.setupCardConsumeLog(mView.getContext(), mContents, mCurrentPage);
			mLiveLogTransporter.setupChatExposureLog(mView.getContext(), mContents, mCurrentPage);

			// The poll subscription also joins mSubscriptions, so onDestroy stops it.
			Subscription subscriber = getCurrentViewCount().subscribe(
					mView::setViewCount,
					Throwable::printStackTrace
			);

			mSubscriptions.add(subscriber);
		}

		mView.dismissDialog(null, TYPE_DIALOG_PROGRESS);
	}

	@Override
	public void initOrientation() {
		// Gives a vertical orientation before any card's shape type is known.
		mView.setOrientation(VideoPlayerView.ShapeType.VERTICAL.getValue());
	}

	@Override
	public void initialize() {
		if (TextUtils.isEmpty(mContents.getContentsType())) {
			mView.showUpdateAlert();
		} else {
			if (mContents.getContentsType().contains(Contents.ContentsType.AUTH.getValue())) {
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
	}

	@Override
	public void onAuthPageResult(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			mView.openDialog(TYPE_DIALOG_PROGRESS);
			getContentsWithAuth();
		} else {
			mView.finish();
		}
	}

	@Override
	public void onBroadcastLinkClick(String url) {
		// Wraps the url in a referrer link with a default web scheme, then logs the click against
		// the current page.
		mView.showWebBrowser(Utils.DefaultWebScheme(ReferrerBuilder_.getInstance_(mView.getContext()).makeReferrerLinkUrl(url)));
		CardLogTransporter.sendClickRefLog(mView.getContext(), mContents, mCurrentPage);
	}

	@Override
	public void onClickBroadcastView() {
		// Clearing the stored message keeps later taps and portrait restores from showing the
		// banner again.
		mView.setBroadcastMessageViewVisible(false);
		LiveChatManager.clearLastBroadcastMessage();
	}

	@Override
	public void onClickEditorProfile() {
		User user = new User();
		// The profile screen receives a User carrying only the uploader's uid.
		user.setUid(mContents.getUid());

		mView.startEditorProfileActivity(user);
	}

	@Override
	public void onClickLinkMessage() {
		// A blank url is ignored. Otherwise it is trimmed and inner spaces removed, e.g. " a b.com
		// " becomes "ab.com", before the referrer wrapping.
		if (! TextUtils.isEmpty(getSourceUrl(mCurrentPage).trim())) {
			String refUrl = getSourceUrl(mCurrentPage).trim().replace(" ", "");
			mView.showWebBrowser(Utils.DefaultWebScheme(ReferrerBuilder_.getInstance_(mView.getContext()).makeReferrerLinkUrl(refUrl)));
			CardLogTransporter.sendClickRefLog(mView.getContext(), mContents, mCurrentPage);
		}
	}

	@Override
	public void onClickMute(boolean isMute) {
		// The mute state reaches the player only as a bus event.
		String key = isMute ? "VIDEO_PLAYER_MUTE" : "VIDEO_PLAYER_UN_MUTE";
		RxEventBus.getInstance().send(new RxEvent(key));
	}

	@Override
	public void onClickNegativeButton(DialogInterface dialog, int type) {
		// Only the login dialog reacts: negative dismisses it, positive opens login. Other dialog
		// types are ignored.
		if(type == TYPE_DIALOG_LOGIN) {
			mView.dismissDialog(dialog, type);
		}
	}

	@Override
	public void onClickPositiveButton(DialogInterface dialog, int type) {
		if(type == TYPE_DIALOG_LOGIN) {
			mView.startLoginActivity();
		}
	}

	@Override
	public void onClickShare() {
		if(mContents == null) {
			return;
		}

		/*
		첫진입시에는 Decription이 contents에는 설정이 안되어있기 때문에 카드에서 가져오도록 수정한다.
		 */
		if (TextUtils.isEmpty(mContents.getDescription())) {
			mContents.setDescription(mContents.getCardList().get(0).getDescription());
		}

		// The shared view count comes from the activity's previous count, not from a new fetch.
		ContentsCommonExtraInfo commonExtraInfo = new ContentsCommonExtraInfo();
		commonExtraInfo.setViewCount(liveContentActivity.mPrevViewCount);

		final ShareRecyclerViewAdapter shareRecyclerViewAdapter = new ShareRecyclerViewAdapter(ShareManager.init(mView.getContext()).getShareApps());
		AppShareBottomSheetDialog.Builder shareBuilder = new AppShareBottomSheetDialog.Builder(mView.getContext())
				.setContainMyBox(false)
				.setShareItemClicked(new ShareCallbacks() {
					// One provider per dialog, shared by the copy-link and external-app callbacks;
					// saving to My Box is turned off and does nothing.
					public ShareProvider shareProvider = new ShareProvider(mView.getContext(), mContents, commonExtraInfo);
					@Override
					public void onCopyContentLink() {
						shareProvider.copyContentLink();
					}

					@Override
					public void onSaveMyBox() { }

					@Override
					public void onShareExternalApp(AppInfo appInfo) {
						shareProvider.appShareContentsInfomation(appInfo);
					}
				}).setShareRecyclerViewAdapter(shareRecyclerViewAdapter);
		AppShareBottomSheetDialog shareDialog = shareBuilder.create();
		shareDialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int APIVersion = Build.VERSION.SDK_INT;
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				mView.setTopViewsVisible(mIsVisibleInfoViews);
				setChatFragmentVisible(mIsVisibleInfoViews);
				mView.setViewPagerSwipeable(true);
				boolean visible = LiveChatManager.getLastBroadcastMessage() != null && mIsVisibleInfoViews;
				mView.setBroadcastMessageViewVisible(visible);
				if(APIVersion >= 19) {
					if (DisplayUtil.hasNavigationBar(mView.getContext())) {
						mView.setNavigationBarVisible(mView.isTopViewsVisible());
					}
				}
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				// Must be read before the top views are hidden, or the saved value would always be
				// false.
				mIsVisibleInfoViews = mView.isTopViewsVisible();
				mView.setTopViewsVisible(false);
				setChatFragmentVisible(false);
				mView.setViewPagerSwipeable(false);
				mView.setBroadcastMessageViewVisible(false);
				if(APIVersion >= 19) {
					if (DisplayUtil.hasNavigationBar(mView.getContext())) {
						mView.setNavigationBarVisible(false);
					}
				}
				break;
		}
	}

	@Override
	public void onConfigurationCheck(int position) {
		if (position == mCurrentPage) {
			mView.setOrientation(getShapeType(position));
		}
	}

	@Override
	public void onDestroy() {
		LiveChatManager.clearLastBroadcastMessage();
		mSubscriptions.unsubscribe();
		mView = null;
	}

	@Override
	public void onPageChange(int position, int state) {
		Log.d(TAG, "onPageChange: " + position + "");

		if (position == mCurrentPage) {
			return;
		} else {
			mCurrentPage = position;
		}

		mView.setLiveTitle(getCardTitle(position));
		setLinkMessage(position);
		try {
			mLiveLogTransporter.sendCardConsumeLog();
		} catch (IllegalStateException e) {
			Log.w(TAG, "onPageChange: " + e);
		}
		mLiveLogTransporter.setupCardConsumeLog(mView.getContext(), mContents, mCurrentPage);

		// Orientation changes only when the pager is idle; other states keep the current one.
		switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				mView.setOrientation(getShapeType(position));
				break;
		}
	}

	@Override
	public void onPause() {
		unregisterContentObserver();
	}
	
	@Override
	public void onResume() {
		if(Build.VERSION.SDK_INT >= 19) {
			if (DisplayUtil.hasNavigationBar(mView.getContext())) {
				mView.setNavigationBarVisible(mView.isTopViewsVisible());
			}
		}
		
		registerContentObserver();
	}


	@Override
	public void onStart() {
		mSendBirdSubscriber = LiveChatManager.getObservable()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						this::handleSendBirdEvent,
						Throwable::printStackTrace
				);

		if (! (mContents.getCardList() == null || mContents.getCardList().isEmpty())) {
			mLiveLogTransporter.setupCardConsumeLog(mView.getContext(), mContents, mCurrentPage);
			if (mView.isTopViewsVisible()) {
				mLiveLogTransporter.setupChatExposureLog(mView.getContext(), mContents, mCurrentPage);
			}
		}

		if (LiveChatManager.getLastBroadcastMessage() == null) {
			mView.setBroadcastMessageViewVisible(false);
		}
	}

	@Override
	public void onStop() {
		mSendBirdSubscriber.unsubscribe();
		try {
			mLiveLogTransporter.sendCardConsumeLog();
			mLiveLogTransporter.sendChatExposureLog();
			mLiveLogTransporter.sendExitChatLog(mView.getContext(), mContents, mCurrentPage);
		} catch (IllegalStateException e) {
			Log.w(TAG, "onStop: " + e);
		}
	}

	@Override
	public void onSystemOptionChange(Uri changedUri) {
		if (changedUri.equals(mScreenRotationOption)) {
			mView.setOrientation(getShapeType(mCurrentPage));
		}
	}
}
