/*
 * Shows one muted video headline in a rolling carousel, with a thumbnail on top until video frames
 * arrive. The lifecycle callbacks (select, attach, resume and their opposites) set isUserVisible
 * and call startView or stopView, and they start or stop the RollingTrigger. startView picks a
 * source: a cached file, a download that plays once finished, or a direct stream. prepareAndPlay
 * then prepares a fresh MediaPlayer on an IO thread and starts it on the main thread only while
 * the view is still visible. stopView pauses playback, queues the exposure log, shows the
 * thumbnail again and releases the player. All child views must be bound and afterViews called
 * before any callback runs.
 */
package ralbezo.newpiki.module.common.widget.headline;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.Action;
import ralbezo.newpiki.module.common.RollingTrigger;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class VideoHeadlineView extends RelativeLayout implements HeadLineView {
    public static final String TAG = VideoHeadlineView.class.getSimpleName();

    public ExoTextureView textureView;

    public SimpleDraweeView thumbnailView;

    public TextView sponsoredText;

    public View bottomMask;

    public TextView titleText;

    public ImageView liveIconImage;

    /**
     * The item shown and logged; the five-argument constructor sets it, and afterViews, startView
     * and the log methods all read it.
     */
    public Contents contents;

    public int index;

    public RollingTrigger rollingTrigger;

    public MediaPlayer mediaPlayer;

    /**
     * True only after startPlayback has run on a visible view, and reset by releasePlayer; it lets
     * onAvailable start a player whose surface arrives after preparation.
     */
    public boolean isPrepared;

    public boolean isLoop;

    /**
     * Gate checked by every asynchronous completion, so a late download or prepare never starts
     * video on a hidden page.
     */
    public boolean isUserVisible;

    /**
     * Current exposure log; stopView queues a clone and sets it to null, and startView creates a
     * new one.
     */
    public LogModel logModel;

    public VideoHeadlineView(Context context) {
        super(context);
    }

    /**
     * Builds the first exposure log before any view exists, so thumbnail load timing can be
     * recorded as soon as afterViews sets up the image.
     */
    public VideoHeadlineView(Context context, final Contents contents, int index, RollingTrigger rollingTrigger, boolean isLoop) {
        this(context);
        this.contents = contents;
        this.index = index;
        this.rollingTrigger = rollingTrigger;
        this.isLoop = isLoop;

        initLogModel(contents);

        setOnClickListener((view) -> onHeadlineClick(contents, index, view));
    }

    /**
     * Needs the bound child views; the title stays empty unless the content enables headline
     * titles.
     */
    public void afterViews() {
        sponsoredText.setVisibility(GONE);
        bottomMask.setVisibility(GONE);

        String title = "";
        if (contents.isUseHeadlinetitle()) {
            title = contents.getTitle();
        }
        titleText.setText(title);

        initTextureView();
        initThumbnailView();
        initLiveIcon();
    }

    /**
     * Replaces the listener set in the constructor, so after this call a click runs only the given
     * action and no OPEN log is written.
     */
    @Override
    public void onClick(Action action) {
        setOnClickListener(view -> action.call());
    }

    @Override
    public void onSelect() {
        isUserVisible = true;
        startView();
        rollingTrigger.stopRolling();
    }

    @Override
    public void onDeselect() {
        isUserVisible = false;
        stopView();
        rollingTrigger.startRolling();
    }

    @Override
    public void onAttached() {
        isUserVisible = true;
        startView();
        rollingTrigger.stopRolling();
    }

    /**
     * Unlike onDeselect, this keeps rolling stopped.
     */
    @Override
    public void onDetached() {
        isUserVisible = false;
        stopView();
        rollingTrigger.stopRolling();
    }

    @Override
    public void onPauseCurrently() {
        isUserVisible = false;
        stopView();
        rollingTrigger.stopRolling();
    }

    @Override
    public void onResumeCurrently() {
        isUserVisible = true;
        startView();
        rollingTrigger.stopRolling();
    }

    private void onHeadlineClick(Contents contents, int index, View view) {
        showHeadlineContent(contents, index);
    }

    /**
     * Queues an OPEN log keyed by content id, the "h" marker, app load time, position and content
     * type, then opens the content under the "HEAD" source.
     */
    private void showHeadlineContent(Contents contents, int index) {
        LogModel logModel = new LogModel(getContext());
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("OPEN");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(contents.getContentsId()));
        logModel.setField1("h");
        logModel.setField2(MainApplication.loadTime);
        logModel.setField3(String.valueOf(index));
        logModel.setField4(contents.getContentsType());
        LoggingThread.getLoggingThread().addLog(logModel);

        ContentsActivityDispatcher.dispatch(getContext(), this.contents, "HEAD");
    }

    private void initTextureView() {
        textureView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {
                // The player is null before startView and after releasePlayer; in that case the
                // new surface is only kept for the next startPlayback.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(textureView.getSurface());

                    textureView.centerCrop(
                            mediaPlayer.getVideoWidth(),
                            mediaPlayer.getVideoHeight(),
                            textureView.getSurfaceHeight() / 2f,
                            0
                    );

                    // Covers a surface that appears after preparation has already finished.
                    if (isPrepared && isUserVisible) {
                        mediaPlayer.start();
                    }
                }
            }

            @Override
            public void onDestroyed() {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }

            @Override
            public void onSurfaceTextureUpdated() {
                // The first rendered frame hides the thumbnail; stopView makes it visible again.
                if (thumbnailView.getVisibility() == View.VISIBLE) {
                    thumbnailView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initThumbnailView() {
        thumbnailView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(ImageBaseService.getInstance().getFullImageUrl(contents.getHeadlineUrl()))
                .setOldController(thumbnailView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        if (null != logModel) {
                            logModel.setStartTime(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id,
                                                ImageInfo imageInfo,
                                                Animatable animatable) {
                        if (null != logModel) {
                            logModel.setEndTime(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // A failed thumbnail load marks the start time, end time and first
                        // duration with -1.
                        if (null != logModel) {
                            logModel.setStartTime(-1L);
                            logModel.setEndTime(-1L);
                            logModel.setDuration1(-1L);
                        }
                    }
                }).build());
    }

    private void initLiveIcon() {
        if (Contents.NewContentsType.LIVE.getValue().equals(contents.getContentsType())) {
            // Assumes the layout gives the live icon an AnimationDrawable; any other drawable
            // makes this cast throw.
            AnimationDrawable liveAniDrawable = (AnimationDrawable) liveIconImage.getDrawable();
            liveAniDrawable.start();
        } else {
            liveIconImage.setVisibility(GONE);
        }
    }

    private void startView() {
        final String url = VideoBaseUrl.getVideoUrl(contents.getHeadlineVideoUrl());
        final long fileSize = contents.getHeadlineVideoFileSize();

        /**
         * 파일사이즈가 작거나 용량이 적은 경우에는 캐쉬에 있는지 확인하여 재생하도록 하자
         * 파일사이즈가 큰 경우에는 그냥 재생 하도록 하자
         */
        if (fileSize < MAX_DOWNLOAD_VIDEO_SIZE && VideoBaseUrl.getVideoType(url) == VideoBaseUrl.VideoType.MP4) {
            final Downloader downloader = new Downloader(getContext());
            if (downloader.existFile(url)) {
                prepareAndPlay(Downloader.getLocalFilePath(getContext(), url));
            } else {
                // The downloaded File arrives on the main thread, and playFromFile checks
                // visibility again before preparing it; download errors are only printed.
                downloader.download(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::playFromFile,
                                Throwable::printStackTrace
                        );
            }
        } else {
            prepareAndPlay(url);
        }

        // Recreated because stopView leaves logModel null; the in-time marks the start of this
        // exposure.
        initLogModel(contents);
        this.logModel.setEventTime(Utils.getCurrentTimeStamp());
        this.logModel.setInTime(System.currentTimeMillis());
    }

    private void stopView() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

        if (logModel != null) {
            logModel.setOutTime(System.currentTimeMillis());
            // Field1 and field2 are reused to carry the two duration values as strings.
            logModel.setField1(String.valueOf(logModel.getDuration1()));
            logModel.setField2(String.valueOf(logModel.getDuration2()));
            try {
                // A clone is queued, and the field is then cleared, so a second stopView without a
                // new startView queues nothing.
                LoggingThread.getLoggingThread().addLog(logModel.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            logModel = null;
        }

        thumbnailView.setVisibility(VISIBLE);

        // Released on every stop, so each startView prepares from scratch.
        releasePlayer();
    }

    private void prepareAndPlay(String url) {
        // Any earlier player is released first, so only one player exists at a time.
        releasePlayer();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0, 0);

        if (isLoop) {
            // Looping restarts on completion; otherwise completion hands control back to the
            // carousel.
            mediaPlayer.setOnCompletionListener(this::restartPlayback);
        } else {
            mediaPlayer.setOnCompletionListener(this::onPlaybackCompleted);
        }

        // Captured so the completion can tell whether this player was replaced or released while
        // it was preparing, and skip starting in that case.
        final MediaPlayer player = mediaPlayer;
        Completable
                .create(emitter -> prepareSource(url, player, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            if (player == mediaPlayer) {
                                startPlayback();
                            }
                        },
                        Throwable::printStackTrace
                );
    }

    /**
     * Runs on an IO thread because prepare blocks; any failure goes to the error branch, which
     * only prints it.
     */
    private void prepareSource(String url, MediaPlayer player, rx.CompletableSubscriber emitter) {
        try {
            player.setDataSource(url);
            player.prepare();
            emitter.onCompleted();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void startPlayback() {
        // Returns before setting isPrepared, so a hidden page keeps a prepared player that
        // onAvailable will not start.
        if (!isUserVisible) {
            return;
        }

        isPrepared = true;
        mediaPlayer.setSurface(textureView.getSurface());

        // Crops the video's width and height to the texture using half the surface height and zero
        // as the last two arguments.
        textureView.centerCrop(
                mediaPlayer.getVideoWidth(),
                mediaPlayer.getVideoHeight(),
                textureView.getSurfaceHeight() / 2f,
                0
        );

        mediaPlayer.start();
    }

    private void playFromFile(File file) {
        if (!isUserVisible) {
            return;
        }
        prepareAndPlay(file.getAbsolutePath());
    }

    private void initLogModel(Contents contents) {
        logModel = new LogModel(getContext());
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("EXPOSURE");
        logModel.setField0(String.valueOf(contents.getContentsId()));
        logModel.setField3("h");
        logModel.setField4(MainApplication.loadTime);
        logModel.setField5(String.valueOf(index));
        logModel.setField6("VIDEO");
    }

    /**
     * Uses the field rather than the parameter; start after completion plays again from the
     * beginning.
     */
    private void restartPlayback(MediaPlayer mediaPlayer) {
        if (isUserVisible) {
            this.mediaPlayer.start();
        }
    }

    private void onPlaybackCompleted(MediaPlayer mp) {
        // A non-looping video restarts carousel rolling when it ends.
        rollingTrigger.startRolling();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // isPrepared is reset only when a player existed; otherwise it keeps its value.
            mediaPlayer.release();
            mediaPlayer = null;
            isPrepared = false;
        }
    }

    /**
     * 1024 * 1024 * 5 = 5,242,880 bytes, the largest file size startView downloads and caches.
     */
    private final long MAX_DOWNLOAD_VIDEO_SIZE = 1024 * 1024 * 5;
}
