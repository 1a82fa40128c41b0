/*
 * Plays video cards in a pager with one shared ExoPlayer, driven by the view's lifecycle stream.
 * START creates the player and plays the current page, STOP releases it, and RESUME replays only
 * after a PAUSE that was not followed by STOP. Each page gets a RendererBuilder (HLS or extractor,
 * chosen by URL type) that is built lazily and cached by position. Its asynchronous callback
 * prepares the shared player only while that page is still current. Mute events from the event bus
 * set the volume on the current page's audio renderer and update audio focus, while network
 * changes, player errors and failed builds open dialogs whose buttons either resume playback or
 * finish the view.
 */
package ralbezo.newpiki.presenters;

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
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.List;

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
 * Passes itself as the video event listener to every RendererBuilder it creates; of those events
 * only onVideoSizeChanged does any work.
 */
public class LivePlayPagerPresenterImpl implements MediaCodecVideoTrackRenderer.EventListener, LivePlayPagerPresenter {
    private static final String TAG = LivePlayPagerPresenterImpl.class.getSimpleName();

    LivePlayPagerPresenter.View mView;
    /**
     * Null before the first START and again after each STOP, so asynchronous callbacks must check
     * it before use.
     */
    ExoPlayer mExoPlayer;
    List<Card> mCards;

    /**
     * Set on PREPARING and cleared on the next READY, so the loading indicator is hidden once per
     * preparation and not on every later READY.
     */
    boolean mIsPrepared = false;

    /**
     * Index into both mCards and mRendererBuilders, so it must stay within 0 to cards.size() - 1.
     */
    int mCurrentPosition = 0;
    /**
     * Only ever 0 or 1 in this class: 0 when muted, 1 otherwise.
     */
    float mCurrentVolume = 1.0f;
    /**
     * Captured once at construction; onConnectionChanged compares later connection types against
     * it.
     */
    int mInitConnectionType;

    /**
     * Starts at 0, so the first STATE_ENDED is measured against the epoch and always passes the
     * 30-second gap.
     */
    long mRefreshTime;
    /**
     * True between PAUSE and the next RESUME, and reported through isIsContextPaused.
     */
    boolean mIsContextPaused = false;
    /**
     * True at first and after STOP, false after PAUSE; onResume replays only while it is false,
     * because after a STOP the START handler has already started playback.
     */
    boolean mLifecycleCheck = true;

    /**
     * One slot per card, null until that page is first played; a slot is then reused each time the
     * page comes back.
     */
    RendererBuilder[] mRendererBuilders;
    /**
     * Created on the constructing thread and handed to every RendererBuilder.
     */
    Handler mHandler;

    AudioFocusHelper mAudioFocusHelper;

    /**
     * 현재 볼륨 상태와 넘어온 카드 리스트를 초기화한다.
     * rxBus와 각 활동의 status를 감지하는 핸들러를 초기화한다.
     *
     * @param view  {@link LivePlayPagerPresenter.View}
     * @param cards {@link Card} 리스트
     */
    public LivePlayPagerPresenterImpl(LivePlayPagerPresenter.View view, List<Card> cards) {
        mView = view;
        mCards = cards;
        mInitConnectionType = NetworkUtil.getNetWorkConnectionType(view.getContext());

        // A stored mute setting starts the presenter at volume 0 rather than 1.
        mCurrentVolume = Setting.getVideoMuteStatus(view.getContext()) ? 0f : 1f;
        mRendererBuilders = new RendererBuilder[cards.size()];
        mHandler = new Handler();
        mAudioFocusHelper = new AudioFocusHelper(view.getContext());

        initRxEventHandler();
        bindViewLifecycle();
    }

    private Subscription mRxEventSubscription;

    private void initRxEventHandler() {
        // The subscription is kept so that DESTROY can unsubscribe from the bus.
        mRxEventSubscription = RxEventBus.getInstance().toObservable()
                .subscribe(rxEvent -> handleRxEvent(rxEvent)
                        , throwable -> Log.d(TAG, "initRxEventHandler: " + throwable));
    }

    /**
     * Events other than the two mute events return early, so neither the volume nor audio focus
     * changes for them.
     */
    public void handleRxEvent(RxEvent rxEvent) {
        switch (rxEvent.getEvent()) {
            case "VIDEO_PLAYER_MUTE":
                mCurrentVolume = 0F;
                break;
            case "VIDEO_PLAYER_UN_MUTE":
                mCurrentVolume = 1F;
                break;
            default:
                return;
        }

        // Applies the new volume to the current page's audio renderer and requests or abandons
        // audio focus to match.
        setExoPlayerVolume(mCurrentVolume);
    }

    private void bindViewLifecycle() {
        // Lifecycle events are handled on the main thread, where the player and views are used.
        mView.lifecycle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lifecycleEvent -> {
                            switch (lifecycleEvent) {
                                case START:
                                    onStart();
                                    break;
                                case RESUME:
                                    onResume();
                                    break;
                                case STOP:
                                    onStop();
                                    break;
                                case PAUSE:
                                    onPause();
                                    break;
                                case DESTROY:
                                    // The player itself is released at STOP. DESTROY gives up
                                    // audio focus and leaves the event bus.
                                    mAudioFocusHelper.abandonFocus();
                                    mRxEventSubscription.unsubscribe();
                                    break;
                            }
                        },
                        throwable -> Log.d(TAG, "bindViewLifecycle: " + throwable));
    }


    private void onStart() {
        // The player must exist before playExoPlayer, because the build callback ignores results
        // while mExoPlayer is null.
        initExoPlayer();
        playExoPlayer(mCurrentPosition);
    }

    private void onResume() {
        mIsContextPaused = false;
        registerConnectionChangeReceiver();

        boolean isTopEnd = mView.checkWarningDialog();

        // After a STOP this stays true, so RESUME does not start a second playback on top of the
        // one onStart began.
        if (!mLifecycleCheck) {
            if (isTopEnd) {
                playExoPlayer(mCurrentPosition);
            } else if (mView.getCurrentExoTextureView() != null && mView.getCurrentExoTextureView().getSurface() == null) {
                playExoPlayer(mCurrentPosition);
            }
        }
    }


    private void onPause() {
        // Marks a plain pause so the following RESUME knows it has to restart playback itself.
        mLifecycleCheck = false;
        mIsContextPaused = true;

        // Pairs with the registration in onResume, so the receiver is registered only while the
        // view is resumed.
        unregisterConnectionReceiver();
    }

    private void onStop() {
        // Re-arms the check so the RESUME that follows the next START skips the replay.
        mLifecycleCheck = true;
        releaseExoPlayer();
    }

    @Override
    public boolean isIsContextPaused() {
        return mIsContextPaused;
    }

    private void registerConnectionChangeReceiver() {
        mView.getContext().registerReceiver(mView.getConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterConnectionReceiver() {
        // A null context skips unregistering.
        if (mView.getContext() != null) {
            mView.getContext().unregisterReceiver(mView.getConnectionChangeReceiver());
        }
    }

    /**
     * screen orientaion가 변경되었을 때 불리는 콜백.
     * 넘어온 값에 따라서 비디오 플레이어의 크기를 조절한다.
     *
     * @param newConfig 새로운 Configuration 값
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mView.resizePlayerView(newConfig.orientation);
    }

    /**
     * position값이 변경되었을 때 불리는 콜백.
     * 새로운 position값으로 현재 position값을 갱신한다.
     *
     * @param position 새로 갱신된 position 값.
     */
    @Override
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    /**
     * ExoPlayer 인스턴스를 생성한다.
     */
    private void initExoPlayer() {
        if (mExoPlayer == null) {
            // The player is created for two renderers; the build callback treats index 1 of the
            // renderer array as video.
            mExoPlayer = ExoPlayer.Factory.newInstance(2);
            // The listener is attached once per player instance, because a released player is
            // replaced with a new one.
            mExoPlayer.addListener(new ExoPlayer.Listener() {
                @Override
                public void onPlayWhenReadyCommitted() {
                }

                @Override
                public void onPlayerError(ExoPlaybackException e) {
                    // Errors that arrive after the view's context is gone are ignored.
                    if (!mView.isContextAvailable()) {
                        return;
                    }

                    // Only an error with no network available shows a dialog; other errors are
                    // dropped here.
                    if (!NetworkUtil.isNetworkAvailable(mView.getContext())) {
                        mView.openDialog(TYPE_NETWORK_DISABLED);
                    }
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    switch (playbackState) {
                        case ExoPlayer.STATE_PREPARING:
                            mIsPrepared = true;
                            mView.showLoadingProgress();
                            break;
                        case ExoPlayer.STATE_READY:
                            if (mIsPrepared) {
                                mIsPrepared = false;
                                mView.hideLoadingProgress();
                            }
                            break;
                        case ExoPlayer.STATE_ENDED:
                            // Rewinds to the start so the stream loops instead of stopping at the
                            // end.
                            mExoPlayer.seekTo(0);

                            long currentTime = System.currentTimeMillis();
                            // Whole seconds since the last ended event was sent. For example, a
                            // refresh time of 100000 ms and a current time of 131500 ms give 31,
                            // which passes the check.
                            long statTime = (currentTime - mRefreshTime) / 1000;

                            if (statTime > 30) {
                                mRefreshTime = currentTime;

                                // Duration is in milliseconds and integer division truncates, so a
                                // 5999 ms clip gives 5 and sends no event.
                                if ((mExoPlayer.getDuration() / 1000) > 5) {
                                    RxEventBus.getInstance().send(new RxEvent("hls_ended_event"));
                                }
                            }
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void releaseExoPlayer() {
        // Nulling the field lets initExoPlayer build a fresh player at the next START and makes
        // pending callbacks return early.
        mExoPlayer.release();
        mExoPlayer = null;
    }

    private void pauseExoPlayer() {
        // Pausing keeps the prepared renderers, so resumeExoPlayer only has to set play-when-ready
        // again.
        mExoPlayer.setPlayWhenReady(false);
    }

    private void resumeExoPlayer() {
        mExoPlayer.setPlayWhenReady(true);
    }

    /**
     * 시작, 재개 혹은 페이지 전환시에 호출되는 메소드.
     * 넘어온 position으로 mCurrentPosition값을 갱신하고
     * 현재 TextureView에 OnSurfaceAvailableListener가 없으면 새로 세팅한 뒤 비디오를 재생한다.
     *
     * @param position 재생할 페이지의 position
     */
    private void playExoPlayer(int position) {
        mCurrentPosition = position;

        // The surface listener is attached only once per texture view, so repeated plays do not
        // stack listeners.
        if (mView.getCurrentExoTextureView() != null && mView.getCurrentExoTextureView().getOnSurfaceAvailableListener() == null) {
            setOnSurfaceAvailableListener(mView.getCurrentExoTextureView());
        }

        playVideo();
    }

    private boolean wifiWarningCheck() {
        // True when the wifi-play setting is off and there is no wifi connection.
        return !Setting.getWifiPlay(mView.getContext())
                && !NetworkUtil.hasWifiConnection(mView.getContext());
    }

    /**
     * 페이지가 전환되었을 때 불리는 콜백
     *
     * @param position 전환된 페이지의 position
     */
    @Override
    public void onPageSelected(int position) {
        playExoPlayer(position);
    }

    private void setExoPlayerVolume(float volume) {
        try {
            // The builder or its audio renderer may not exist yet, for example before the first
            // build succeeds; in that case only audio focus is updated.
            if (mRendererBuilders[mCurrentPosition] != null && mRendererBuilders[mCurrentPosition].getAudioRenderer() != null) {
                mRendererBuilders[mCurrentPosition].getAudioRenderer().handleMessage(1, volume);
            }

            // Focus is held only while the volume is audible and is given up when muted.
            if (mCurrentVolume > 0) {
                mAudioFocusHelper.requestFocus();
            } else {
                mAudioFocusHelper.abandonFocus();
            }
        } catch (ExoPlaybackException e) {
            e.printStackTrace();
        }
    }

    private void playVideo() {
        // Builds renderers asynchronously for the current page; the callback receives the position
        // the build was started for.
        getRendererBuilder(mCurrentPosition).buildRenderer(mView.getContext(), new RendererBuilder.Callback() {
            @Override
            public void onSuccess(TrackRenderer[] rendererArr, int position) {
                // 넘어온 position과 현재 position이 다를 경우 rendererArr은 취급하지 않는다.
                if (mExoPlayer == null || !mView.isContextAvailable() || mCurrentPosition != position) {
                    return;
                }

                // Pauses and rewinds before preparing, so new renderers start paused at zero and
                // only start playing once the network checks below allow it.
                mExoPlayer.setPlayWhenReady(false);
                mExoPlayer.seekTo(0);

                if (mView.getCurrentExoTextureView() != null) {
                    // The surface may still be null here; setSurface then clears it with a
                    // blocking message, and the surface listener supplies it once it becomes
                    // available.
                    setSurface(rendererArr[1], mView.getCurrentExoTextureView().getSurface());
                    mExoPlayer.prepare(rendererArr);

                    if (NetworkUtil.isNetworkAvailable(mView.getContext())) {
                        // When the warning dialog opens, the player is prepared but stays paused.
                        // Only a positive click on TYPE_WIFI_DISABLED resumes it; a positive click
                        // on TYPE_VIDEO_ONLY_WIFI or TYPE_NETWORK_DISABLED, and any negative click,
                        // finishes the view.
                        if (wifiWarningCheck()) {
                            mView.openDialog(TYPE_VIDEO_ONLY_WIFI);
                        } else {
                            mExoPlayer.setPlayWhenReady(true);
                        }
                    } else {
                        mView.openDialog(TYPE_NETWORK_DISABLED);
                    }

                    // Set after prepare so the freshly prepared audio renderer picks up the
                    // current mute state.
                    setExoPlayerVolume(mCurrentVolume);
                } else {
                    // Without a texture view there is nowhere to draw, so the player is not
                    // prepared and an error dialog opens.
                    mView.openDialog(TYPE_VIDEO_DONT_PLAY);
                }
            }

            @Override
            public void onError(Exception e) {
                if (!mView.isContextAvailable()) {
                    return;
                }

                Log.e(TAG, "buildRenderer onError: " + e);

                // Build failures are split by network state: with no network the player is paused
                // and a network dialog opens, otherwise a generic playback dialog opens.
                if (!NetworkUtil.isNetworkAvailable(mView.getContext())) {
                    if (mExoPlayer != null)
                        mExoPlayer.setPlayWhenReady(false);
                    mView.openDialog(TYPE_NETWORK_DISABLED);
                } else {
                    mView.openDialog(TYPE_VIDEO_DONT_PLAY);
                }
            }
        });
    }

    /**
     * RendererBuilder 객체를 전달한다.
     *
     * @param position RendererBuilders의 빌더 인덱스 지정
     * @return RendererBuilders[index]에 해당하는 RendererBuilder 객체
     */
    private RendererBuilder getRendererBuilder(int position) {
        // Builders are created on first use and kept, so returning to a page reuses its builder.
        if (null == mRendererBuilders[position]) {
            mRendererBuilders[position] = generateRendererBuilder(mCards.get(position).getUrl(), position);
        }
        return mRendererBuilders[position];
    }

    /**
     * RendererBuilder 객체를 생성한다.
     *
     * @return RendererBuilder 객체
     */
    private RendererBuilder generateRendererBuilder(String url, int position) {
        // The URL type alone picks the builder: HLS URLs get an HlsRendererBuilder, all others an
        // ExtractorRendererBuilder.
        boolean isHlsUrl = (VideoBaseUrl.getVideoType(url) == VideoBaseUrl.VideoType.HLS) ? true : false;

        if (isHlsUrl) {
            // The position is passed in so the build callback can reject results for a page that
            // is no longer current.
            return new HlsRendererBuilder(VideoBaseUrl.getVideoUrl(url), mHandler,
                    null, LivePlayPagerPresenterImpl.this, position);
        } else {
            return new ExtractorRendererBuilder(VideoBaseUrl.getVideoUrl(url), mHandler,
                    null, LivePlayPagerPresenterImpl.this, position);
        }
    }

    /**
     * surface를 설정한다.
     *
     * @param renderer ExoPlayer의 renderer
     * @param surface  비디오를 보여줄 surface
     */
    private void setSurface(ExoPlayer.ExoPlayerComponent renderer, Surface surface) {
        // A missing renderer makes this a no-op.
        if (renderer == null) {
            return;
        }

        // A new surface is sent asynchronously, but clearing it blocks until the renderer has
        // taken the message, so it stops drawing to the old surface before this returns.
        if (surface != null) {
            mExoPlayer.sendMessage(renderer, 1, surface);
        } else {
            mExoPlayer.blockingSendMessage(renderer, 1, null);
        }
    }

    /**
     * OnSurfaceAvailableListener를 세팅한다.
     * Surface가 사용 가능해졌을 때 불리는
     * onAvailable()에서는 setSurface()를 호출해서 surface를 세팅해준다.
     */
    private void setOnSurfaceAvailableListener(ExoTextureView textureView) {
        textureView.setOnSurfaceAvailableListener(new ExoTextureView.OnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {
                // Attaches the newly available surface to the video renderer of whichever page is
                // current when the callback fires.
                setSurface(mRendererBuilders[mCurrentPosition].getVideoRenderer(), mView.getCurrentExoTextureView().getSurface());
            }

            @Override
            public void onSurfaceTextureUpdated() {
            }

            @Override
            public void onSurfaceSizeChanged() {
            }

            @Override
            public void onDestroyed() {
            }
        });
    }

    /**
     * ExoPlayer 콜백메소드. Video의 사이즈가 변경되는 경우 불리는 메소드.
     * CenterCrop처럼 동작한다. 비디오 사이즈에 맞게 잘라서 가운데만 보여준다.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Center-crops using the video size and the texture view's own surface height, so the
        // video fills the view and its edges are cut off.
        mView.getCurrentExoTextureView()
                .centerCrop(width, height, mView.getCurrentExoTextureView().getSurfaceHeight(), unappliedRotationDegrees);
    }

    /**
     * The remaining renderer events are accepted but ignored.
     */
    @Override
    public void onDroppedFrames(int count, long elapsed) {
    }

    @Override
    public void onDrawnToSurface(Surface surface) {
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs,
                                     long initializationDurationMs) {
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, int type) {

        // A positive click on TYPE_VIDEO_DONT_PLAY matches no case and does nothing.
        switch (type) {
            case TYPE_VIDEO_ONLY_WIFI:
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
    public void onClickNegativeButton(DialogInterface dialog, int type) {
        // Any negative click finishes the view, whatever the dialog type.
        mView.finish();
    }

    @Override
    public void onConnectionChanged(int connectionType) {
        // Pauses and warns only when playback started on wifi, wifi-only play is not allowed, and
        // the new connection is not wifi. A positive click on TYPE_WIFI_DISABLED resumes playback.
        if (mInitConnectionType == ConnectivityManager.TYPE_WIFI && !Setting.getWifiPlay(mView.getContext()) && connectionType != ConnectivityManager.TYPE_WIFI) {
            pauseExoPlayer();
            mView.openDialog(TYPE_WIFI_DISABLED);
        }
    }
}
