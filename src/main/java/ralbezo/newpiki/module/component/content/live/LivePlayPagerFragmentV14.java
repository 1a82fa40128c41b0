/*
 * Shows one live card per page with a LiveContentFragmentV14 player. It routes page, configuration
 * and network events to LivePlayPagerPresenterImplV14, which in turn drives playback, volume,
 * dialogs and resizing of pages. onViewCreated reads the Contents from the arguments, creates the
 * presenter with only the view, then fills the pager and reports the page count. Page fragments
 * are always fetched through the adapter's instantiateItem, so calls reach the instance the pager
 * holds. A resize waits 200 ms, then lays out again whichever page is current at that moment.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.utils.NetworkUtil;

public class LivePlayPagerFragmentV14 extends LivePlayPagerCommonFragment implements LivePlayPagerPresenterV14.View {
    private static final String TAG = LivePlayPagerFragmentV14.class.getSimpleName();

    public VideoPagerAdapter mAdapter;

    public static LivePlayPagerFragmentV14 newInstance(Contents contents) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LivePlayPagerCommonFragment.KEY_LIVE_DATA, contents);
        LivePlayPagerFragmentV14 fragment = new LivePlayPagerFragmentV14();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViewPager() {
        // mContentsCards must be set first, since the adapter sizes its array from it.
        mAdapter = new VideoPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPresenter.onPageSelected(position);
            }
        });
        // Called after the page listener is added, so the tab listener gets a pager with both its
        // adapter and page listener in place.
        setViewPagerSlidingTab(mAdapter.getCount());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContents = (Contents) getArguments().getSerializable(LivePlayPagerCommonFragment.KEY_LIVE_DATA);

        mContentsCards = mContents.getCardList();

        // Must be created before initViewPager, whose page listener calls it.
        mPresenter = new LivePlayPagerPresenterImplV14(this);

        initViewPager();
    }

    @Override
    public boolean isContextAvailable() {
        return isAvailable();
    }

    @Override
    public void openDialog(int openWhich) {
        // Only three types open a dialog here; TYPE_VIDEO_DONT_PLAY and any other code match no
        // case and show nothing.
        switch (openWhich) {
            case LivePlayPagerPresenterV14.TYPE_NETWORK_DISABLED:
                showWarningDialog(openWhich, R.string.COMMON_NETWORK_DISABLED, R.string.COMMON_OK, false, mPresenter.isIsContextPaused());
                break;
            case LivePlayPagerPresenterV14.TYPE_WIFI_DISABLED:
                showWarningDialog(openWhich, R.string.CONTENT_PLAY_VIDEO_USE_DATA_MSG, R.string.COMMON_OK, true, mPresenter.isIsContextPaused());
                break;
            case LivePlayPagerPresenterV14.TYPE_VIDEO_ONLY_WIFI:
                showWarningDialog(openWhich, R.string.VIDEO_PLAY_MSG, R.string.COMMON_OK, false, mPresenter.isIsContextPaused());
                break;
        }
    }

    @Override
    public void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public boolean checkWarningDialog() {
        // A showing Wi-Fi warning closes once Wi-Fi is up, and a network warning closes once any
        // network is available; nothing else is dismissed.
        if (isWarningDialogShowing()) {
            switch (mWarningType) {
                case LivePlayPagerPresenterV14.TYPE_WIFI_DISABLED:
                case LivePlayPagerPresenterV14.TYPE_VIDEO_ONLY_WIFI:
                    if (NetworkUtil.hasWifiConnection(getActivity())) {
                        dismissWaringDialog();
                    }
                    break;
                case LivePlayPagerPresenterV14.TYPE_NETWORK_DISABLED:
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        dismissWaringDialog();
                    }
                    break;
            }
        } else if(mWarningDialogInvisible) {
            // A deferred warning whose condition now holds is dropped and true is returned.
            // Otherwise it is reopened, and it stays hidden if the presenter still reports a
            // pause.
            switch (mWarningType) {
                case LivePlayPagerPresenterV14.TYPE_WIFI_DISABLED:
                case LivePlayPagerPresenterV14.TYPE_VIDEO_ONLY_WIFI:
                    if (NetworkUtil.hasWifiConnection(getActivity())) {
                        mWarningDialogInvisible = false;
                        return true;
                    }
                    openDialog(mWarningType);
                    break;
                case LivePlayPagerPresenterV14.TYPE_NETWORK_DISABLED:
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        mWarningDialogInvisible = false;
                        return true;
                    }
                    openDialog(mWarningType);
                    break;
            }
        }

        return false;
    }

    @Override
    public void setVideoPlayerState(VIDEO_VIEW_STATE videoPlayerState, int position) {
        switch (videoPlayerState) {
            case PLAY:
                getFragmentAtPosition(position).videoViewPlay();
                break;
            case STOP:
                getFragmentAtPosition(position).videoViewStop();
                break;
            case RESUME:
                getFragmentAtPosition(position).videoViewResume();
                break;
            case PAUSE:
                getFragmentAtPosition(position).videoViewPause();
                break;
            default:
                // do nothing
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the current item after the delay, so it resizes whichever page is current then. Video
     * coordinates are reset only in portrait.
     */
    private void applyResizeLayout(int orientation, Long tick) {
        final int position = mViewPager.getCurrentItem();
        final LiveContentFragmentV14 fragment = getFragmentAtPosition(position);
        fragment.resizeLayout(orientation);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            fragment.initVideoViewCoordinate();
        }
    }

    @Override
    public void resizePlayerView(int orientation) {
        // The whole relayout is deferred 200 ms and runs on the main thread. The subscription
        // lasts until onDestroy, so it can still fire after onStop, and errors are only logged.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.<Long, FragmentEvent>bindUntilEvent(lifecycle(), FragmentEvent.DESTROY))
                .subscribe(tick -> applyResizeLayout(orientation, tick), throwable -> Log.d(TAG, "resizePlayerView: "+throwable));
    }

    @Override
    public void setVolume(float value) {
        // Applies only to the page that is current at the time of the call.
        getFragmentAtPosition(mViewPager.getCurrentItem()).setVideoVolumn(value);
    }

    private LiveContentFragmentV14 getFragmentAtPosition(int position) {
        // instantiateItem returns the fragment the adapter already holds for that position, or
        // calls getItem and adds the result, so pages not yet created are built on demand.
        return (LiveContentFragmentV14) mAdapter.instantiateItem(mViewPager, position);
    }

    public class VideoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Cache filled by getItem. It is not updated from instantiateItem, so a fragment restored
         * by the base class is reached only through instantiateItem.
         */
        public LiveContentFragmentV14[] mFragments;

        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
            // The page count is fixed from the card list at construction.
            mFragments = new LiveContentFragmentV14[mContentsCards.size()];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (mFragments[position] == null) {
                mFragments[position] = LiveContentFragmentV14.newInstance(mContentsCards.get(position));
            }

            return mFragments[position];
        }
    }

    @Override
    public ConnectionChangeReceiver getConnectionChangeReceiver() {
        // Created once and reused, so unregisterBroadcastReceiver acts on the instance handed out
        // here.
        if (mConnectionChangeReceiver == null) {
            mConnectionChangeReceiver = new ConnectionChangeReceiver();
        }
        return mConnectionChangeReceiver;
    }

    @Override
    public void finish() {
        // No-op once the activity is gone or finishing.
        if(isAvailable())
            getActivity().finish();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Playback commands the presenter sends through setVideoPlayerState.
     */
    public enum VIDEO_VIEW_STATE {
        PLAY,
        STOP,
        RESUME,
        PAUSE
    }
}
