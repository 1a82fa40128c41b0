/*
 * Shows a channel's snaps as a full-screen, swipeable pager of PageFragments, driven by a
 * SnapsContract presenter. Three static entry points open it: with a channel id, with a
 * ChannelModel already in hand, or in shuffle mode with no channel. With only an id, the channel
 * is fetched first and the presenter is built in onChannelLoaded. The presenter picked in
 * getPresenter sends snap lists back through updateSnaps and addSnaps. These fill mSnapDatas,
 * which the inner SnapsAdapter reads, and selecting a page reports a view count and asks for more
 * snaps at the last page. Login and authorization results come back through onStart and
 * onActivityResult, and closing runs a slide-down animation guarded by mIsFinish.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.AuthPageActivity;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.Action;
import ralbezo.newpiki.module.common.adapter.AccessibleFragmentStatePagerAdapter;
import ralbezo.newpiki.module.common.widget.SlideDownLayout;
import ralbezo.newpiki.module.component.discover.GuideViewPresenter;
import ralbezo.newpiki.module.model.retrofit.ChannelModel;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.module.util.DiscoverAudioConfig;
import ralbezo.newpiki.module.util.log.CommonLoadData;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.module.util.log.DiscoverLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.AudioActiveEvent;
import ralbezo.newpiki.module.util.rx.event.NextPageEvent;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.SwipeControlViewPager;

public class SnapsActivity extends RxAppCompatActivity implements SnapsContract.View {

    public static final String TAG = SnapsActivity.class.getSimpleName();
    private static final String KEY_STATE_DATA = "STATE_EXTRA";
    private static final String KEY_EXTRA_ID = "EXTRA_ID";
    private static final String KEY_EXTRA_DATA = "EXTRA_DATA";
    private static final String KEY_EXTRA_SHUFFLE = "EXTRA_SHUFFLE";
    private static final String KEY_EXTRA_FROM_KEY = "FROM_KEY";
    /**
     * Request code for AuthPageActivity; onActivityResult reloads with a new token on RESULT_OK
     * and exits on any other result.
     */
    private static final int REQ_CODE_USER_AUTH = 0;
    @BindView(R.id.root_view)
    public SlideDownLayout mRootView;
    @BindView(R.id.discover_detail_pager)
    public SwipeControlViewPager mViewPager;
    @BindView(R.id.discover_thumbnail)
    public SimpleDraweeView mThumbnailView;
    @BindView(R.id.loading_progress)
    public ProgressBar mLoadingProgress;
    @BindView(R.id.discover_guide_view)
    public View mGuideView;

    /**
     * Backing list for SnapsAdapter: updateSnaps replaces its contents and addSnaps appends to it.
     * Each change must be followed by notifyDataSetChanged, or the pager's count goes stale.
     */
    public List<SnapModel> mSnapDatas = new ArrayList<>();

    public SnapsContract.Presenter mPresenter;
    public ViewPager.OnPageChangeListener mPageChangeListener;
    public ChannelModel mChannelData;
    public SnapsAdapter mSnapPageAdapter;
    /**
     * Login state captured in onCreate; onStart compares it with the current state to detect a
     * login made while this screen was in the background.
     */
    public boolean mIsSignedIn;
    /**
     * False until the first onResume, so the first resume does not resume a page; later resumes
     * call onResumeCurrently on the current page.
     */
    public boolean mIsOneTimePass;
    /**
     * Set when animatedFinish starts, so repeated back presses or exit requests do not restart the
     * slide-out animation.
     */
    public boolean mIsFinish;
    public AudioManager mAudioManager;

    /**
     * Passes only the id, so initPresenter has to fetch the channel before building a presenter;
     * fromKey reaches the open log and every PageFragment.
     */
    public static void start(Context context, long channelId, String fromKey) {
        Intent intent = new Intent(context, SnapsActivity.class);
        intent.putExtra(KEY_EXTRA_ID, channelId);
        intent.putExtra(KEY_EXTRA_FROM_KEY, fromKey);
        context.startActivity(intent);
    }

    /**
     * The open log is sent here because onChannelLoaded, which logs the id path, is never reached
     * when the channel data comes in the intent; itemPos is used only for that log.
     */
    public static void start(Context context, ChannelModel channelData, int itemPos) {
        Intent intent = new Intent(context, SnapsActivity.class);
        intent.putExtra(KEY_EXTRA_DATA, channelData);
        intent.putExtra(KEY_EXTRA_FROM_KEY, "ch");
        context.startActivity(intent);
        DiscoverLogTransporter.sendChannelOpenLog(context, channelData.getChannelId(), "ch", channelData.getLoadTimestamp(), itemPos);
    }

    /**
     * No channel is passed; the shuffle extra makes getPresenter pick SnapsShuffleAllPresenter,
     * and the open log uses channel id -1.
     */
    public static void startShuffle(Context context, long loadTimestamp, int itemPos) {
        Intent intent = new Intent(context, SnapsActivity.class);
        intent.putExtra(KEY_EXTRA_SHUFFLE, true);
        intent.putExtra(KEY_EXTRA_FROM_KEY, "w");
        context.startActivity(intent);

        DiscoverLogTransporter.sendChannelOpenLog(context, -1, "w", loadTimestamp, itemPos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Audio starts inactive on every open; only volume keys handled in onKeyDown switch it
        // back on.
        DiscoverAudioConfig.getInstance().setActive(false);
        setContentView(R.layout.activity_snaps);

        initWindowParams();
        // Views must be bound before initThumbnail, initViewPager and initSlideDownLayout touch
        // them. The adapter is set before initPresenter because updateSnaps reads
        // mViewPager.getAdapter().
        ButterKnife.bind(this);

        initRxEventBus();

        mChannelData = getIntent().getParcelableExtra(KEY_EXTRA_DATA);
        mIsSignedIn = MainApplication.isLogin();

        initThumbnail();
        initViewPager();
        initSlideDownLayout();

        initPresenter(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A login made elsewhere, for example after showLoginActivity, shows up as a change from
        // false to true, and the presenter reloads with the new token.
        if (!mIsSignedIn && MainApplication.isLogin()) {
            mIsSignedIn = true;
            mPresenter.updateSnapsWithNewToken();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter is only created once the channel has been loaded
        if (mPresenter != null) {
            outState.putBundle(KEY_STATE_DATA, mPresenter.onSaveState());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The count check keeps getFragment from being asked for a page of an empty pager; the
        // fragment itself may still be null if it is not instantiated.
        if (mSnapPageAdapter.getCount() > 0) {
            PageFragment fragment = mSnapPageAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.onPauseCurrently();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsOneTimePass == true) {
            if (mSnapPageAdapter.getFragment(mViewPager.getCurrentItem()) != null) {
                mSnapPageAdapter.getFragment(mViewPager.getCurrentItem()).onResumeCurrently();
            }
        } else {
            mIsOneTimePass = true;
        }

        // Immersive mode is applied only on KitKat or later and only when the device reports a
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DisplayUtil.hasNavigationBar(this)) {
            hideSystemNavigationBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyed();
        }
        // isFinishing is false here when the activity is destroyed for recreation, and the
        // keep-screen-on flag set by setScreenStatus is cleared in that case.
        if (!isFinishing() && getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the window transition; the visible exit is the slide-down played by
        // animatedFinish.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // The current page gets the first chance to handle back and stops here by returning true;
        // otherwise the screen slides out.
        if (mSnapPageAdapter.getCount() > 0
                && mSnapPageAdapter.getFragment(mViewPager.getCurrentItem()) != null
                && mSnapPageAdapter.getFragment(mViewPager.getCurrentItem()).onBackPressed()) {
            return;
        }
        animatedFinish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape locks paging and portrait unlocks it; any other orientation value leaves
        // paging as it was.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mViewPager.setPagingEnabled(false);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mViewPager.setPagingEnabled(true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_USER_AUTH:
                if (resultCode == RESULT_OK) {
                    mPresenter.updateSnapsWithNewToken();
                } else {
                    exitActivity();
                }
                break;
        }
    }

    /**
     * Slides the root view down by its own height over 500 ms and then calls the base class's back
     * handling. Calling this class's onBackPressed instead would start the page check and
     * animation again. The isFinishing check skips the call if the activity is already finishing
     * by then.
     */
    private void animatedFinish() {
        if (mIsFinish) {
            return;
        }

        mIsFinish = true;

        mRootView.animate()
                .translationY(mRootView.getHeight())
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!isFinishing()) {
                            SnapsActivity.super.onBackPressed();
                        }
                    }
                })
                .start();
    }

    /**
     * Turns the keep-screen-on window flag on or off; the call is ignored while finishing or when
     * there is no window.
     */
    public void setScreenStatus(boolean status) {
        if (!isFinishing() && getWindow() != null) {
            if (status) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public void showLoadingProgress() {
        mLoadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingProgress() {
        mLoadingProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showAuthorizationActivity(AuthPageInfo authPageInfo) {
        // The result returns to onActivityResult under REQ_CODE_USER_AUTH.
        Intent intent = new Intent(this, AuthPageActivity.class);
        intent.putExtra("AuthPageInfo", authPageInfo);
        intent.putExtra("contents", new Contents(0, "snap"));
        startActivityForResult(intent, REQ_CODE_USER_AUTH);
    }

    @Override
    public void showLoginActivity() {
        LoginActivity.startActivity(this, true);
    }

    /**
     * Replaces every snap and refreshes the pager. An empty list stops after the refresh, leaving
     * the thumbnail placeholder and root layout as they were.
     */
    @Override
    public void updateSnaps(List<SnapModel> snaps) {
        mSnapDatas.clear();
        mSnapDatas.addAll(snaps);
        mViewPager.getAdapter().notifyDataSetChanged();
        if (!snaps.isEmpty()) {
            // ViewPager does not report the initial page through onPageSelected, so page 0 is
            // selected by hand once the pager has been laid out. With a single snap, page 0 is
            // also the last page, so this immediately triggers loadNextSnaps.
            Utils.runAfterLaidOutOnce(mViewPager, this::selectFirstPageAfterLayout);
            // With content present, the root's background is removed, the root layout is disabled
            // and moved back to its start position, and the placeholder thumbnail is hidden.
            mRootView.setBackground(null);
            mRootView.setEnabled(false);
            mRootView.resetPosition();
            mThumbnailView.setVisibility(View.INVISIBLE);

            // The guide is shown only while the setting says it has not been shown yet, and only
            // when the first snap is supported and has a link type other than NONE.
            if (!Setting.getSnapGuideShown(this)
                    && SnapModel.isSupport(snaps.get(0))
                    && snaps.get(0).getLinkType() != null
                    && snaps.get(0).getLinkType() != SnapModel.LinkType.NONE) {
                showGuideView();
            }
        }
    }

    @Override
    public void addSnaps(List<SnapModel> snaps) {
        // Appends without reselecting anything; the current page stays and the pager simply gains
        // more pages.
        mSnapDatas.addAll(snaps);
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showAlert(@StringRes int stringId, Action positiveAction, Action cancelAction) {
        // Each button dismisses the dialog before running its action, so an action that exits the
        // activity does not leave the dialog open.
        new AlertDialog.Builder(this)
                .setMessage(stringId)
                .setPositiveButton(R.string.COMMON_OK, (dialog, which) -> {
                    dialog.dismiss();
                    positiveAction.call();
                })
                .setNegativeButton(R.string.COMMON_CANCEL, (dialog, which) -> {
                    dialog.dismiss();
                    cancelAction.call();
                })
                .show();
    }

    @Override
    public void showAlert(@StringRes int stringId, Action positiveAction) {
        new AlertDialog.Builder(this)
                .setMessage(stringId)
                .setPositiveButton(R.string.COMMON_OK, (dialog, which) -> {
                    dialog.dismiss();
                    positiveAction.call();
                })
                .show();
    }

    @Override
    public void exitActivity() {
        animatedFinish();
    }

    private void selectFirstPage() {
        // Calls the listener directly so page 0 gets onSelect, a view count, and a next-page load
        // if it is the last page.
        mPageChangeListener.onPageSelected(0);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideSystemNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void showGuideView() {
        // The guide's callbacks act on the fragment of whichever page is current when they fire:
        // open or close its body, or move on one page.
        new GuideViewPresenter(mGuideView, new GuideViewPresenter.Callback() {
            @Override
            public void openBody() {
                mSnapPageAdapter.getFragment(mViewPager.getCurrentItem()).open();
            }
            @Override
            public void closeBody() {
                mSnapPageAdapter.getFragment(mViewPager.getCurrentItem()).close();
            }
            @Override
            public void moveNext() {
                scrollNextPage();
            }
        });
    }

    /**
     * Does nothing at the last page. For example, at item 4 with a count of 5, nextPage is 5,
     * which is not less than 5, so there is no scroll.
     */
    private void scrollNextPage() {
        if (mViewPager != null) {
            int nextPage = mViewPager.getCurrentItem() + 1;
            if (nextPage < mViewPager.getAdapter().getCount()) {
                mViewPager.setCurrentItem(nextPage, true);
            }
        }
    }

    /**
     * A presenter can be built at once when the intent carries channel data or the shuffle flag.
     * On recreation it restores its saved bundle instead of loading again.
     */
    private void initPresenter(Bundle savedInstanceState) {
        if (mChannelData != null || getIntent().getBooleanExtra(KEY_EXTRA_SHUFFLE, false)) {
            mPresenter = getPresenter(mChannelData);
            if (savedInstanceState == null) {
                mPresenter.updateSnaps();
            } else {
                mPresenter.onRestoreState(savedInstanceState.getBundle(KEY_STATE_DATA));
            }
        } else {
            // On the id-only path the saved state is not used; the channel is fetched again, by id
            // -1 if the extra is missing. The request is bound to DESTROY so no callback runs
            // after the activity is gone, and results arrive on the main thread.
            showLoadingProgress();
            long channelId = getIntent().getLongExtra(KEY_EXTRA_ID, -1);
            RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                    .getChannel(channelId)
                    .compose(RxLifecycle.bindUntilEvent(lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> onChannelLoaded(channelId, data), error -> onChannelLoadError(error));
        }
    }

    /**
     * Builds the presenter only now that the channel is known, then starts loading snaps and sends
     * two logs. The load log carries a one-element id list. The open log uses fromKey, or "-1"
     * when it is null or empty, with item position -1.
     */
    private void onChannelLoaded(long channelId, ChannelModel channelData) {
        hideLoadingProgress();

        mPresenter = getPresenter(channelData);
        mPresenter.updateSnaps();

        // 로그
        List<Long> channelIds = new ArrayList<Long>();
        channelIds.add(channelId);
        List<CommonLoadData> loadData = new ArrayList<CommonLoadData>();
        loadData.add(new CommonLoadData("ch", channelIds));
        CommonLogTransporter.sendCommonLoadLog(this, "dscv", "channel", loadData);

        String fromKey = getIntent().getStringExtra(KEY_EXTRA_FROM_KEY);
        DiscoverLogTransporter.sendChannelOpenLog(this, channelData.getChannelId(),
                TextUtils.isEmpty(fromKey) ? "-1" : fromKey , channelData.getLoadTimestamp(), -1);
    }

    private void onChannelLoadError(Throwable error) {
        error.printStackTrace();
        // The alert's only button exits through the slide-out animation.
        showAlert(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG, this::exitActivity);
        hideLoadingProgress();
    }

    /**
     * The shuffle extra takes priority and ignores channelData, which is null on that path.
     * Otherwise channelData must be non-null, and its shuffle flag picks between the two channel
     * presenters.
     */
    @NonNull
    private SnapsContract.Presenter getPresenter(ChannelModel channelData) {
        if (getIntent().getBooleanExtra(KEY_EXTRA_SHUFFLE, false)) {
            return new SnapsShuffleAllPresenter(this, this, lifecycle());
        } else if (channelData.isShuffleChannel()) {
            return new SnapsShufflePresenter(this, this, channelData, lifecycle());
        } else {
            return new SnapsPresenter(this, this, channelData, lifecycle());
        }
    }

    private void initRxEventBus() {
        // Any NextPageEvent on the bus moves the pager one page forward until the activity is
        // destroyed; errors are only printed.
        RxEventBus_.getInstance_(this).observeEvent(NextPageEvent.class)
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNextPageEvent, Throwable::printStackTrace);
    }

    private void onNextPageEvent(NextPageEvent event) {
        scrollNextPage();
    }

    private void initSlideDownLayout() {
        // A slide-down on the root layout finishes directly, skipping animatedFinish.
        mRootView.setOnSlideDownListener(this::finish);
    }

    /**
     * A placeholder thumbnail is shown only for non-shuffle channel data that has a first snap;
     * the id-only and shuffle-all paths show none.
     */
    private void initThumbnail() {
        if (getIntent().getBooleanExtra(KEY_EXTRA_SHUFFLE, false)) {
            return;
        }

        if (mChannelData != null && !mChannelData.isShuffleChannel() && mChannelData.getFirstSnapModel() != null) {
            String url = mChannelData.getFirstSnapModel().getSnapThumbnailUrl();
            mThumbnailView.setImageURI(Uri.parse(url));
        }
    }

    private void initViewPager() {
        mSnapPageAdapter = new SnapsAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mSnapPageAdapter);
        // Tracks the last selected page in prevPosition, where -1 means none. On each selection it
        // deselects that page, selects the new one, requests more snaps at the last page and
        // counts a view.
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            public int prevPosition = -1;

            @Override
            public void onPageSelected(int position) {

                PageFragment fragment = mSnapPageAdapter.getFragment(position);
                // Pages whose fragment the adapter does not hold yet are ignored, and prevPosition
                // is left unchanged.
                if (fragment == null) return;

                // Deselect the previously selected fragment
                if (prevPosition >= 0) {
                    mSnapPageAdapter.getFragment(prevPosition).onDeselect();
                }
                fragment.onSelect();

                // For example, with 10 snaps, selecting position 9 asks the presenter for the next
                // batch.
                if (position == mViewPager.getAdapter().getCount() - 1) {
                    mPresenter.loadNextSnaps();
                }

                mPresenter.increaseViewCount(position);

                prevPosition = position;
            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private void initWindowParams() {
        // Stretches the window to fill the screen in both directions.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void selectFirstPageAfterLayout() {
        // Defers page-0 selection to a later pass of the main thread, after the first layout has
        // finished.
        mViewPager.post(this::selectFirstPage);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags whenever the window regains focus, for example after a
        // dialog closes.
        if (hasFocus) {
            hideSystemNavigationBar();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the audio state only while music is playing. Mute turns it off and
        // volume up turns it on. Volume down keeps it on only while the music stream volume is
        // above 1: at 2 it stays active, at 1 it turns inactive. Each change is broadcast as an
        // AudioActiveEvent, and the key still goes to the base class.
        if (mAudioManager.isMusicActive() == true) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    DiscoverAudioConfig.getInstance().setActive(false);
                    RxEventBus_.getInstance_(this).post(new AudioActiveEvent(false));
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    DiscoverAudioConfig.getInstance().setActive(true);
                    RxEventBus_.getInstance_(this).post(new AudioActiveEvent(true));
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    boolean isActive = mAudioManager.getStreamVolume(
                            AudioManager.STREAM_MUSIC) > 1 ;
                    DiscoverAudioConfig.getInstance().setActive(isActive);
                    RxEventBus_.getInstance_(this).post(new AudioActiveEvent(isActive));
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates a new PageFragment for the snap at each position, passing the launch fromKey; the
     * page count is always the size of mSnapDatas.
     */
    public class SnapsAdapter extends AccessibleFragmentStatePagerAdapter<PageFragment> {

        public SnapsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PageFragment.Factory.newInstance(mSnapDatas.get(position),
                    getIntent().getStringExtra(KEY_EXTRA_FROM_KEY));
        }

        @Override
        public int getCount() {
            return mSnapDatas.size();
        }
    }

}
