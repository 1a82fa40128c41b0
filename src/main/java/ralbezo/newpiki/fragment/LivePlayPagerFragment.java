/*
 * Shows one live content card per page of a pager and wires the pager to a
 * LivePlayPagerPresenterImpl. The presenter drives playback and warnings through the view methods
 * here. onViewCreated reads Contents from the arguments, builds the presenter over its card list,
 * and then sets up the adapter, the tab listener and the page-change callback. Loading, texture
 * and resize calls act on the LiveContentFragment at the pager's current item, taken from the
 * adapter's cache. checkWarningDialog dismisses, reopens or releases warnings as connectivity
 * changes.
 */
package ralbezo.newpiki.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.presenters.LivePlayPagerPresenter;
import ralbezo.newpiki.presenters.LivePlayPagerPresenterImpl;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class LivePlayPagerFragment extends LivePlayPagerCommonFragment implements LivePlayPagerPresenter.View {

    private static final String TAG = LivePlayPagerFragment.class.getSimpleName();

    VideoPagerAdapter mAdapter;

    /**
     * onViewCreated reads the Contents back from the arguments, so a fragment built without this
     * factory has no arguments to read.
     */
    public static LivePlayPagerFragment newInstance(Contents contents) {
        LivePlayPagerFragment fragment = new LivePlayPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_LIVE_DATA, contents);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContents = (Contents) getArguments().getSerializable(KEY_LIVE_DATA);
        // The card list must be set before initViewPager, because the adapter sizes its page array
        // from it.
        mContentsCards = mContents.getCardList();
        mPresenter = new LivePlayPagerPresenterImpl(this, mContentsCards);

        initViewPager();
    }

    private void initViewPager() {
        // Child fragment manager, so the page fragments are owned by this fragment.
        mAdapter = new VideoPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The count passed on equals the number of cards.
        setViewPagerSlidingTab(mAdapter.getCount());
        ((LivePlayPagerPresenter) mPresenter).setCurrentPosition(mViewPager.getCurrentItem());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPresenter.onPageSelected(position);
            }
        });
    }

    private LiveContentFragment getFragmentAtPosition(int position) {
        // Returns the cached page fragment, creating it through getItem if the pager has not
        // instantiated that position yet.
        return (LiveContentFragment) mAdapter.getItem(position);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while detached.
        return getActivity();
    }

    @Override
    public boolean isContextAvailable() {
        return isAvailable();
    }

    @Override
    public void showLoadingProgress() {
        getFragmentAtPosition(mViewPager.getCurrentItem()).showVideoLoading();
    }

    @Override
    public void hideLoadingProgress() {
        getFragmentAtPosition(mViewPager.getCurrentItem()).hideVideoLoading();
    }

    @Override
    public ExoTextureView getCurrentExoTextureView() {
        return getFragmentAtPosition(mViewPager.getCurrentItem()).getExoTextureView();
    }

    /**
     * A showing warning is dismissed once its condition clears: TYPE_VIDEO_ONLY_WIFI and
     * TYPE_WIFI_DISABLED need Wi-Fi, TYPE_NETWORK_DISABLED needs any network. Returns true only
     * when a held-back warning is no longer needed. TYPE_VIDEO_DONT_PLAY is never cleared here.
     */
    @Override
    public boolean checkWarningDialog() {
        // Visible case: dismiss once the condition clears. For example, a TYPE_WIFI_DISABLED
        // dialog closes when Wi-Fi returns, and a TYPE_VIDEO_DONT_PLAY dialog stays open.
        if (isWarningDialogShowing()) {
            switch (mWarningType) {
                case LivePlayPagerPresenter.TYPE_VIDEO_ONLY_WIFI:
                case LivePlayPagerPresenter.TYPE_WIFI_DISABLED:
                    if (NetworkUtil.hasWifiConnection(getActivity()))
                        dismissWaringDialog();
                    break;
                case LivePlayPagerPresenter.TYPE_NETWORK_DISABLED:
                    if (NetworkUtil.isNetworkAvailable(getActivity()))
                        dismissWaringDialog();
                    break;
            }
        } else {
            // Held-back case: if the condition has cleared, the flag is dropped and true is
            // returned. Otherwise the dialog is rebuilt through openDialog.
            if (mWarningDialogInvisible) {
                switch (mWarningType) {
                    case LivePlayPagerPresenter.TYPE_VIDEO_ONLY_WIFI:
                    case LivePlayPagerPresenter.TYPE_WIFI_DISABLED:
                        if (NetworkUtil.hasWifiConnection(getActivity())) {
                            mWarningDialogInvisible = false;
                            return true;
                        } else {
                            // Still no Wi-Fi, so openDialog runs again. If the presenter is no
                            // longer paused, the dialog is shown this time and the flag becomes
                            // false.
                            openDialog(mWarningType);
                        }
                        break;
                    case LivePlayPagerPresenter.TYPE_NETWORK_DISABLED:
                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                            mWarningDialogInvisible = false;
                            return true;
                        } else {
                            openDialog(mWarningType);
                        }
                        break;
                }
            }
        }
        // Reached for a visible dialog, for no pending warning, or for a held-back
        // TYPE_VIDEO_DONT_PLAY, which keeps its flag set.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation handling is left to the presenter, which calls back resizePlayerView.
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void resizePlayerView(final int orientation) {
        // The position is captured before the delay, so the crop applies to the page current at
        // rotation even if the user swipes meanwhile.
        final int currentPosition = mViewPager.getCurrentItem();
        final LiveContentFragment currentFragment = getFragmentAtPosition(currentPosition);

        currentFragment.resizeLayout(orientation);

        // Waits 200 ms after resizeLayout before cropping. The subscription ends at STOP, so the
        // crop never runs on a stopped fragment.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.STOP))
                .subscribe(
                        id -> {
                            // The card's width and height are the source size, the surface height
                            // is the target, and the landscape flag selects the crop mode.
                            currentFragment.getExoTextureView().centerCrop(
                                    mContentsCards.get(currentPosition).getWidth(),
                                    mContentsCards.get(currentPosition).getHeight(),
                                    currentFragment.getExoTextureView().getSurfaceHeight(),
                                    0,
                                    orientation == Configuration.ORIENTATION_LANDSCAPE);
                        },
                        throwable -> Log.d(TAG, "resizePlayerView: " + throwable)
                );
    }

    @Override
    public void openDialog(int type) {
        switch (type) {
            case LivePlayPagerPresenter.TYPE_VIDEO_ONLY_WIFI:
                // Every warning is held back while the presenter reports a paused context. Types
                // outside these four are ignored.
                showWarningDialog(type, R.string.VIDEO_PLAY_MSG, R.string.COMMON_OK, false, (mPresenter.isIsContextPaused()));
                break;
            case LivePlayPagerPresenter.TYPE_WIFI_DISABLED:
                // Only the Wi-Fi-disabled warning is optional, so only it gets a cancel button.
                showWarningDialog(type, R.string.CONTENT_PLAY_VIDEO_USE_DATA_MSG, R.string.COMMON_OK, true, mPresenter.isIsContextPaused());
                break;
            case LivePlayPagerPresenter.TYPE_NETWORK_DISABLED:
                showWarningDialog(type, R.string.COMMON_NETWORK_DISABLED, R.string.COMMON_OK, false, mPresenter.isIsContextPaused());
                break;
            case LivePlayPagerPresenter.TYPE_VIDEO_DONT_PLAY:
                showWarningDialog(type, R.string.VIDEO_DONT_PLAY_MSG, R.string.COMMON_OK, false, mPresenter.isIsContextPaused());
                break;
        }
    }

    @Override
    public void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @Override
    public ConnectionChangeReceiver getConnectionChangeReceiver() {
        // Created once and reused, so unregistering removes the same instance that was registered.
        if (mConnectionChangeReceiver == null) {
            mConnectionChangeReceiver = new ConnectionChangeReceiver();
        }
        return mConnectionChangeReceiver;
    }

    @Override
    public void finish() {
        // Finishes the host only while it is attached and not already finishing.
        if (isAvailable()) getActivity().finish();
    }

    class VideoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Sized once from the card count. getCount reads its length, so the page count never
         * changes after construction.
         */
        LiveContentFragment[] mFragments;

        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
            // Reads mContentsCards, so the card list must be assigned before the adapter is built.
            mFragments = new LiveContentFragment[mContentsCards.size()];
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each page at most once per position and then keeps returning that cached
            // instance.
            if (mFragments[position] == null) {
                mFragments[position] = LiveContentFragment.newInstance(mContentsCards.get(position));
            }
            return mFragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state skip getItem, so the cache records what the pager returns.
            LiveContentFragment fragment = (LiveContentFragment) super.instantiateItem(container, position);
            // After this, getFragmentAtPosition returns the fragment the pager actually holds for
            // this position, not a separate getItem instance.
            mFragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // Equal to the number of cards in mContentsCards when the adapter was built.
            return mFragments.length;
        }
    }

}
