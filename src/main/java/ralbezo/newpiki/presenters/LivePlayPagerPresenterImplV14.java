/*
 * Drives a paged live-video player from its fragment's lifecycle events and from app-wide bus
 * events, sharing the current page, volume and paused flag across both. The constructor seeds the
 * volume from the saved mute setting, then subscribes to the bus until DESTROY and to lifecycle
 * events on the main thread. Starting playback always goes through playVideoView, which checks the
 * network and the wifi-only setting before telling the view to play. Page changes stop the old
 * page before playing the new one, and dialog button callbacks decide whether to finish or resume.
 */
package ralbezo.newpiki.presenters;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.util.Log;

import com.trello.rxlifecycle.FragmentEvent;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.fragment.LivePlayPagerFragmentV14;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.bus.RxEvent;
import ralbezo.newpiki.utils.bus.RxEventBus;
import ralbezo.newpiki.utils.media.AudioFocusHelper;

public class LivePlayPagerPresenterImplV14 implements LivePlayPagerPresenterV14 {

    public static final String TAG = LivePlayPagerPresenterImplV14.class.getSimpleName();
    LivePlayPagerPresenterV14.View mView;
    /**
     * Last selected page; START replays it, and STOP, page changes and dialog resume act on it.
     */
    int mCurrentPosition = 0;
    AudioFocusHelper mAudioFocusHelper;
    float mCurrentVolume = 1.0f;

    /**
     * True between PAUSE and the next RESUME; read through isIsContextPaused.
     */
    boolean mIsContextPaused = false;

    public LivePlayPagerPresenterImplV14(View view) {
        this.mView = view;

        // A saved mute setting gives 0.0 (silent), otherwise full volume 1.0.
        mCurrentVolume = Setting.getVideoMuteStatus(mView.getContext()) ? 0.0f : 1.0f;

        mAudioFocusHelper = new AudioFocusHelper(mView.getContext());
        initRxEventHandler();
        bindViewLifecycle();
    }

    private void initRxEventHandler() {
        // The subscription ends at the first DESTROY lifecycle event, and bus errors are only
        // logged.
        RxEventBus
                .getInstance()
                .toObservable()
                .takeUntil(mView.lifecycle().filter(event -> event == FragmentEvent.DESTROY))
                .subscribe(this::handleRxEvent,
                        e -> Log.d(TAG, "initRxEventHandler: " + e));
    }

    public void handleRxEvent(RxEvent event) {
        switch (event.getEvent()) {
            case "VIDEO_PLAYER_MUTE":
                mCurrentVolume = 0f;
                break;
            case "VIDEO_PLAYER_UN_MUTE":
                mCurrentVolume = 1f;
                break;
            case "network_disable_event":
                mView.openDialog(TYPE_NETWORK_DISABLED);
                break;
            // Unknown events return before setVolume, so only the three handled cases push the
            // volume; the network case re-sends it unchanged.
            default:
                return;
        }
        mView.setVolume(mCurrentVolume);
    }


    private void bindViewLifecycle() {
        // Lifecycle events outside these five cases are ignored; DESTROY also gives back audio
        // focus.
        mView.lifecycle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    switch (event) {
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
                        case DESTROY:
                            mAudioFocusHelper.abandonFocus();
                            break;
                    }
                },
                        e -> Log.d(TAG, "bindViewLifecycle: " + e));
    }

    private void onStart() {
        playVideoView(mCurrentPosition);
    }

    private void onResume() {
        mIsContextPaused = false;
        // Registered on RESUME and unregistered on PAUSE, so each register is paired with one
        // unregister.
        registerConnectionChangeReceiver();
        mView.checkWarningDialog();
    }

    private void onPause() {
        mIsContextPaused = true;
        unregisterConnectionReceiver();
    }

    private void onStop() {
        mView.setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE.STOP, mCurrentPosition);
    }

    @Override
    public boolean isIsContextPaused() {
        return mIsContextPaused;
    }

    private void registerConnectionChangeReceiver() {
        mView.getContext().registerReceiver(mView.getConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterConnectionReceiver() {
        if (mView.getContext() != null) {
            mView.getContext().unregisterReceiver(mView.getConnectionChangeReceiver());
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Order matters: the old page is stopped before the position is updated, e.g. moving from
        // page 2 to 3 stops 2, plays 3, then stores 3.
        mView.setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE.STOP, mCurrentPosition);
        playVideoView(position);
        mCurrentPosition = position;
    }

    private void playVideoView(int position) {
        // Volume is applied before any checks, so it is set even when a dialog opens instead of
        // playback.
        mView.setVolume(mCurrentVolume);
        if (NetworkUtil.isNetworkAvailable(mView.getContext())) {
            final boolean wifiWarning = wifiWarningCheck();

            // The wifi warning returns before audio focus is touched or play is requested.
            if (wifiWarning) {
                mView.openDialog(TYPE_VIDEO_ONLY_WIFI);
                return;
            }

            // A muted player gives up audio focus rather than holding it.
            if (mCurrentVolume > 0f) {
                mAudioFocusHelper.requestFocus();
            } else {
                mAudioFocusHelper.abandonFocus();
            }

            mView.setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE.PLAY, position);
        } else {
            mView.openDialog(TYPE_NETWORK_DISABLED);
        }
    }

    private boolean wifiWarningCheck() {
        // True only when the wifi-play setting is off and there is no wifi connection.
        return !Setting.getWifiPlay(mView.getContext()) && !NetworkUtil.hasWifiConnection(mView.getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        mView.resizePlayerView(configuration.orientation);
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, int dialogType) {
        // TYPE_WIFI_DISABLED resumes at the current page; TYPE_VIDEO_ONLY_WIFI and
        // TYPE_NETWORK_DISABLED close; any other value does nothing.
        switch (dialogType) {
            case TYPE_VIDEO_ONLY_WIFI:
                mView.finish();
                break;
            case TYPE_WIFI_DISABLED:
                mView.setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE.RESUME, mCurrentPosition);
                break;
            case TYPE_NETWORK_DISABLED:
                mView.finish();
                break;
        }
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int dialogType) {
        // Any negative button closes the view, whatever the dialog type.
        mView.finish();
    }

    @Override
    public void onConnectionChanged(int connectionStatus) {
        // When getWifiPlay is true, connection changes are ignored. Otherwise any non-wifi type
        // pauses playback and opens TYPE_WIFI_DISABLED.
        if (!Setting.getWifiPlay(mView.getContext())) {
            if (connectionStatus != ConnectivityManager.TYPE_WIFI) {
                mView.setVideoPlayerState(LivePlayPagerFragmentV14.VIDEO_VIEW_STATE.PAUSE, mCurrentPosition);
                mView.openDialog(TYPE_WIFI_DISABLED);
            }
        }
    }
}
