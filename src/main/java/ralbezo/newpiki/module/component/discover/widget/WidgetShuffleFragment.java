/*
 * Shows one shuffle widget page: a background that is either an image or a muted looping video,
 * with an icon on top. onCreate parses the widget's JSON value; once the view exists,
 * initBackground picks the image or the video path, and the video path may first download a small
 * MP4. Video is prepared on the io scheduler into mPreparedPlayer and handed to the main thread by
 * onVideoPrepared, which swaps it into mMediaPlayer. mPreparedPlayer and mDestroyed are guarded by
 * the fragment's monitor, so a player finished after onDestroy gets released. Clicking opens
 * SnapsActivity at this page's position.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.module.component.discover.detail.SnapsActivity;
import ralbezo.newpiki.module.model.retrofit.SnapsShuffleModel;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class WidgetShuffleFragment extends WidgetFragment {

    public static final String TAG = WidgetShuffleFragment.class.getSimpleName();

    private static final String KEY_POSITION = "POSITION";
    /**
     * Backgrounds at or above this size, like non-MP4 ones, are streamed from their URL instead of
     * being downloaded first.
     */
    private static final long MAX_DOWNLOAD_VIDEO_SIZE = 5 * 1024 * 1024L; // 5MB

    public SnapsShuffleModel.ExtraValue mShuffleData;

    /**
     * Player currently drawn on the texture view, used on the main thread; mIsPrepared is true
     * only after onVideoPrepared has installed it.
     */
    public MediaPlayer mMediaPlayer;
    public boolean mIsPrepared;
    /**
     * Hand-off slot between the io thread that prepares a player and the main thread that takes
     * it; read and written only under synchronized(this).
     */
    private MediaPlayer mPreparedPlayer;
    /**
     * Set under the same lock in onDestroy, so a prepare still running afterwards releases its
     * player itself.
     */
    private boolean mDestroyed;

    @BindView(R.id.shuffle_thumbnail)
    public SimpleDraweeView mThumbnailView;

    @BindView(R.id.shuffle_video_thumbnail)
    public ExoTextureView mVideoThumbnailView;

    @BindView(R.id.shuffle_icon)
    public SimpleDraweeView mIconView;

    private void prepareVideoSource(String path, rx.CompletableSubscriber subscriber) {
        // A new player is built and prepared here and handed over to onVideoPrepared, which
        // replaces the previous player. This runs on the io scheduler because prepare() blocks.
        MediaPlayer player = new MediaPlayer();
        // Muted, and restarting on completion makes the video loop.
        player.setVolume(0, 0);
        player.setOnCompletionListener(MediaPlayer::start);
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            // On failure the half-built player is released before the error goes to the
            // subscriber.
            player.release();
            subscriber.onError(e);
            return;
        }
        synchronized (this) {
            // After destroy the player is released and the subscriber never completes, so
            // onVideoPrepared does not run.
            if (mDestroyed) {
                player.release();
                return;
            }
            // An earlier prepared player not yet taken is released, so only the newest one is
            // kept.
            if (mPreparedPlayer != null) {
                mPreparedPlayer.release();
            }
            mPreparedPlayer = player;
        }
        subscriber.onCompleted();
    }

    private void onVideoPrepared() {
        MediaPlayer player;
        synchronized (this) {
            player = mPreparedPlayer;
            mPreparedPlayer = null;
        }
        // The slot is empty if onDestroy already released it or another call already took it.
        if (player == null) {
            return;
        }
        // Frees the old player before the new one takes its place.
        releasePlayer();
        mMediaPlayer = player;
        mIsPrepared = true;
        mMediaPlayer.setSurface(mVideoThumbnailView.getSurface());
        mVideoThumbnailView.centerCrop(
                mMediaPlayer.getVideoWidth(),
                mMediaPlayer.getVideoHeight(),
                mVideoThumbnailView.getSurfaceHeight() / 2f,
                0f
        );
        mMediaPlayer.start();
        shouldCallAfterLoading();
    }

    private void playDownloadedFile(File file) {
        prepareAndPlay(file.getAbsolutePath());
    }

    /**
     * Background types other than IMAGE and VIDEO leave only the icon.
     */
    private void initBackground() {
        switch (mShuffleData.getBgType()) {
            case IMAGE:
                setImageBackground();
                break;
            case VIDEO:
                setVideoBackground();
                break;
            default:
                break;
        }

        mIconView.setImageURI(Uri.parse(mShuffleData.getIconUrl()));
    }

    private void initTextureView() {
        mVideoThumbnailView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mVideoThumbnailView.getSurface());
                    mVideoThumbnailView.centerCrop(
                            mMediaPlayer.getVideoWidth(),
                            mMediaPlayer.getVideoHeight(),
                            mVideoThumbnailView.getSurfaceHeight() / 2f,
                            0f
                    );

                    // Starting is left to onVideoPrepared when the player is not prepared yet.
                    if (mIsPrepared) {
                        mMediaPlayer.start();
                    }
                } else {
                    // With no player yet, a reappearing surface restarts background loading.
                    initBackground();
                }
            }

            @Override
            public void onDestroyed() {
                if (mMediaPlayer != null) {
                    // Pauses when the surface goes; onAvailable starts it again once a surface
                    // returns.
                    mMediaPlayer.pause();
                }
            }
        });
    }

    public static WidgetShuffleFragment newInstance(WidgetModel widget, int position) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_DATA", widget);
        // Position is read back in onClick to open SnapsActivity at this page.
        args.putInt(KEY_POSITION, position);
        WidgetShuffleFragment fragment = new WidgetShuffleFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Bound until PAUSE: if the fragment pauses before prepare finishes, onVideoPrepared is not
     * called and the prepared player stays in mPreparedPlayer until the next prepare or onDestroy
     * releases it.
     */
    private void prepareAndPlay(String path) {
        Completable.create(subscriber -> prepareVideoSource(path, subscriber))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.PAUSE).forCompletable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoPrepared, Throwable::printStackTrace);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Reset even when no player existed, so a later surface does not start a stale player.
        mIsPrepared = false;
    }

    private void setImageBackground() {
        // Passing the old controller lets Fresco reuse it instead of building a new one.
        mThumbnailView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(mShuffleData.getBgUrl()))
                .setOldController(mThumbnailView.getController())
                .setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        shouldCallAfterLoading();
                    }
                })
                .build());
    }

    private void setVideoBackground() {
        // Both checks are needed: a 3 MB MP4 is cached locally, while an 8 MB MP4 or a 3 MB
        // non-MP4 is streamed from its URL.
        if (mShuffleData.getBgFileSize() < MAX_DOWNLOAD_VIDEO_SIZE && VideoBaseUrl.getVideoType(mShuffleData.getBgUrl()) == VideoBaseUrl.VideoType.MP4) {
            Downloader downloader = new Downloader(getContext());
            if (downloader.existFile(mShuffleData.getBgUrl())) {
                // A file already cached is played from its local path without downloading again.
                prepareAndPlay(Downloader.getLocalFilePath(getContext(), mShuffleData.getBgUrl()));
            } else {
                downloader.download(mShuffleData.getBgUrl())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::playDownloadedFile, Throwable::printStackTrace);
            }
        } else {
            prepareAndPlay(mShuffleData.getBgUrl());
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        SnapsActivity.startShuffle(
                getContext(),
                mWidget.getLoadTimestamp(),
                getArguments().getInt(KEY_POSITION, -1)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed once per fragment; initBackground reads the background type, URL, size and icon
        // from it.
        mShuffleData = new Gson().fromJson(mWidget.getValue(), SnapsShuffleModel.ExtraValue.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_widget_shuffle, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player, and any prepared one not yet handed over, when the fragment is destroyed.
        releasePlayer();
        // Setting the flag and clearing the slot under one lock means a player prepared on the io
        // thread is released either here or in prepareVideoSource.
        synchronized (this) {
            mDestroyed = true;
            if (mPreparedPlayer != null) {
                mPreparedPlayer.release();
                mPreparedPlayer = null;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initTextureView();
        initBackground();
    }

    @Override
    public void onRefresh(Object data) { }
}
