/*
 * Drives playback of a pager of live video cards through one shared ExoPlayer. View lifecycle
 * events arrive on the main thread: start creates the player and plays, stop releases it, and a
 * connectivity receiver is held from resume to pause. Each page index gets a renderer builder that
 * is built on first use. Its asynchronous callback prepares the player only if that index is still
 * the current page, then attaches the view's surface, applies volume and checks the network and
 * Wi-Fi settings. Mute and unmute arrive over the shared event bus, and the dialogs opened here
 * are answered through the positive and negative button callbacks.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.utils.bus.RxEvent;
import ralbezo.newpiki.utils.bus.RxEventBus;
import ralbezo.newpiki.utils.media.AudioFocusHelper;
import ralbezo.newpiki.view.player.exo.ExoTextureView;
import ralbezo.newpiki.view.player.exo.ExtractorRendererBuilder;
import ralbezo.newpiki.view.player.exo.HlsRendererBuilder;
import ralbezo.newpiki.view.player.exo.RendererBuilder;

/**
 * Each renderer builder created here gets this object as its video renderer event listener, so
 * video size changes recenter the texture view; the other renderer callbacks are empty.
 */
public class LivePlayPagerPresenterImpl implements LivePlayPagerPresenter, MediaCodecVideoTrackRenderer.EventListener{

    private static final String TAG = LivePlayPagerPresenterImpl.class.getSimpleName();

    public  LivePlayPagerPresenter.View mView;

    /**
     * Set when the player enters preparing and cleared on the next ready state, so the loading
     * indicator is hidden once per preparation rather than on every ready report.
     */
    public boolean mIsPrepared = false;

    /**
     * Index into mCards and mRendererBuilders of the page being played; builder callbacks compare
     * their tag with it to drop results for pages no longer shown.
     */
    public int mCurrentPosition = 0;

    public float mCurrentVolume = 1.0f;

    /**
     * Captured once at construction; onConnectionChanged only reacts when this was Wi-Fi.
     */
    public int mInitConnectionType;

    public ExoPlayer mExoPlayer;

    public Handler mHandler;

    /**
     * One slot per card, filled on first use by getRendererBuilder and kept for the presenter's
     * lifetime, so a page revisited after the player was released reuses its builder.
     */
    public RendererBuilder[] mRendererBuilders;

    public List<Card> mCards;

    public AudioFocusHelper mAudioFocusHelper;

    /**
     * True between pause and resume, exposed through isIsContextPaused.
     */
    public boolean mIsContextPaused = false;

    /**
     * Starts true, goes false on pause and back to true on stop. onResume only replays when it is
     * false, that is after a pause with no stop in between, because onStart already plays after a
     * stop.
     */
    public boolean mLifecycleCheck = true;

    /**
     * Wall-clock millis of the last end-of-stream bus event; starting at zero lets the first end
     * always pass the 30 second check.
     */
    public long mRefreshTime;

    private Subscription mRxEventSubscription;

    public LivePlayPagerPresenterImpl(LivePlayPagerPresenter.View view, List<Card> card) {
        mView = view;
        mCards = card;

        // 网络状态变换前的数值
        mInitConnectionType = NetworkUtil.getNetWorkConnectionType(mView.getContext());

        // Volume is binary: 0 when the saved mute setting is on, otherwise 1.
        mCurrentVolume = Setting.getVideoMuteStatus(mView.getContext()) ? 0.0f : 1.0f;

        // Sized to the card list, so every page index from 0 to size minus 1 has a slot.
        mRendererBuilders = new RendererBuilder[card.size()];

        mHandler = new Handler();

        mAudioFocusHelper = new AudioFocusHelper(mView.getContext());

        // The bus subscription is made before lifecycle binding and lasts until DESTROY.
        initRxEventHandler();

        bindViewLifecycle();
    }

    /**
     * Lifecycle events not listed here are ignored.
     */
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
            // Releases audio focus and stops bus delivery, so handleRxEvent is no longer called
            // after destruction.
            case DESTROY:
                mAudioFocusHelper.abandonFocus();
                if (mRxEventSubscription != null) {
                    mRxEventSubscription.unsubscribe();
                }
                break;
        }
    }

    private void bindViewLifecycle() {
        // Events are moved to the main thread so player and receiver calls run there; stream
        // errors are only logged.
        mView.lifecycle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lifecycleEvent -> {
                    dispatchLifecycleEvent(lifecycleEvent);
                }, e -> Log.d(TAG, "bindViewLifecycle: " + e));
    }

    /**
     * Picks the HLS builder when VideoBaseUrl classifies the URL as HLS and the extractor builder
     * otherwise; the tag passed in comes back in the build callback so results can be matched to a
     * page.
     */
    private RendererBuilder generateRendererBuilder(String url, int tag) {
        VideoBaseUrl.VideoType contentType = VideoBaseUrl.getVideoType(url);
        boolean isHLSVideo = contentType == VideoBaseUrl.VideoType.HLS;
        return isHLSVideo ? new HlsRendererBuilder(VideoBaseUrl.getVideoUrl(url), mHandler, null, this, tag)
                : new ExtractorRendererBuilder(VideoBaseUrl.getVideoUrl(url), mHandler, null, this, tag);
    }

    private RendererBuilder getRendererBuilder(int tag) {
        // Builds on first use for this index; tag must lie within the card list.
        if (mRendererBuilders[tag] == null) {
            mRendererBuilders[tag] = generateRendererBuilder(mCards.get(tag).getUrl(), tag);
        }

        return mRendererBuilders[tag];
    }

    private void initExoPlayer() {
        // A player left over from an earlier start is kept rather than replaced.
        if (mExoPlayer != null) return;
        // The argument is the number of renderers the player expects.
        mExoPlayer = ExoPlayer.Factory.newInstance(2);
        mExoPlayer.addListener(new ExoPlayer.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch(playbackState) {
                    case ExoPlayer.STATE_READY:
                        if (mIsPrepared) {
                            mIsPrepared = false;
                            mView.hideLoadingProgress();
                        }
                        break;
                    case ExoPlayer.STATE_PREPARING:
                        mIsPrepared = true;
                        mView.showLoadingProgress();
                        break;
                    case ExoPlayer.STATE_ENDED:
                        // Rewinds to the start on end of stream; the bus event below is
                        // rate-limited.
                        mExoPlayer.seekTo(0);

                        // 30초에 한 번씩만 호출
                        long currentTime = System.currentTimeMillis();
                        // Whole seconds since the last event must exceed 30: with mRefreshTime at
                        // 100000, an end at 131000 gives 31 and sends, one at 130900 gives 30 and
                        // does not.
                        if (((currentTime - mRefreshTime) / 1000) > 30) {
                            mRefreshTime = currentTime;

                            // 길이가 5초 이하인 경우에는 무시
                            if (mExoPlayer.getDuration() / 1000 > 5) {
                                RxEventBus.getInstance().send(new RxEvent("hls_ended_event"));
                            }
                        }
                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                // Only a missing network produces a dialog; other playback errors are dropped.
                if (mView.isContextAvailable()) {
                    if (!NetworkUtil.isNetworkAvailable(mView.getContext())) {
                        mView.openDialog(TYPE_NETWORK_DISABLED);
                    }
                }
            }

            @Override
            public void onPlayWhenReadyCommitted() {
            }
        });
    }

    private void initRxEventHandler() {
        mRxEventSubscription = RxEventBus.getInstance().toObservable()
                .subscribe(rxEvent -> {
                    handleRxEvent(rxEvent);
                }, e -> Log.d(TAG, "initRxEventHandler: " + e));
    }

    private void onPause() {
        // Marks that a pause happened so the next resume may restart playback.
        mLifecycleCheck = false;
        mIsContextPaused = true;

        // Paired with the registration in onResume, so the receiver is held only while resumed.
        unregisterConnectionReceiver();
    }

    private void onResume() {
        mIsContextPaused = false;

        registerConnectionChangeReceiver();

        // Queried on every resume, whether or not playback restarts.
        boolean dialogState = mView.checkWarningDialog();
        if (!mLifecycleCheck) {
            // Replays when the view reports a warning dialog, or when the current texture view has
            // no surface; otherwise the paused player keeps its state.
            if (dialogState) {
                playExoPlayer(mCurrentPosition);
            } else {
                if (mView.getCurrentExoTextureView() != null && mView.getCurrentExoTextureView().getSurface() == null) {
                    playExoPlayer(mCurrentPosition);
                }
            }
        }
    }

    private void onStart() {
        // After onStop released the player, this creates a fresh one before playing.
        initExoPlayer();

        playExoPlayer(mCurrentPosition);
    }

    private void onStop() {
        mLifecycleCheck = true;

        // mExoPlayer stays null from here until the next onStart; pause and resume dereference it
        // directly and so need a started player.
        releaseExoPlayer();
    }

    private void pauseExoPlayer() {
        mExoPlayer.setPlayWhenReady(false);
    }

    private void playExoPlayer(int tag) {
        // Records the page first, because the surface listener and the builder callback read
        // mCurrentPosition rather than this argument.
        mCurrentPosition = tag;

        // Installs the surface listener once per texture view, detected by the listener being
        // unset.
        if (mView.getCurrentExoTextureView() != null && mView.getCurrentExoTextureView().getOnSurfaceAvailableListener() == null) {
            setOnSurfaceAvailableListener(mView.getCurrentExoTextureView());
        }

        playVideo();
    }

    private void playVideo() {
        // The callback may arrive later, when the page, the player or the view's context may have
        // changed, so each is rechecked.
        getRendererBuilder(mCurrentPosition).buildRenderer(mView.getContext(), new RendererBuilder.Callback() {
            @Override
            public void onSuccess(TrackRenderer[] renders, int tag) {
                // Stale results are dropped: if page 0's build finishes after the user moved to
                // page 2, tag 0 differs from 2 and nothing happens.
                if (mExoPlayer != null && mView.isContextAvailable() && mCurrentPosition == tag) {
                    // Stops and rewinds the shared player before preparing it with this page's
                    // renderers.
                    mExoPlayer.setPlayWhenReady(false);
                    mExoPlayer.seekTo(0);
                    if (mView.getCurrentExoTextureView() != null) {
                        // The renderer at index 1 receives the view's current surface before
                        // prepare.
                        setSurface(renders[1], mView.getCurrentExoTextureView().getSurface());
                        mExoPlayer.prepare(renders);

                        // 네트워크 연결 시에만 재생
                        if (NetworkUtil.isNetworkAvailable(mView.getContext())) {
                            // When the Wi-Fi-only rule applies, the player stays prepared but
                            // paused behind the dialog.
                            if (wifiWarningCheck()) {
                                mView.openDialog(TYPE_VIDEO_ONLY_WIFI);
                            } else {
                                mExoPlayer.setPlayWhenReady(true);
                            }
                        } else {
                            mView.openDialog(TYPE_NETWORK_DISABLED);
                        }

                        // Applied on every branch that prepared, including those that opened a
                        // dialog.
                        setExoPlayerVolume(mCurrentVolume);
                    } else {
                        // Without a texture view there is nothing to render into, so the player is
                        // not prepared.
                        mView.openDialog(TYPE_VIDEO_DONT_PLAY);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (mView.isContextAvailable()) {
                    Log.e(TAG, "buildRenderer onError: " + e);
                    // A build failure with no network pauses any existing player and reports the
                    // network; with a network it is reported as unplayable.
                    if (!NetworkUtil.isNetworkAvailable(mView.getContext())) {
                        if (mExoPlayer != null) {
                            mExoPlayer.setPlayWhenReady(false);
                        }
                        mView.openDialog(TYPE_NETWORK_DISABLED);
                    } else {
                        mView.openDialog(TYPE_VIDEO_DONT_PLAY);
                    }
                }
            }
        });
    }

    private void registerConnectionChangeReceiver() {
        mView.getContext().registerReceiver(mView.getConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void releaseExoPlayer() {
        // Clearing the field lets initExoPlayer build a new instance on the next start.
        mExoPlayer.release();
        mExoPlayer = null;
    }

    private void resumeExoPlayer() {
        mExoPlayer.setPlayWhenReady(true);
    }

    private void setExoPlayerVolume(float volume) {
        try {
            // The volume goes straight to the current page's cached audio renderer; before its
            // builder exists, or when it has no audio renderer, only the focus step runs.
            if (mRendererBuilders[mCurrentPosition] != null && mRendererBuilders[mCurrentPosition].getAudioRenderer() != null) {
                mRendererBuilders[mCurrentPosition].getAudioRenderer().handleMessage(MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, volume);
            }

            // Focus follows the field rather than the parameter; every caller here passes
            // mCurrentVolume, so both agree.
            if (mCurrentVolume > 0.0f) {
                mAudioFocusHelper.requestFocus();
            } else {
                mAudioFocusHelper.abandonFocus();
            }
        } catch (ExoPlaybackException e) {
            e.printStackTrace();
        }
    }

    private void setOnSurfaceAvailableListener(ExoTextureView exoTextureView) {
        exoTextureView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {
                // Page and view are looked up when the surface appears, not when the listener is
                // installed, so it targets whichever page is current then.
                setSurface(mRendererBuilders[mCurrentPosition].getVideoRenderer(), mView.getCurrentExoTextureView().getSurface());
            }
        });
    }

    private void setSurface(ExoPlayer.ExoPlayerComponent component, Surface surface) {
        if (component != null) {
            // A new surface is sent asynchronously; clearing it blocks until the player thread has
            // applied the message, so the renderer has released the old surface before the caller
            // continues.
            if (surface != null) {
                mExoPlayer.sendMessage(component, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
            } else {
                mExoPlayer.blockingSendMessage(component, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, null);
            }
        }
    }

    private void unregisterConnectionReceiver() {
        if (mView.getContext() != null) {
            mView.getContext().unregisterReceiver(mView.getConnectionChangeReceiver());
        }
    }

    private boolean wifiWarningCheck() {
        // True only when Setting.getWifiPlay is false and no Wi-Fi connection exists; mobile data
        // alone then triggers the Wi-Fi-only dialog.
        return !Setting.getWifiPlay(mView.getContext()) && !NetworkUtil.hasWifiConnection(mView.getContext());
    }

    /**
     ****************************************************************************************************
     * define RxEvent                                                                                   *
     ****************************************************************************************************
     **/
    public void handleRxEvent(RxEvent rxEvent) {
        // Other event names are ignored. Mute and unmute set the field before the call because
        // setExoPlayerVolume's focus step reads it.
        switch(rxEvent.getEvent()) {
            case "VIDEO_PLAYER_MUTE":
                mCurrentVolume = 0.0f;
                setExoPlayerVolume(mCurrentVolume);
                break;

            case "VIDEO_PLAYER_UN_MUTE":
                mCurrentVolume = 1.0f;
                setExoPlayerVolume(mCurrentVolume);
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
            // TYPE_WIFI_DISABLED is only opened by onConnectionChanged after a pause, so its
            // positive button resumes.
            case TYPE_VIDEO_ONLY_WIFI:
                // The Wi-Fi-only and no-network dialogs close the screen on the positive button;
                // other dialog types do nothing here.
                mView.finish();
                break;
            case TYPE_WIFI_DISABLED:
                resumeExoPlayer();
                break;
            case TYPE_NETWORK_DISABLED:
                mView.finish();
                break;
        }
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int which) {
        // Any negative button closes the screen, whatever the dialog type.
        mView.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        mView.resizePlayerView(configuration.orientation);
    }

    @Override
    public void onDrawnToSurface(Surface surface) {}

    @Override
    public void onDroppedFrames(int count, long elapsed) {}

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {}

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {}

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {}

    @Override
    public void onConnectionChanged(int connectionType) {
        // Only a session that began on Wi-Fi reacts: moving off Wi-Fi with the Wi-Fi play setting
        // off pauses the player and opens TYPE_WIFI_DISABLED.
        if (mInitConnectionType == ConnectivityManager.TYPE_WIFI) {
            if (!Setting.getWifiPlay(mView.getContext())) {
                if (connectionType != ConnectivityManager.TYPE_WIFI) {
                    pauseExoPlayer();
                    mView.openDialog(TYPE_WIFI_DISABLED);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The new index becomes current before its builder runs.
        playExoPlayer(position);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Crops the current texture view to the decoded size using the view's surface height and
        // the unapplied rotation.
        mView.getCurrentExoTextureView().centerCrop(width, height, mView.getCurrentExoTextureView().getSurfaceHeight(), unappliedRotationDegrees);
    }

    @Override
    public void setCurrentPosition(int currentPosition) {
        // Only moves the index; nothing plays until the next start or page selection.
        mCurrentPosition = currentPosition;
    }
}
