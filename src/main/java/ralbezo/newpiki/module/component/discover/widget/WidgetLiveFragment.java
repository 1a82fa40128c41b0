/*
 * Shows a live widget. The presenter fetches a WidgetLiveModel for the contents id parsed from the
 * widget value, and update sets its title and thumbnail image and may play a muted, looping video
 * thumbnail on a texture view. Small MP4 videos are downloaded and cached before playing; others
 * play from their URL. A MediaPlayer is prepared off the main thread and handed over on it, while
 * releasePlayer, onDestroy and onRefresh discard it. The texture surface callbacks reattach the
 * player or trigger loading when the surface returns, and the last model is saved in the instance
 * state so a recreated view skips the fetch.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.component.content.live.LiveContentActivity;
import ralbezo.newpiki.module.model.retrofit.WidgetLiveModel;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class WidgetLiveFragment extends WidgetFragment implements WidgetLiveContract.View {

    public static final String TAG = WidgetLiveFragment.class.getSimpleName();
    private static final String KEY_STATE_DATA = "STATE_DATA";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; only MP4 video thumbnails below this size are downloaded
     * to the cache before playing.
     */
    private static final long MAX_DOWNLOAD_VIDEO_SIZE = 5 * 1024 * 1024;
    @BindView(R.id.live_texture)
    public ExoTextureView mTextureView;
    @BindView(R.id.live_thumbnail)
    public SimpleDraweeView mThumbnailView;
    @BindView(R.id.live_title)
    public TextView mTitleView;
    @BindView(R.id.live_metaphor)
    public ImageView mLiveMetaphor;
    public WidgetLiveModel mLiveModel;
    public long mContentsId;
    /**
     * Holds at most the one installed player; it is set on the main thread by preparePlayer and
     * cleared by releasePlayer.
     */
    public MediaPlayer mMediaPlayer;
    public WidgetLiveContract.Presenter mPresenter;
    /**
     * Gates the restart in the surface callback, so a returning surface starts playback only for a
     * player that finished prepare.
     */
    public boolean mIsPrepared;

    /**
     * Runs on the io scheduler because prepare() blocks. The prepared player replaces any earlier
     * one on the main thread, so only one player exists at a time.
     */
    private void preparePlayer(String filePath, rx.CompletableSubscriber subscriber) {
        MediaPlayer player = new MediaPlayer();
        // Muted, and restarted on completion so the thumbnail video loops.
        player.setVolume(0, 0);
        player.setOnCompletionListener(MediaPlayer::start);
        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (Exception exception) {
            // The failed player never reaches mMediaPlayer, so it is released here.
            player.release();
            subscriber.onError(exception);
            return;
        }
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            // Once the fragment is destroyed nothing would release it.
            if (!isAdded()) {
                player.release();
                return;
            }
            releasePlayer();
            mMediaPlayer = player;
            mIsPrepared = true;
            // Completing only after mMediaPlayer is set lets onPrepared use it.
            subscriber.onCompleted();
        });
    }

    private void onPrepared() {
        mIsPrepared = true;
        // The surface may not exist yet; in that case the texture listener attaches it when it
        // becomes available.
        mMediaPlayer.setSurface(mTextureView.getSurface());
        mTextureView.centerCrop(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), mTextureView.getSurfaceHeight() / 2.0F, 0);
        mMediaPlayer.start();
        // Reports loading done for the video thumbnail case, which the image listener in update
        // skips.
        shouldCallAfterLoading();
    }

    private void playDownloadedFile(File file) {
        prepareAndPlay(file.getAbsolutePath());
    }

    private void initLiveMetaphor() {
        // Requires the layout to give live_metaphor an AnimationDrawable; any other drawable makes
        // this cast throw ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) mLiveMetaphor.getDrawable();
        drawable.start();
    }

    private void initTextureView() {
        mTextureView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {
                // A returning surface reattaches an existing player and resumes it once prepared.
                // Without a player it loads the video from the known model, or fetches the model
                // if none has arrived yet.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mTextureView.getSurface());
                    mTextureView.centerCrop(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), mTextureView.getSurfaceHeight() / 2.0F, 0);
                    if (mIsPrepared) {
                        mMediaPlayer.start();
                    }
                } else {
                    if (mLiveModel != null) {
                        setVideoThumbnail(mLiveModel);
                    } else {
                        mPresenter.refresh();
                    }
                }
            }

            @Override
            public void onDestroyed() {
                // Paused rather than released, so the next onAvailable can resume the same player.
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                }
            }
        });
    }

    public static WidgetLiveFragment newInstance(WidgetModel widget) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_EXTRA_DATA, widget);
        WidgetLiveFragment fragment = new WidgetLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void prepareAndPlay(String videoPath) {
        // Preparation runs on the io scheduler; binding until PAUSE drops the result if the
        // fragment pauses first, and onPrepared is then not called.
        Completable.create(subscriber -> preparePlayer(videoPath, subscriber))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.PAUSE).forCompletable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onPrepared,
                        throwable -> {
                            // Loading is still reported finished on failure, even though no video
                            // will play.
                            throwable.printStackTrace();
                            shouldCallAfterLoading();
                        }
                );
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mIsPrepared = false;
        }
    }

    private void setVideoThumbnail(WidgetLiveModel live) {
        // Without a video thumbnail only the image is shown, and its listener in update reports
        // loading done.
        if (!live.isUseVideoThumbnail()) {
            return;
        }

        // Example: a 3 MB MP4 plays from the local cache, downloading it first if missing; a 6 MB
        // MP4 or any non-MP4 URL is passed to MediaPlayer as the URL itself.
        if (live.getVideoThumbnailSize() < MAX_DOWNLOAD_VIDEO_SIZE &&
                VideoBaseUrl.getVideoType(live.getVideoThumbnailUrl()) == VideoBaseUrl.VideoType.MP4) {
            Downloader downloader = new Downloader(getContext());

            if (downloader.existFile(live.getVideoThumbnailUrl())) {
                prepareAndPlay(Downloader.getLocalFilePath(getContext(), live.getVideoThumbnailUrl()));
            } else {
                downloader.download(live.getVideoThumbnailUrl())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY))
                        .subscribe(file -> playDownloadedFile(file), Throwable::printStackTrace);
            }
        } else {
            prepareAndPlay(live.getVideoThumbnailUrl());
        }
    }

    @Override
    public void onClick() {
        super.onClick();

        // The long contents id is cast to int, keeping only its low 32 bits.
        Contents contents = new Contents((int) mContentsId, Contents.NewContentsType.LIVE.getValue());
        LiveContentActivity.startActivity(getContext(), contents, "DISCOVER");
        getActivity().overridePendingTransition(R.anim.in_from_bottom, 0);
        LogTransporter_.getInstance_(getContext()).sendOpenLog(getContext(), contents, "w", -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        // mWidget is set by super.onCreate, so this must follow it; the widget value is a JSON
        // string whose ExtraValue holds the contents id.
        mContentsId = gson.fromJson(mWidget.getValue(), WidgetLiveModel.ExtraValue.class).getContentsId();
        // The presenter gets lifecycle() so that its request ends on DESTROY_VIEW.
        mPresenter = new WidgetLivePresenter(this, lifecycle(), mContentsId, RxEventBus_.getInstance_(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_widget_live, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Final release of whatever player is held; after this mMediaPlayer is null and
        // mIsPrepared false.
        releasePlayer();
    }

    @Override
    public void onRefresh(Object event) {
        // The old player goes first, so the surface callback finds no player until the new model's
        // video is prepared.
        releasePlayer();
        mPresenter.refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated view can call update directly instead of fetching again.
        outState.putParcelable(KEY_STATE_DATA, mLiveModel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must precede the init calls below, which use the bound views.
        ButterKnife.bind(this, view);
        initLiveMetaphor();
        initTextureView();
        // A saved model restores the view without a network request; otherwise the presenter
        // fetches the model.
        if (savedInstanceState != null && savedInstanceState.getParcelable(KEY_STATE_DATA) != null) {
            update((WidgetLiveModel) savedInstanceState.getParcelable(KEY_STATE_DATA));
        } else {
            mPresenter.refresh();
        }
    }

    @Override
    public void update(WidgetLiveModel live) {
        mLiveModel = live;
        mTitleView.setText(live.getTitle());
        mThumbnailView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setOldController(mThumbnailView.getController())
                .setUri(Uri.parse(live.getThumbnailUrl()))
                .setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
                    // 비디오 썸네일을 사용하지 않는 경우, 이미지 표시 시점을 로딩 완료로 처리한다.
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable
                            animatable) {
                        // mLiveModel is read when the image arrives, so the latest update decides
                        // which path reports loading done.
                        if (!mLiveModel.isUseVideoThumbnail()) {
                            shouldCallAfterLoading();
                        }
                    }
                }).build());

        // Runs on every update, so after a refresh has released the previous player a new video
        // thumbnail is started.
        setVideoThumbnail(live);
    }
}
