/*
 * Shows a swipeable pager of live video pages, one page per card in the Contents passed to
 * newInstance, and serves as the view for a LivePlayPagerPresenterV14. onViewCreated reads the
 * Contents and its card list, creates the presenter with this fragment as its view, and only then
 * builds the adapter, because the adapter sizes its page array from the card list. Page selections
 * and configuration changes go to the presenter. The presenter calls back into
 * setVideoPlayerState, setVolume, resizePlayerView, openDialog and checkWarningDialog to drive the
 * page fragments and the warning dialogs. mWarningType and mWarningDialogInvisible are not
 * declared here, so they are inherited state shared with the superclass.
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
import ralbezo.newpiki.presenters.LivePlayPagerPresenterImplV14;
import ralbezo.newpiki.presenters.LivePlayPagerPresenterV14;
import ralbezo.newpiki.utils.NetworkUtil;

public class LivePlayPagerFragmentV14 extends LivePlayPagerCommonFragment implements LivePlayPagerPresenterV14.View {
    private static final String TAG = LivePlayPagerFragmentV14.class.getSimpleName();

    VideoPagerAdapter mAdapter;

    /**
     * Stores the Contents under "key_live_data". onViewCreated reads it back with the same key, so
     * the two strings must stay equal.
     */
    public static LivePlayPagerFragmentV14 newInstance(Contents contents) {
        LivePlayPagerFragmentV14 fragment = new LivePlayPagerFragmentV14();
        Bundle args = new Bundle();
        args.putSerializable("key_live_data", contents);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //------------------------------------------------------
        // View 설정
        //------------------------------------------------------
        mContents = (Contents) getArguments().getSerializable("key_live_data");
        // Must be assigned before initViewPager runs, since VideoPagerAdapter fixes its array
        // length from this list when it is constructed.
        mContentsCards = mContents.getCardList();

        // Created before the pager is set up so the page-change listener never finds the presenter
        // unset.
        mPresenter = new LivePlayPagerPresenterImplV14(this);

        //------------------------------------------------------
        // UI 설정
        //------------------------------------------------------
        initViewPager();
    }

    /**
     * ViewPager, TabHost 초기화
     */
    private void initViewPager() {
        // Init Adapter
        mAdapter = new VideoPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Add listener
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Passes the index of the newly selected page to the presenter.
                mPresenter.onPageSelected(position);
            }
        });

        // Set ViewPagerSlidingTab
        setViewPagerSlidingTab(mAdapter.getCount());
    }

    @Override
    public void setVideoPlayerState(VIDEO_VIEW_STATE videoViewState, int index) {
        // index goes straight into the adapter's array, so it must lie in 0 to card count minus 1
        // or the access throws. A state not listed in a case does nothing.
        switch (videoViewState) {
            case PLAY:
                getFragmentAtPosition(index).videoViewPlay();
                break;
            case STOP:
                getFragmentAtPosition(index).videoViewStop();
                break;
            case RESUME:
                getFragmentAtPosition(index).videoViewResume();
                break;
            case PAUSE:
                getFragmentAtPosition(index).videoViewPause();
                break;
        }
    }

    @Override
    public void setVolume(float volume) {
        // Volume is applied only to the page currently on screen.
        getFragmentAtPosition(mViewPager.getCurrentItem()).setVideoVolumn(volume);
    }

    private LiveContentFragmentV14 getFragmentAtPosition(int position) {
        // Returns the cached array entry, creating a page fragment if the slot is empty, rather
        // than asking the FragmentManager. instantiateItem keeps that entry pointing at the
        // attached fragment.
        return (LiveContentFragmentV14) mAdapter.getItem(position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The presenter decides what to do with the new configuration after the superclass has
        // handled it.
        mPresenter.onConfigurationChanged(newConfig);
    }

    /**
     * Waits 200 ms, then resizes on the main thread. Binding to DESTROY drops the pending timer,
     * so the callback never touches a destroyed fragment. Errors are only logged.
     */
    @Override
    public void resizePlayerView(final int mode) {
        // 0.2초 후 현재 페이지의 플레이어 크기 조정
        Observable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.<Long, FragmentEvent>bindUntilEvent(lifecycle(), FragmentEvent.DESTROY))
                .subscribe(tick -> {
                    // The current page is read when the timer fires, not when resize was
                    // requested, so a swipe inside the 200 ms resizes the newly shown page.
                    final LiveContentFragmentV14 fragment =
                            (LiveContentFragmentV14) mAdapter.getItem(mViewPager.getCurrentItem());

                    fragment.resizeLayout(mode);

                    // mode is compared with Configuration.ORIENTATION_PORTRAIT, so it is an
                    // orientation constant. Only portrait also reinitialises the video view
                    // coordinates.
                    if (mode == Configuration.ORIENTATION_PORTRAIT) {
                        fragment.initVideoViewCoordinate();
                    }
                }, throwable -> Log.d(TAG, "resizePlayerView: " + throwable));
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public boolean isContextAvailable() {
        return isAvailable();
    }

    /**
     * TYPE_VIDEO_ONLY_WIFI, TYPE_WIFI_DISABLED and TYPE_NETWORK_DISABLED each map to a message,
     * and only TYPE_WIFI_DISABLED passes true as the fourth argument. Any other type shows nothing.
     */
    @Override
    public void openDialog(int dialogType) {
        // In every case the last argument is the presenter's paused flag, read at the moment the
        // dialog is requested.
        switch (dialogType) {
            case LivePlayPagerPresenterV14.TYPE_VIDEO_ONLY_WIFI:
                showWarningDialog(dialogType, R.string.VIDEO_PLAY_MSG, R.string.COMMON_OK
                        , false, mPresenter.isIsContextPaused());
                break;
            case LivePlayPagerPresenterV14.TYPE_WIFI_DISABLED:
                showWarningDialog(dialogType, R.string.CONTENT_PLAY_VIDEO_USE_DATA_MSG, R.string.COMMON_OK
                        , true, mPresenter.isIsContextPaused());
                break;
            case LivePlayPagerPresenterV14.TYPE_NETWORK_DISABLED:
                showWarningDialog(dialogType, R.string.COMMON_NETWORK_DISABLED, R.string.COMMON_OK, false
                        , mPresenter.isIsContextPaused());
                break;
            default:
                break;
        }
    }

    @Override
    public void dismissDialog(DialogInterface dialog, int which) {
        // which is ignored, so any button just closes the dialog.
        dialog.dismiss();
    }

    @Override
    public ConnectionChangeReceiver getConnectionChangeReceiver() {
        // Creates the receiver on first call and then returns the same instance, so registering
        // and unregistering use one object.
        return mConnectionChangeReceiver == null
                ? (mConnectionChangeReceiver = new ConnectionChangeReceiver()) : mConnectionChangeReceiver;
    }

    /**
     * Returns true only when a warning was pending but hidden and the network now satisfies it.
     * TYPE_VIDEO_ONLY_WIFI and TYPE_WIFI_DISABLED need Wi-Fi; TYPE_NETWORK_DISABLED accepts any connection.
     */
    @Override
    public boolean checkWarningDialog() {
        // check if dialog is showing
        if(isWarningDialogShowing()) {

            // While a warning is on screen, a restored connection only dismisses it. This branch
            // returns false in every case.
            switch (mWarningType) {
                case LivePlayPagerPresenterV14.TYPE_VIDEO_ONLY_WIFI:
                case LivePlayPagerPresenterV14.TYPE_WIFI_DISABLED:
                    if (NetworkUtil.hasWifiConnection(getActivity())) {
                        dismissWaringDialog();
                    }
                    break;
                case LivePlayPagerPresenterV14.TYPE_NETWORK_DISABLED:
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        dismissWaringDialog();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
        // not dialog showing
        else {
            // If the pending warning's network need is still unmet, the dialog is opened now and
            // false is returned. If it is met, the flag is cleared and control falls through to
            // return true. Example: TYPE_WIFI_DISABLED with Wi-Fi back clears the flag and returns
            // true.
            if (mWarningDialogInvisible) {
                switch (mWarningType) {
                    case LivePlayPagerPresenterV14.TYPE_VIDEO_ONLY_WIFI:
                    case LivePlayPagerPresenterV14.TYPE_WIFI_DISABLED:
                        if (NetworkUtil.hasWifiConnection(getActivity())) {
                            mWarningDialogInvisible = false;
                        } else {
                            openDialog(mWarningType);
                            return false;
                        }
                        break;
                    case LivePlayPagerPresenterV14.TYPE_NETWORK_DISABLED:
                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                            mWarningDialogInvisible = false;
                        } else {
                            openDialog(mWarningType);
                            return false;
                        }
                        break;
                    default:
                        // An unknown type leaves mWarningDialogInvisible set and returns false.
                        return false;
                }
            } else { // Do nothing if no warning dialog.
                return false;
            }
        }
        return true;
    }

    @Override
    public void finish() {
        // getActivity is called only when isAvailable reports true.
        if(isAvailable()) {
            getActivity().finish();
        }
    }

    class VideoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds one slot per card, filled lazily. The length is fixed at construction, so getCount
         * keeps the card count from that moment.
         */
        LiveContentFragmentV14[] mFragments = new LiveContentFragmentV14[mContentsCards.size()];

        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Memoizes each page, so repeated calls for a position return the same fragment.
            if (mFragments[position] == null) {
                mFragments[position] = LiveContentFragmentV14.newInstance(mContentsCards.get(position));
            }
            return mFragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state skip getItem, so keep the attached instance here.
            Object item = super.instantiateItem(container, position);
            // The cast assumes every page this pager holds is a LiveContentFragmentV14.
            mFragments[position] = (LiveContentFragmentV14) item;
            return item;
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }

    /**
     * setVideoPlayerState maps each value to videoViewPlay, videoViewStop, videoViewResume or
     * videoViewPause on one page.
     */
    public enum VIDEO_VIEW_STATE {
        PLAY, STOP, RESUME, PAUSE
    }
}
