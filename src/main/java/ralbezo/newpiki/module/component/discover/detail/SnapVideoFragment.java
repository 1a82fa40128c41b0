/*
 * Shared base for the snap video page: it owns the views, the presenter and the saved playback
 * position, and maps the page's lifecycle hooks onto an abstract player API that subclasses
 * implement with a concrete player. Opening, selecting and resuming create the player and then let
 * the presenter request playback. Closing, deselecting and pausing let the presenter pause, which
 * records the position, before the player is released. The position survives recreation through
 * saved instance state and becomes the seek target of the next playVideo. An event bus
 * subscription keeps the mute state in step with the global audio setting, and Factory chooses the
 * subclass by device.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import com.trello.rxlifecycle.FragmentEvent;

import java.text.ParseException;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.AudioActiveEvent;
import ralbezo.newpiki.module.util.rx.event.RxEventParam1;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public abstract class SnapVideoFragment extends SnapFragment implements SnapVideoContract.View {

    public static final String TAG = SnapVideoFragment.class.getSimpleName();
    public static Logger logger = new Logger(SnapVideoFragment.class.getSimpleName());

    public static final String KEY_STATE_POSITION = "key_state_position";
    /**
     * Created in onCreate and called from each lifecycle hook; it calls back into the view methods
     * below.
     */
    public SnapVideoContract.Presenter mPresenter;
    /**
     * Milliseconds to resume from; written by pauseVideo and by state restore, and read by
     * playVideo.
     */
    public long mCurrentVideoPosition;

    @BindView(R.id.cover_video_view) public ExoTextureView mExoView;
    @BindView(R.id.conver_video_thumb_view) public SimpleDraweeView mThumbnailView;
    @BindView(R.id.loading_progress) public ImageView mLoadingProgress;
    @BindView(R.id.ready_icon) public View mReadyIcon;

    public abstract void initExoView();
    public abstract long getCurrentPosition();

    public abstract void initializePlayer();
    public abstract void releasePlayer();
    public abstract void mute(boolean mute);

    public abstract void play(boolean playWhenReady);
    public abstract void prepareAndPlay(String videoUrl, final long seekPosition);

    /**
     * Runs on the main thread for each audio event; an active audio setting unmutes.
     */
    private void onAudioActiveChanged(Boolean active) {
        mute(!active);
    }

    private void initThumbnailView() {
        mThumbnailView.setImageURI(Uri.parse(mSnap.getSnapThumbnailUrl()));
    }

    private void initReadyIcon() {
        try {
            // Visible only while the current time is before the snap's start date.
            mReadyIcon.setVisibility(System.currentTimeMillis() < mSnap.getStartDate().getTime() ? View.VISIBLE : View.INVISIBLE );
        } catch (ParseException ignored) {
            // A start date that fails to parse hides the icon.
            mReadyIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void startLoadingProgress() {
        // Swaps in the beat animation; the cast assumes the drawable resource is an animation
        // list.
        mLoadingProgress.setBackgroundResource(R.drawable.player_loading_beat_80);
        AnimationDrawable animation = (AnimationDrawable)mLoadingProgress.getBackground();
        animation.start();
    }

    public void endLoadingProgress() {
        // Replaces the beat with the pop animation played once, so the indicator finishes instead
        // of looping.
        mLoadingProgress.setBackgroundResource(R.drawable.player_loading_pop_80);
        AnimationDrawable animation = (AnimationDrawable)mLoadingProgress.getBackground();
        animation.setOneShot(true);
        animation.start();
    }

    @Override
    public void onClose() {
        super.onClose();

        // The presenter pauses first so the position is read from the live player; releasing first
        // would make getCurrentPosition return 0.
        mPresenter.onClose();
        releasePlayer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SnapVideoPresenter(this, mSnap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_cover_video, container, false);
    }

    @Override
    public void onDeselect() {
        super.onDeselect();

        mPresenter.onDeselect();
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // releasePlayer returns early on a null player, so calling it here after a close or
        // deselect is harmless.
        releasePlayer();
    }

    @Override
    public void onOpen() {
        super.onOpen();

        // The player must exist before the presenter runs, since the presenter calls playVideo at
        // once.
        initializePlayer();
        mPresenter.onOpen();
    }

    @Override
    public void onPauseCurrently() {
        super.onPauseCurrently();

        mPresenter.onPauseCurrently();
        releasePlayer();
    }

    @Override
    public void onResumeCurrently() {
        super.onResumeCurrently();

        initializePlayer();
        mPresenter.onResumeCurrently();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(KEY_STATE_POSITION, mCurrentVideoPosition);
    }

    @Override
    public void onSelect() {
        super.onSelect();

        initializePlayer();
        mPresenter.onSelect();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        initThumbnailView();
        initExoView();
        initReadyIcon();
        // The subscription ends at DESTROY_VIEW; onBackpressureDrop discards events that pile up
        // before the main thread handles them.
        RxEventBus_.getInstance_(getContext()).observeEvent(AudioActiveEvent.class)
                .map(RxEventParam1::value)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAudioActiveChanged, Throwable::printStackTrace);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the position written in onSaveInstanceState so the next playVideo resumes
            // from it.
            mCurrentVideoPosition = savedInstanceState.getLong(KEY_STATE_POSITION);
        }
    }

    @Override
    public void pauseVideo() {
        play(false);
        // Read after pausing so the stored value matches where the video stopped.
        mCurrentVideoPosition = getCurrentPosition();
    }

    @Override
    public void playVideo(String videoUrl) {
        startLoadingProgress();
        prepareAndPlay(videoUrl, mCurrentVideoPosition);
    }

    @Override
    public void showAlert(@StringRes int messageId) {
        super.showAlert(messageId);

        // Any alert also ends the loading animation.
        endLoadingProgress();
    }

    public static class Factory {

        private static boolean isWorkaroundGPro() {
            // True only for LG-F240 models below API 19.
            return Build.MODEL.contains("LG-F240") && Build.VERSION.SDK_INT < 19;
        }

        public static SnapVideoFragment newInstance(SnapModel snap) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_EXTRA_DATA", snap);

            SnapVideoFragment fragment;

            // Checked in order: the LG-F240 case and API 21 or higher both get ExoPlayer, and
            // every other device gets MediaPlayer. For example, an API 19 device of another model
            // gets MediaPlayer.
            if (isWorkaroundGPro()) {
                // Workaround for LG-F240 devices below API 19
                fragment = new SnapVideoExoPlayerFragment();
            } else if (Build.VERSION.SDK_INT >= 21) {
                fragment = new SnapVideoExoPlayerFragment();
            } else {
                fragment = new SnapVideoMediaPlayerFragment();
            }

            logger.d("Factory: use " + fragment.getClass().getName());
            fragment.setArguments(bundle);

            return fragment;
        }
    }

}
