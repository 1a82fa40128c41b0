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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.AuthPageActivity;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.model.AuthPageInfo;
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
import ralbezo.newpiki.utils.share.ReferrerBuilder_;
import ralbezo.newpiki.view.SwipeControlViewPager;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.slidingtab.SlidingTabLayout;
import ralbezo.newpiki.view.text.LinkTextUtils;

/**
 * Live content screen: a pager of the live video cards, the live chat below it and the editor,
 * title, view count and link message on top. The dispatchers open it for a live contents type; the
 * views are bound by {@link LiveContentActivity_ViewBinding}.
 */
public class LiveContentActivity extends BaseRxAppCompatActivity implements LiveContentPresenter.View {

	private static final String TAG = LiveContentActivity.class.getSimpleName();

	private static final int AGE_AUTH_REQUEST_CODE = 1;
	private static final int VIEWCOUNT_ANI_DURATION = 2500;

	SlideDownLayout mSlideDownLayout;
	TextView mTitleText;
	TextView mViewCountText;
	ImageButton mMuteBtn;
	SlidingTabLayout mSlidingTabLayout;
	View mTopLayout;
	TextView mLinkMessage;
	TextView mEditorName;
	ImageView mEditorProfile;
	ImageView mLiveMetaphor;
	ImageView mEditorCertificatedIcon;
	View mChatFragmentContainer;
	TextView mBroadcastView;

	LiveContentPresenter mPresenter;
	LivePlayPagerCommonFragment mLivePlayPagerFragment;

	AnimatorSet mAnimatorSet = new AnimatorSet();

	ContentObserver mSystemOptionObserver;
	String mInflowPath;
	int mPrevViewCount = 0;
	boolean mIsVisibleChatActivity;

	public static void startActivity(Context context, Contents contents, String inflowPath) {
		context.startActivity(getIntent(context, contents, inflowPath));
	}

	public static void startActivityForResult(Activity activity, Contents contents, String inflowPath, int requestCode) {
		activity.startActivityForResult(getIntent(activity, contents, inflowPath), requestCode);
	}

	private static Intent getIntent(Context context, Contents contents, String inflowPath) {
		Intent intent = new Intent(context, LiveContentActivity.class);
		intent.putExtra("contents", contents);
		intent.putExtra("inflowPath", inflowPath);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_content);

		initWindowParams();
		ButterKnife.bind(this);

		mInflowPath = getIntent().getStringExtra("inflowPath");

		initViews();

		mPresenter = new LiveContentPresenterImpl(this, getContentsFromIntent(), this);
		mPresenter.initialize();
	}

	private void sendGALog() {
		GATrackerService.getInstance(this).sendEventAppIn2GA("AOS_live_main");
	}

	@Override
	protected void onStart() {
		mPresenter.onStart();
		// No screen event is sent while the live chat activity is in front.
		if (!mIsVisibleChatActivity) {
			sendGALog();
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		mPresenter.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mPresenter.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		mPresenter.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mPresenter.onDestroy();
		RxEventBus.getInstance().release();
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Only the DISCOVER flow closes without an exit animation.
		if ("DISCOVER".equals(mInflowPath)) {
			overridePendingTransition(0, 0);
		}
	}

	private void initViews() {
		mViewCountText.setText(String.format(getString(R.string.LIVE_VIEW_COUNT), 0));
		// The stored value is a mute flag: selected means sound on.
		mMuteBtn.setSelected(!Setting.getVideoMuteStatus(getContext()));

		mSlidingTabLayout.setNoneTabView(R.layout.view_empty);
		mSlidingTabLayout.setTabClickable(false);
		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mPresenter.onPageChange(position, mSlidingTabLayout.getScrollState());
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(LiveChatViewFragment.TAG);
				if (fragment != null) {
					((LiveChatViewFragment) fragment).onPageSelected(position);
				}
				sendGALog();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					mPresenter.onConfigurationCheck(mSlidingTabLayout.getViewPager().getCurrentItem());
				} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					mPresenter.initOrientation();
				}
			}
		});

		Drawable metaphor = mLiveMetaphor.getDrawable();
		if (metaphor instanceof AnimationDrawable) {
			((AnimationDrawable) metaphor).start();
		}

		// Slide-down dismissal exists only for the DISCOVER flow.
		if ("DISCOVER".equals(mInflowPath)) {
			mSlideDownLayout.setOnSlideDownListener(() -> finish());
		} else {
			mSlideDownLayout.setEnabled(false);
		}
	}

	private void initWindowParams() {
		getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void bindFragments(Contents contents) {
		mLivePlayPagerFragment = getLivePlayFragment(contents);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.video_pager_fragment_container, mLivePlayPagerFragment)
				.replace(R.id.video_chat_fragment_container,
						LiveChatViewFragment.newInstance(this, contents), LiveChatViewFragment.TAG)
				.commit();

		setOnViewPagerListener(0);
	}

	@Override
	public void refreshFragments(Contents contents, int position) {
		if (mLivePlayPagerFragment != null) {
			mLivePlayPagerFragment.unregisterBroadcastReceiver();
		}
		mLivePlayPagerFragment = getLivePlayFragment(contents);
		// Only the video pager is replaced; the chat fragment stays.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.video_pager_fragment_container, mLivePlayPagerFragment)
				.commitAllowingStateLoss();

		setOnViewPagerListener(position);
	}

	private void setOnViewPagerListener(int position) {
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

			if (position < pageCount) {
				pager.setCurrentItem(position);
			}
		});
	}

	private LivePlayPagerCommonFragment getLivePlayFragment(Contents contents) {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ?
				LivePlayPagerFragment.newInstance(contents) :
				LivePlayPagerFragmentV14.newInstance(contents);
	}

	private Contents getContentsFromIntent() {
		return (Contents) getIntent().getSerializableExtra("contents");
	}

	@Override
	public void setOrientation(int orientation) {
		// Horizontal video follows the sensor only when system auto-rotate is on.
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
		if (fragment != null) {
			((LiveChatViewFragment) fragment).onBackPressed();
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AGE_AUTH_REQUEST_CODE) {
			mPresenter.onAuthPageResult(resultCode);
		}
	}

	@Override
	public void setChatFragmentVisible(boolean visible) {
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

	void onClickMute() {
		// Selected means sound on; the presenter and the stored setting get the new mute state.
		mMuteBtn.setSelected(!mMuteBtn.isSelected());
		mPresenter.onClickMute(!mMuteBtn.isSelected());
		if (mMuteBtn.isSelected()) {
			mMuteBtn.setImageResource(R.drawable.av_volume_on_seq);
		} else {
			mMuteBtn.setImageResource(R.drawable.av_volume_off_seq);
		}
		Drawable drawable = mMuteBtn.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
		Setting.setVideoMuteStatus(getContext(), !mMuteBtn.isSelected());
	}

	void onClickShare() {
		mPresenter.onClickShare();
	}

	void onClickEditorProfile() {
		mPresenter.onClickEditorProfile();
	}

	void onClickEditorName() {
		mPresenter.onClickEditorProfile();
	}

	void onClickLinkMessage() {
		mPresenter.onClickLinkMessage();
	}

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
		mAnimatorSet.cancel();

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
		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playSequentially(oa1, oa2);
		mAnimatorSet.setDuration(300);
		mAnimatorSet.start();
	}

	@Override
	public void setViewCount(int viewCount) {
		// Counts from the last target to the new one over 2500 ms.
		ValueAnimator oa = ValueAnimator.ofInt(mPrevViewCount, viewCount);
		oa.setDuration(VIEWCOUNT_ANI_DURATION);

		oa.addUpdateListener(animation -> mViewCountText.setText(
				String.format(getString(R.string.LIVE_VIEW_COUNT),
						(int) animation.getAnimatedValue())));
		oa.start();
		mPrevViewCount = viewCount;
	}

	@Override
	public void setTopViewsVisible(boolean visible) {
		mTopLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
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
			getWindow().getDecorView().setSystemUiVisibility(0);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	public boolean isNavigationBarVisible() {
		return (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
	}

	@Override
	public void setLinkMessageVisible(boolean visible) {
		mLinkMessage.setVisibility(visible && isTopViewsVisible() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setLinkMessageText(CharSequence linkMessage) {
		mLinkMessage.setText(linkMessage);
	}

	@Override
	public void setEditorProfile(CharSequence profileUrl) {
		Glide.with(this).load(String.valueOf(profileUrl)).apply(RequestOptions.circleCropTransform()).into(mEditorProfile);
	}

	@Override
	public void setEditorName(CharSequence editorName) {
		mEditorName.setText(editorName);
	}

	@Override
	public void setEditorCertificationIcon(String url) {
		Glide.with(this).load(url).into(mEditorCertificatedIcon);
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

		startActivityForResult(intent, AGE_AUTH_REQUEST_CODE);
	}

	@Override
	public void openDialog(int dialogType) {
		switch (dialogType) {
			case LiveContentPresenter.TYPE_DIALOG_LOGIN:
				showLoginDialog();
				break;
			case LiveContentPresenter.TYPE_DIALOG_PROGRESS:
				showProgressDialog();
				break;
			default:
				break;
		}
	}

	@Override
	public void dismissDialog(DialogInterface dialog, int dialogType) {
		if (dialogType == LiveContentPresenter.TYPE_DIALOG_PROGRESS) {
			hideProgressDialog();
		} else if (dialog != null) {
			dialog.dismiss();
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
		// The referrer is added only to links outside the app's own schemes.
		if (!TextUtils.isEmpty(url) && !url.startsWith("fentano://") && !url.startsWith("piki://")) {
			url = ReferrerBuilder_.getInstance_(getContext()).makeReferrerLinkUrl(url);
		}

		LinkManager_.getInstance_(getContext())
				.click((Activity) getContext(), url, true);
	}

	@Override
	public void setBroadcastMessageText(ChatMessage message, Action action) {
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
		mIsVisibleChatActivity = visible;
	}

	@Override
	public boolean isLiveChatActivityVisible() {
		return mIsVisibleChatActivity;
	}

	@Override
	public void showKickDialog(LiveChatUser user) {
		if (isFinishing()) {
			return;
		}
		new MaterialDialog.Builder(this)
				.cancelable(false)
				.content(R.string.block_msg)
				.positiveText(R.string.COMMON_OK)
				.onPositive((dialog, which) -> finish())
				.show();
	}

	@Override
	public void showChatFinishDialog() {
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
		new MaterialDialog.Builder(this)
				.cancelable(false)
				.content(R.string.REQUIRE_LOGIN_MSG)
				.positiveText(R.string.COMMON_LOGIN)
				.onPositive((dialog, which) -> mPresenter.onClickPositiveButton(dialog, LiveContentPresenter.TYPE_DIALOG_LOGIN))
				.negativeText(R.string.COMMON_CANCEL)
				.onNegative((dialog, which) -> mPresenter.onClickNegativeButton(dialog, LiveContentPresenter.TYPE_DIALOG_LOGIN))
				.show();
	}
}
