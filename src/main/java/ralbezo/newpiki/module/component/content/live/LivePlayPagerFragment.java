/*
 * Shows one live card per page using an ExoTextureView player and routes page, configuration and
 * network events to LivePlayPagerPresenterImpl. onViewCreated reads the Contents from the
 * arguments, builds the presenter with the card list, then fills the pager, reports the page count
 * to the listener and tells the presenter the starting page. The presenter drives the view back
 * through loading, dialog and resize callbacks, each aimed at the fragment on the current page. A
 * resize runs in two steps: the page layout changes at once, and the video is center-cropped 200
 * ms later.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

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
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class LivePlayPagerFragment extends LivePlayPagerCommonFragment implements LivePlayPagerPresenter.View {
    private static final String TAG = LivePlayPagerFragment.class.getSimpleName();

    public VideoPagerAdapter mAdapter;

    public static LivePlayPagerFragment newInstance(Contents contents) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LivePlayPagerCommonFragment.KEY_LIVE_DATA, contents);
        LivePlayPagerFragment fragment = new LivePlayPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViewPager() {
        mAdapter = new VideoPagerAdapter(getChildFragmentManager());

        mViewPager.setAdapter(mAdapter);
        // Runs after setAdapter, so the listener receives a pager that already has its adapter.
        setViewPagerSlidingTab(mAdapter.getCount());
        ((LivePlayPagerPresenter) mPresenter).setCurrentPosition(mViewPager.getCurrentItem());

        // The starting page is sent by setCurrentPosition above; this listener forwards only later
        // page changes to the presenter.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPresenter.onPageSelected(position);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContents = (Contents) getArguments().getSerializable(LivePlayPagerCommonFragment.KEY_LIVE_DATA);

        mContentsCards = mContents.getCardList();

        // The presenter must exist before initViewPager, which casts it to LivePlayPagerPresenter
        // and calls into it.
        mPresenter = new LivePlayPagerPresenterImpl(this, mContentsCards);

        initViewPager();
    }

    @Override
    public void showLoadingProgress() {
        // Goes through getFragmentAtPosition, so it acts on the fragment held in the adapter's
        // array for the current item.
        getFragmentAtPosition(mViewPager.getCurrentItem()).showVideoLoading();
    }

    @Override
    public void hideLoadingProgress() {
        getFragmentAtPosition(mViewPager.getCurrentItem()).hideVideoLoading();
    }

    @Override
    public boolean isContextAvailable() {
        return isAvailable();
    }

    @Override
    public void openDialog(int openWhich) {
        switch (openWhich) {
            case LivePlayPagerPresenter.TYPE_VIDEO_DONT_PLAY:
                // Each dialog's choice between showing now and deferring comes from the
                // presenter's pause state. Only the Wi-Fi-off warning gets a cancel button, and
                // any other code opens nothing.
                showWarningDialog(openWhich, R.string.VIDEO_DONT_PLAY_MSG, R.string.COMMON_OK, false, mPresenter.isIsContextPaused());
                break;
            case LivePlayPagerPresenter.TYPE_NETWORK_DISABLED:
                showWarningDialog(openWhich, R.string.COMMON_NETWORK_DISABLED, R.string.COMMON_OK, false, mPresenter.isIsContextPaused());
                break;
            case LivePlayPagerPresenter.TYPE_WIFI_DISABLED:
                showWarningDialog(openWhich, R.string.CONTENT_PLAY_VIDEO_USE_DATA_MSG, R.string.COMMON_OK, true, mPresenter.isIsContextPaused());
                break;
            case LivePlayPagerPresenter.TYPE_VIDEO_ONLY_WIFI:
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
        // Returns true only when a deferred dialog is no longer needed because its network
        // condition now holds; every other path returns false.
        if (isWarningDialogShowing()) {
            // A showing dialog is dismissed once its condition holds; a showing
            // TYPE_VIDEO_DONT_PLAY dialog is left open.
            switch (mWarningType) {
                case LivePlayPagerPresenter.TYPE_WIFI_DISABLED :
                case LivePlayPagerPresenter.TYPE_VIDEO_ONLY_WIFI :
                    if (NetworkUtil.hasWifiConnection(getActivity())) {
                        dismissWaringDialog();
                    }
                    break;
                case LivePlayPagerPresenter.TYPE_NETWORK_DISABLED :
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        dismissWaringDialog();
                    }
                    break;
            }
        } else if (mWarningDialogInvisible) {
            // A deferred dialog is reopened through openDialog, which defers it again if the
            // presenter still reports a pause.
            switch (mWarningType) {
                case LivePlayPagerPresenter.TYPE_WIFI_DISABLED :
                case LivePlayPagerPresenter.TYPE_VIDEO_ONLY_WIFI :
                    // Example: a deferred TYPE_WIFI_DISABLED warning with Wi-Fi now up clears the
                    // flag and returns true without showing anything.
                    if (NetworkUtil.hasWifiConnection(getActivity())) {
                        mWarningDialogInvisible = false;
                        return true;
                    }
                    openDialog(mWarningType);
                    break;
                case LivePlayPagerPresenter.TYPE_VIDEO_DONT_PLAY :
                    openDialog(mWarningType);
                    break;
                case LivePlayPagerPresenter.TYPE_NETWORK_DISABLED :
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

    private void applyCenterCrop(final LiveContentFragment fragment, final int position, final int orientation, Long tick) {
        // Read inside the timer callback, after resizeLayout has run and 200 ms have passed, not
        // at the moment the resize was requested.
        float viewHeight = fragment.getExoTextureView().getSurfaceHeight();
        // Fits the card's own width and height into the surface height measured after the delay.
        // The last flag is true only in landscape.
        fragment.getExoTextureView().centerCrop(mContentsCards.get(position).getWidth(), mContentsCards.get(position).getHeight(), viewHeight, 0, orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void resizePlayerView(int orientation) {
        // Position and fragment are captured now, so the later crop applies to this page even if
        // the user swipes during the delay.
        final int position = mViewPager.getCurrentItem();
        final LiveContentFragment fragment = getFragmentAtPosition(position);
        fragment.resizeLayout(orientation);
        // The crop waits 200 ms and runs on the main thread. The subscription ends at onStop, so
        // no crop runs on a stopped fragment, and errors are only logged.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.<Long, FragmentEvent>bindUntilEvent(lifecycle(), FragmentEvent.STOP))
                .subscribe(tick -> applyCenterCrop(fragment, position, orientation, tick), throwable -> Log.d(TAG, "resizePlayerView: "+throwable));
    }

    @Override
    public ExoTextureView getCurrentExoTextureView() {
        return getFragmentAtPosition(mViewPager.getCurrentItem()).getExoTextureView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    private LiveContentFragment getFragmentAtPosition(int position) {
        // getItem returns the fragment cached in mFragments and creates one only when that slot is
        // empty.
        return (LiveContentFragment) mAdapter.getItem(position);
    }

    public class VideoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * One slot per card. instantiateItem overwrites a slot with the fragment the pager
         * actually attached, so getItem and getFragmentAtPosition return that instance and not a
         * second copy, including one restored from saved state.
         */
        public LiveContentFragment[] mFragments;

        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
            // The page count is fixed at construction from mContentsCards, which must already be
            // set.
            mFragments = new LiveContentFragment[mContentsCards.size()];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (mFragments[position] == null) {
                mFragments[position] = LiveContentFragment.newInstance(mContentsCards.get(position));
            }

            return mFragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LiveContentFragment fragment = (LiveContentFragment) super.instantiateItem(container, position);
            // Keeps the array in step with the base class, which may return a restored fragment
            // without calling getItem.
            mFragments[position] = fragment;
            return fragment;
        }
    }

    @Override
    public ConnectionChangeReceiver getConnectionChangeReceiver() {
        // Created once and reused, so unregisterBroadcastReceiver acts on the same instance handed
        // out here.
        if (mConnectionChangeReceiver == null) {
            mConnectionChangeReceiver = new ConnectionChangeReceiver();
        }
        return mConnectionChangeReceiver;
    }

    @Override
    public void finish() {
        // Does nothing when the activity is gone or already finishing.
        if(isAvailable())
            getActivity().finish();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
