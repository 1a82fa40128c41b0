/*
 * Hosts a live broadcast screen made of a swipeable video pager and a chat panel, acting as the
 * view side of LiveContentPresenter. Callers start it through the static helpers, which put a
 * Contents object and an inflow path into the intent. onCreate binds views, builds
 * LiveContentPresenterImpl from that Contents and calls initialize, after which the presenter
 * drives the screen through the View methods here. onStart through onDestroy forward to the
 * presenter, then to MainApplication, before the superclass runs. Clicks, page changes, system
 * setting changes and activity results are passed back to the presenter.
 */
package ralbezo.newpiki.module.component.content.live;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import rx.android.schedulers.AndroidSchedulers;

import java.util.Iterator;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.AuthPageActivity;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.livechat.ChatMessage;
import ralbezo.newpiki.model.livechat.LiveChatManager;
import ralbezo.newpiki.model.livechat.LiveChatUser;
import ralbezo.newpiki.module.common.Action;
import ralbezo.newpiki.module.common.widget.SlideDownLayout;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.bus.RxEventBus;
import ralbezo.newpiki.utils.glide.CircularTransform;
import ralbezo.newpiki.utils.network.NewContentsService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.share.ReferrerBuilder_;
import ralbezo.newpiki.view.SwipeControlViewPager;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.slidingtab.SlidingTabLayout;
import ralbezo.newpiki.view.text.LinkTextUtils;

public class LiveContentActivity extends BaseRxAppCompatActivity implements LiveContentPresenter.View {

	private static final String TAG = LiveContentActivity.class.getSimpleName();

	public static final int REFRESH_INTERVAL_SEC = 30;
	public static final int TEMP_VIDEO_DURATION_SEC = 5;

	/**
	 * Request code for AuthPageActivity; onActivityResult routes only this code to the presenter.
	 */
	private static final int AGE_AUTH_REQUEST_CODE = 1;
	/**
	 * Length of the view count roll-up animation, in milliseconds.
	 */
	private static final int VIEWCOUNT_ANI_DURATION = 2500;

	@BindView(R.id.slide_down_layout)	SlideDownLayout mSlideDownLayout;
	@BindView(R.id.live_title) TextView mTitleText;
	@BindView(R.id.live_view_count) TextView mViewCountText;
	@BindView(R.id.live_mute) ImageButton mMuteBtn;
	@BindView(R.id.slidingTabLayout) SlidingTabLayout mSlidingTabLayout;
	@BindView(R.id.live_top_layout) View mTopLayout;
	@BindView(R.id.live_link_message) TextView mLinkMessage;
	@BindView(R.id.editor_name) TextView mEditorName;
	@BindView(R.id.editor_profile) ImageView mEditorProfile;
	@BindView(R.id.live_metaphor) ImageView mLiveMetaphor;
	@BindView(R.id.editor_certificated) ImageView mEditorCertificatedIcon;
	@BindView(R.id.video_chat_fragment_container) View mChatFragmentContainer;
	@BindView(R.id.chat_broadcast_message) TextView mBroadcastView;

	LiveContentPresenter mPresenter;
	LivePlayPagerCommonFragment mLivePlayPagerFragment;

	/**
	 * Replaced on every title change; the previous set is cancelled first so only one fade runs at
	 * a time.
	 */
	AnimatorSet mAnimatorSet = new AnimatorSet();

	ContentObserver mSystemOptionObserver;
	/**
	 * Read once in onCreate; the value "DISCOVER" enables slide-down closing and turns off the
	 * exit transition in finish.
	 */
	String mInflowPath;
	/**
	 * Last target passed to setViewCount, used as the starting value of the next count animation.
	 */
	int mPrevViewCount = 0;
	/**
	 * Set by the presenter; while true, onStart skips the analytics event.
	 */
	boolean mIsVisibleChatActivity;

	/**
	 * Loads contents, keeps only its VIDEO cards, opens the screen with them and then runs
	 * onStartCompleted on the main thread. If the request fails the error is only printed, so
	 * neither the activity nor onStartCompleted runs.
	 */
	public static void startActivity(Context context, String inflowPath, Runnable onStartCompleted) {
		NewContentsService service = RetrofitManager.getRestAdapter().create(NewContentsService.class);
		// The card filtering runs on the computation scheduler, so the list is edited off the main
		// thread.
		service.getContentsLight(String.valueOf(166066), null)
				.observeOn(rx.schedulers.Schedulers.computation())
				.map(contents -> {
					// Cards are removed through the iterator, which avoids the
					// ConcurrentModificationException a removal inside a for-each loop would
					// raise; for example [VIDEO, other, VIDEO] becomes [VIDEO, VIDEO].
					Iterator<Card> it = contents.getCardList().iterator();
					while (it.hasNext()) {
						if (!"VIDEO".equals(it.next().getCardType())) {
							it.remove();
						}
					}
					return contents;
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(contents -> {
							Intent intent = new Intent(context, LiveContentActivity.class);
							intent.putExtra("contents", contents);
							intent.putExtra("inflowPath", inflowPath);
							context.startActivity(intent);
							onStartCompleted.run();
						},
						throwable -> throwable.printStackTrace());
	}

	public static void startActivity(Context context, Contents contents, String inflowPath) {
		context.startActivity(getIntent(context, contents, inflowPath));
	}

	public static void startActivityForResult(Activity activity, Contents contents, String inflowPath, int requestCode) {
		activity.startActivityForResult(getIntent(activity, contents, inflowPath), requestCode);
	}

	/**
	 * The extra keys "contents" and "inflowPath" must match the keys read in onCreate and
	 * getContentsFromIntent.
	 */
	private static Intent getIntent(Context context, Contents contents, String inflowPath) {
		Intent intent = new Intent(context, LiveContentActivity.class);
		intent.putExtra("contents", contents);
		intent.putExtra("inflowPath", inflowPath);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before ButterKnife.bind so that the bound ids exist.
		setContentView(R.layout.activity_live_content);

		initWindowParams();
		ButterKnife.bind(this);

		// Read before initViews, which branches on it.
		mInflowPath = getIntent().getStringExtra("inflowPath");

		initViews();

		// Created after binding, so every View method below already has its views when the
		// presenter calls it.
		mPresenter = new LiveContentPresenterImpl(this, getContentsFromIntent(), this);
		mPresenter.initialize();

		getMainApplication().onActivityCreated(this, savedInstanceState);
	}

	private void sendGALog() {
		GATrackerService.getInstance(this).sendEventAppIn2GA("AOS_live_main");
	}

	@Override
	protected void onStart() {
		mPresenter.onStart();
		getMainApplication().onActivityStarted(this);
		if (!mIsVisibleChatActivity) {
			sendGALog();
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		mPresenter.onResume();
		getMainApplication().onActivityResumed(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		mPresenter.onPause();
		getMainApplication().onActivityPaused(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		mPresenter.onStop();
		getMainApplication().onActivityStopped(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mPresenter.onDestroy();
		getMainApplication().onActivityDestroyed(this);
		RxEventBus.getInstance().release();
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// For the DISCOVER inflow the exit animation is replaced with none;
		// overridePendingTransition must follow finish to apply to this exit.
		if ("DISCOVER".equals(mInflowPath)) {
			overridePendingTransition(0, 0);
		}
	}

	private MainApplication getMainApplication() {
		return (MainApplication) getApplication();
	}

	private void initViews() {
		// Shows 0 until the first setViewCount, whose animation also starts from 0 through
		// mPrevViewCount.
		mViewCountText.setText(String.format(getString(R.string.LIVE_VIEW_COUNT), 0));
		// Selected means sound on, so it is the inverse of the stored mute status.
		mMuteBtn.setSelected(!Setting.getVideoMuteStatus(getContext()));

		mSlidingTabLayout.setNoneTabView(R.layout.view_empty);
		// Tabs cannot be clicked, so pages change only by swiping or through setCurrentItem.
		mSlidingTabLayout.setTabClickable(false);
		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each selection goes to the presenter with the current scroll state and to the
				// chat fragment if one exists, then logs an analytics event.
				mPresenter.onPageChange(position, mSlidingTabLayout.getScrollState());
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(LiveChatViewFragment.TAG);
				if (fragment != null) {
					((LiveChatViewFragment)fragment).onPageSelected(position);
				}
				sendGALog();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// IDLE asks the presenter to check orientation for the page that settled, and
				// DRAGGING resets orientation as a swipe begins; SETTLING is ignored.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					mPresenter.onConfigurationCheck(mSlidingTabLayout.getViewPager().getCurrentItem());
				} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					mPresenter.initOrientation();
				}
			}
		});

		((AnimationDrawable)mLiveMetaphor.getDrawable()).start();

		// Slide-down dismissal is used only for the DISCOVER inflow; otherwise the layout is
		// disabled.
		if ("DISCOVER".equals(mInflowPath)) {
			mSlideDownLayout.setOnSlideDownListener(() -> finish());
		} else {
			mSlideDownLayout.setEnabled(false);
		}
	}

	private void initWindowParams() {
		// The window fills the screen and keeps the display on while this activity is shown.
		getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void bindFragments(Contents contents) {
		mLivePlayPagerFragment = getLivePlayFragment(contents);
		// The chat fragment is added with a tag so that onPageSelected and onBackPressed can find
		// it.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.video_pager_fragment_container, mLivePlayPagerFragment)
				.replace(R.id.video_chat_fragment_container,
						LiveChatViewFragment.newInstance(this, contents), LiveChatViewFragment.TAG)
				.commit();

		// A first binding always starts on page 0.
		setOnViewPagerListener(0);
	}

	@Override
	public void refreshFragments(Contents contents, int position) {
		// The old pager fragment's receiver is unregistered before that fragment is replaced.
		if (mLivePlayPagerFragment != null) {
			mLivePlayPagerFragment.unregisterBroadcastReceiver();
		}
		mLivePlayPagerFragment = getLivePlayFragment(contents);
		// commitAllowingStateLoss lets a refresh go through even after state was saved; only the
		// video pager is replaced and the chat fragment stays.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.video_pager_fragment_container, mLivePlayPagerFragment)
				.commitAllowingStateLoss();

		// The given page index is restored once the new pager reports its pages.
		setOnViewPagerListener(position);
	}

	private void setOnViewPagerListener(int position) {
		// Runs when the pager fragment hands over its ViewPager. It attaches the tabs, colours the
		// indicator as enabled only when there is more than one page, and re-sends a landscape
		// configuration to the presenter.
		mLivePlayPagerFragment.setOnViewPagerListener((pager, pageCount) -> {
			mSlidingTabLayout.setViewPager(pager);
			if (pageCount > 1) {
				mSlidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(LiveContentActivity.this,
						R.color.live_page_indicator_enabled));
			} else {
				mSlidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(LiveContentActivity.this,
						R.color.live_page_indicator_disabled));
			}

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mPresenter.onConfigurationChanged(getResources().getConfiguration());
			}

			// An out-of-range index is ignored; for example position 2 with pageCount 2 leaves the
			// pager on its default page.
			if (position < pageCount) {
				pager.setCurrentItem(position);
			}
		});
	}

	private LivePlayPagerCommonFragment getLivePlayFragment(Contents contents) {
		// API 16 and above get LivePlayPagerFragment; older devices get LivePlayPagerFragmentV14.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ?
				LivePlayPagerFragment.newInstance(contents) :
				LivePlayPagerFragmentV14.newInstance(contents);
	}

	private Contents getContentsFromIntent() {
		return (Contents)getIntent().getSerializableExtra("contents");
	}

	@Override
	public void setOrientation(int orientation) {
		// Horizontal video follows the sensor only when auto-rotate is on (setting 1, read as 0
		// when unset); otherwise, and for any other shape, the screen is locked to portrait.
		if (orientation == VideoPlayerView.ShapeType.HORIZONTAL.getValue()) {
			if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		mPresenter.onConfigurationChanged(configuration);
	}

	@Override
	public ContentObserver getContentObserver() {
		// Created once and reused, so registering and unregistering use the same instance; its
		// Handler is tied to the Looper of the thread that makes the first call.
		if (mSystemOptionObserver == null) {
			mSystemOptionObserver = new ContentObserver(new Handler()) {
				@Override
				public void onChange(boolean selfChange, Uri uri) {
					super.onChange(selfChange, uri);
					mPresenter.onSystemOptionChange(uri);
				}
			};
		}
		return mSystemOptionObserver;
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(LiveChatViewFragment.TAG);
		// The chat fragment is told first, and the default back handling then always runs.
		if (fragment != null) {
			((LiveChatViewFragment)fragment).onBackPressed();
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case AGE_AUTH_REQUEST_CODE :
				mPresenter.onAuthPageResult(resultCode);
				break;
			default :
				break;
		}
	}

	@Override
	public void setChatFragmentVisible(boolean visible) {
		// INVISIBLE keeps the container's space in the layout while it is hidden.
		mChatFragmentContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean isChatFragmentVisible() {
		return mChatFragmentContainer.getVisibility() == View.VISIBLE;
	}

	@Override
	public void setViewPagerSwipeable(boolean swipeable) {
		((SwipeControlViewPager) mSlidingTabLayout.getViewPager()).setPagingEnabled(swipeable);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@OnClick(R.id.live_mute)
	void onClickMute() {
		// Toggles the button, passes the new mute state (the inverse of selected) to the
		// presenter, swaps the icon and saves the state. For example, from muted, selected becomes
		// true, the presenter gets false, the volume-on icon plays and false is stored.
		mMuteBtn.setSelected(!mMuteBtn.isSelected());
		mPresenter.onClickMute(!mMuteBtn.isSelected());
		if (mMuteBtn.isSelected()) {
			mMuteBtn.setImageResource(R.drawable.av_volume_on_seq);
		} else {
			mMuteBtn.setImageResource(R.drawable.av_volume_off_seq);
		}
		((AnimationDrawable)mMuteBtn.getDrawable()).start();
		Setting.setVideoMuteStatus(getContext(), !mMuteBtn.isSelected());
	}

	@OnClick(R.id.live_share)
	void onClickShare() {
		mPresenter.onClickShare();
	}

	@OnClick(R.id.live_metaphor)
	void onClickEditorProfile() {
		mPresenter.onClickEditorProfile();
	}

	/**
	 * The editor name and the live_metaphor image both open the editor profile through the
	 * presenter.
	 */
	@OnClick(R.id.editor_name)
	void onClickEditorName() {
		mPresenter.onClickEditorProfile();
	}

	@OnClick(R.id.live_link_message)
	void onClickLinkMessage() {
		mPresenter.onClickLinkMessage();
	}

	@OnClick(R.id.chat_broadcast_message)
	void onClickBroadcastMessage() {
		mPresenter.onClickBroadcastView();
	}

	@Override
	public void startEditorProfileActivity(User user) {
		UserProfileActivity_.intent(this)
				.user(user)
				.start();
	}

	@Override
	public void setLiveTitle(final CharSequence title) {
		// Cancelling the running set first keeps two title changes from animating at the same
		// time.
		mAnimatorSet.cancel();
		mAnimatorSet = new AnimatorSet();

		// Fades to 0, sets the new text when the fade-out ends, then fades back to 1. setDuration
		// on the set gives each step 300 ms, so a change takes 600 ms. An empty title keeps the
		// old text but still fades.
		ObjectAnimator oa1 = ObjectAnimator.ofFloat(mTitleText, View.ALPHA, 0f);
		oa1.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (!TextUtils.isEmpty(title)) {
					mTitleText.setText(title.toString().trim());
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(mTitleText, View.ALPHA, 1f);
		mAnimatorSet.playSequentially(oa1, oa2);
		mAnimatorSet.setDuration(300);
		mAnimatorSet.start();
	}

	@Override
	public void setViewCount(int viewCount) {
		// Counts up from the last target; for example, after 100, a call with 130 rolls the text
		// from 100 to 130 over 2500 ms.
		ValueAnimator oa = ValueAnimator.ofInt(mPrevViewCount, viewCount);
		oa.setDuration(VIEWCOUNT_ANI_DURATION);

		oa.addUpdateListener(animation -> mViewCountText.setText(
				String.format(getString(R.string.LIVE_VIEW_COUNT),
						(int) animation.getAnimatedValue())));
		oa.start();
		// Stored at once rather than when the animation ends, so a later call starts from this
		// target.
		mPrevViewCount = viewCount;
	}

	@Override
	public void setTopViewsVisible(boolean visible) {
		mTopLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		// The link message shows only when the top views are visible and it has text.
		mLinkMessage.setVisibility(!visible || TextUtils.isEmpty(mLinkMessage.getText()) ?
				View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public boolean isTopViewsVisible() {
		return mTopLayout.getVisibility() == View.VISIBLE;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setNavigationBarVisible(boolean visible) {
		if (visible) {
			// 0 clears every system UI flag, which brings the bars back.
			getWindow().getDecorView().setSystemUiVisibility(0);
		} else {
			// Hides the navigation and status bars; IMMERSIVE_STICKY lets a swipe reveal them
			// briefly without clearing the flags.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	public boolean isNavigationBarVisible() {
		// Only the hide-navigation bit is checked, not the fullscreen flag.
		return (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
	}

	@Override
	public void setLinkMessageVisible(boolean visible) {
		// Unlike setTopViewsVisible, this does not check whether the text is empty.
		mLinkMessage.setVisibility(visible && isTopViewsVisible() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setLinkMessageText(CharSequence linkMessage) {
		mLinkMessage.setText(linkMessage);
	}

	@Override
	public void setEditorProfile(CharSequence profileUrl) {
		// Loads the image asynchronously and crops it to a circle.
		Glide.with(this).load(profileUrl).transform(new CircularTransform(this)).into(mEditorProfile);
	}

	@Override
	public void setEditorName(CharSequence editorName) {
		mEditorName.setText(editorName);
	}

	@Override
	public void setEditorCertificationIcon(String profileUrl) {
		Glide.with(this).load(profileUrl).into(mEditorCertificatedIcon);
	}

	@Override
	public void startLoginActivity() {
		LoginActivity.startActivity(this, true);
	}

	@Override
	public void startAuthPageActivity(AuthPageInfo ai, Contents contents) {
		Intent intent = new Intent(this, AuthPageActivity.class);
		intent.putExtra("AuthPageInfo", ai);
		intent.putExtra("contents", contents);

		// The result comes back through onActivityResult under AGE_AUTH_REQUEST_CODE.
		startActivityForResult(intent, AGE_AUTH_REQUEST_CODE);
	}

	@Override
	public void openDialog(int dialogId) {
		// Other ids do nothing.
		switch (dialogId) {
			case LiveContentPresenter.TYPE_DIALOG_LOGIN:
				showLoginDialog();
				break;
			case LiveContentPresenter.TYPE_DIALOG_PROGRESS:
				showProgressDialog();
				break;
			default :
				break;
		}
	}

	@Override
	public void dismissDialog(DialogInterface dialog, int which) {
		// The progress dialog is hidden. Any other value, including the TYPE_DIALOG_LOGIN sent by
		// the login buttons, dismisses the given dialog.
		switch (which) {
			case LiveContentPresenter.TYPE_DIALOG_PROGRESS :
				hideProgressDialog();
				break;
			default :
				dialog.dismiss();
				break;
		}
	}

	@Override
	public void showUpdateAlert() {
		DialogManager_.getInstance_(this).alertVersionUpdated(this);
	}

	@Override
	public void showToast(String msg) {
		PikiToast.show(msg);
	}

	@Override
	public void showWebBrowser(String url) {
		if (!TextUtils.isEmpty(url) && !url.startsWith("fentano://") && !url.startsWith("piki://")) {
			url = ReferrerBuilder_.getInstance_(getContext()).makeReferrerLinkUrl(url);
		}

		// getContext returns this activity, so the cast holds.
		LinkManager_.getInstance_(getContext())
				.click((Activity)getContext(), url, true);
	}

	@Override
	public void setBroadcastMessageText(ChatMessage message, Action action) {
		// Complex messages are shown with their link list, text-link messages as link text, and
		// all others as plain text. In the first two cases the action is handed to LinkTextUtils;
		// in the last it runs here if it is present.
		if (LiveChatManager.isComplexMessage(message.getMessage())) {
			LinkTextUtils.setTextLinkText(mBroadcastView, message.getMessage().getContent(), mPresenter::onBroadcastLinkClick, action, message.getMessage().getLinks());
		} else if (LiveChatManager.isTextLinkMessage(message.getMessage(), message.getUser())) {
			LinkTextUtils.setLinkText(mBroadcastView, message.getMessage().getContent(), mPresenter::onBroadcastLinkClick, action);
		} else {
			mBroadcastView.setText(message.getMessage().getContent());
			if (action != null) {
				action.call();
			}
		}
	}

	@Override
	public void setBroadcastMessageViewVisible(boolean visible) {
		mBroadcastView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean isBroadcastMessageViewVisible() {
		return mBroadcastView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void setLiveChatActivityVisible(boolean visible) {
		// onStart reads this to decide whether to skip the analytics event.
		mIsVisibleChatActivity = visible;
	}

	@Override
	public boolean isLiveChatActivityVisible() {
		return mIsVisibleChatActivity;
	}

	@Override
	public void showKickDialog(LiveChatUser user) {
		// No dialog is shown once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		// The dialog is not cancelable, so the only way out is OK, which closes the screen.
		new MaterialDialog.Builder(this)
				.cancelable(false)
				.content(R.string.block_msg)
				.positiveText(R.string.COMMON_OK)
				.onPositive((dialog, which) -> finish())
				.show();
	}

	@Override
	public void showChatFinishDialog() {
		// Skipped while finishing; otherwise, as with the kick dialog, OK is the only way out and
		// it closes the screen.
		if (isFinishing()) {
			return;
		}
		new MaterialDialog.Builder(this)
				.cancelable(false)
				.content(R.string.lq_live_end_msg)
				.positiveText(R.string.COMMON_OK)
				.onPositive((dialog, which) -> finish())
				.show();
	}

	private void showLoginDialog() {
		// The dialog is not cancelable, so it closes only through its buttons, and both report
		// TYPE_DIALOG_LOGIN.
		new MaterialDialog.Builder(this)
				.cancelable(false)
				.content(R.string.REQUIRE_LOGIN_MSG)
				.positiveText(R.string.COMMON_LOGIN)
				.onPositive((dialog1, which) -> mPresenter.onClickPositiveButton(dialog1, LiveContentPresenter.TYPE_DIALOG_LOGIN))
				.negativeText(R.string.COMMON_CANCEL)
				.onNegative((dialog1, which) -> mPresenter.onClickNegativeButton(dialog1, LiveContentPresenter.TYPE_DIALOG_LOGIN))
				.show();
	}
}
