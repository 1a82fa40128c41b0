/*
 * Presents the pager of live videos when the view does the playing: every play, pause, resume and
 * stop is a setVideoPlayerState call carrying a page index. Fragment lifecycle events, observed on
 * the main thread, play the current page on start, stop it on stop, and hold a connectivity
 * receiver from resume to pause. Volume is kept as 0 or 1 in mCurrentVolume, changed by bus events
 * and pushed to the view before each play, with audio focus requested only when it is above zero.
 * Dialogs answered through the button callbacks either close the screen or resume the paused page.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.util.Log;

import com.trello.rxlifecycle.FragmentEvent;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.bus.RxEvent;
import ralbezo.newpiki.utils.bus.RxEventBus;
import ralbezo.newpiki.utils.media.AudioFocusHelper;

public class LivePlayPagerPresenterImplV14 implements LivePlayPagerPresenterV14 {
    public static final String TAG = LivePlayPagerPresenterImplV14.class.getSimpleName();

    public LivePlayPagerPresenterV14.View mView;

    /**
     * Page last handed to the view; onPageSelected updates it only after stopping the old page and
     * starting the new one.
     */
    public int mCurrentPosition = 0;

    public float mCurrentVolume = 1.0f;

    public AudioFocusHelper mAudioFocusHelper;

    /**
     * Set on pause and cleared on resume, reported through isIsContextPaused.
     */
    public boolean mIsContextPaused = false;

    public LivePlayPagerPresenterImplV14(LivePlayPagerPresenterV14.View view) {
        mView = view;

        // Muted setting maps to 0, anything else to 1.
        mCurrentVolume = Setting.getVideoMuteStatus(mView.getContext()) ? 0.0f : 1.0f;

        mAudioFocusHelper = new AudioFocusHelper(mView.getContext());

        initRxEventHandler();

        bindViewLifecycle();
    }

    private void dispatchLifecycleEvent(FragmentEvent lifecycleEvent) {
        switch (lifecycleEvent) {
            case START:
                onStart();
                break;
            case RESUME:
                onResume();
                break;
            case PAUSE:
                onPause();
                break;
            case STOP:
                onStop();
                break;
            // Only audio focus is released here; the bus subscription ends by itself through
            // takeUntil.
            case DESTROY:
                mAudioFocusHelper.abandonFocus();
                break;
        }
    }

    private void bindViewLifecycle() {
        mView.lifecycle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lifecycleEvent -> {
                    dispatchLifecycleEvent(lifecycleEvent);
                }, e -> Log.d(TAG, "bindViewLifecycle: " + e));
    }

    private void initRxEventHandler() {
        RxEventBus.getInstance().toObservable()
                .takeUntil(mView.lifecycle().filter(event -> event == FragmentEvent.DESTROY))
                .subscribe(rxEvent -> {
                    handleRxEvent(rxEvent);
                }, e -> Log.d(TAG, "initRxEventHandler: " + e));
    }

    private void onPause() {
        mIsContextPaused = true;

        unregisterConnectionReceiver();
    }

    private void onResume() {
        mIsContextPaused = false;

        registerConnectionChangeReceiver();

        // The result is unused; the view is only asked to re-check its warning dialog.
        mView.checkWarningDialog();
    }

    private void onStart() {
        playVideoView(mCurrentPosition);
    }

    private void onStop() {
        mView.setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE.STOP, mCurrentPosition);
    }

    private void playVideoView(int position) {
        // Volume is pushed before any checks, so it applies even when a dialog blocks playback.
        mView.setVolume(mCurrentVolume);

        if (NetworkUtil.isNetworkAvailable(mView.getContext())) {
            // Without Wi-Fi and with the Wi-Fi play setting off, the dialog opens and PLAY is
            // never sent.
            if (wifiWarningCheck()) {
                mView.openDialog(TYPE_VIDEO_ONLY_WIFI);
            } else {
                // Audio focus is taken only when sound is on and playback is about to start.
                if (mCurrentVolume > 0.0f) {
                    mAudioFocusHelper.requestFocus();
                } else {
                    mAudioFocusHelper.abandonFocus();
                }

                mView.setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE.PLAY, position);
            }
        } else {
            mView.openDialog(TYPE_NETWORK_DISABLED);
        }
    }

    private void registerConnectionChangeReceiver() {
        mView.getContext().registerReceiver(mView.getConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterConnectionReceiver() {
        if (mView.getContext() != null) {
            mView.getContext().unregisterReceiver(mView.getConnectionChangeReceiver());
        }
    }

    private boolean wifiWarningCheck() {
        // Same rule as LivePlayPagerPresenterImpl: true only when Setting.getWifiPlay is false and
        // no Wi-Fi connection exists.
        return !Setting.getWifiPlay(mView.getContext()) && !NetworkUtil.hasWifiConnection(mView.getContext());
    }

    /**
     ****************************************************************************************************
     * define RxEvent                                                                                   *
     ****************************************************************************************************
     **/
    public void handleRxEvent(RxEvent rxEvent) {
        // Other event names are ignored; the network event opens the no-network dialog and
        // reapplies the current volume.
        switch(rxEvent.getEvent()) {
            case "VIDEO_PLAYER_MUTE":
                mCurrentVolume = 0.0f;
                mView.setVolume(mCurrentVolume);
                break;

            case "VIDEO_PLAYER_UN_MUTE":
                mCurrentVolume = 1.0f;
                mView.setVolume(mCurrentVolume);
                break;

            case "network_disable_event":
                mView.openDialog(TYPE_NETWORK_DISABLED);
                mView.setVolume(mCurrentVolume);
                break;
        }
    }

    /**
     ****************************************************************************************************
     * define Override CallBack Listener                                                                *
     ****************************************************************************************************
     **/
    @Override
    public boolean isIsContextPaused() {
        return mIsContextPaused;
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, int which) {
        switch (which) {
            // Both close the screen; TYPE_WIFI_DISABLED instead resumes the page that
            // onConnectionChanged paused.
            case TYPE_VIDEO_ONLY_WIFI:
            case TYPE_NETWORK_DISABLED:
                mView.finish();
                break;
            case TYPE_WIFI_DISABLED:
                mView.setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE.RESUME, mCurrentPosition);
                break;
        }
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int which) {
        // Every negative button closes the screen.
        mView.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        mView.resizePlayerView(configuration.orientation);
    }

    @Override
    public void onConnectionChanged(int connectionType) {
        // Unlike LivePlayPagerPresenterImpl this ignores the connection type at start: any change
        // to a non-Wi-Fi type with the setting off pauses the current page and opens the dialog.
        if (!Setting.getWifiPlay(mView.getContext())) {
            if (connectionType != ConnectivityManager.TYPE_WIFI) {
                mView.setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE.PAUSE, mCurrentPosition);
                mView.openDialog(TYPE_WIFI_DISABLED);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Order matters: STOP uses the old index, the new page plays from the argument, and only
        // then is the field updated. Selecting the current page again stops and replays it.
        mView.setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE.STOP, mCurrentPosition);

        playVideoView(position);

        mCurrentPosition = position;
    }
}
