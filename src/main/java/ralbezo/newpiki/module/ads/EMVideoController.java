/*
 * Drives an overlay of playback controls for an EMVideoView or, when none is set, a MediaPlayer;
 * every action checks videoView first. The host supplies the player and the buttons through the
 * setters and forwards player events to onVideoPrepared and onVideoCompleted. While playing, a
 * Repeater polls the position into the seek bar and time labels. A user drag suspends those
 * updates and seeks on release. Mute is persisted in Setting, and the listener is told of each
 * action.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.devbrackets.android.exomedia.util.Repeater;
import com.devbrackets.android.exomedia.util.TimeFormatUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.CustomAnimationDrawableNew;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Setting;

public class EMVideoController extends RelativeLayout {
    private final Logger logger = LoggerFactory.getLogger("EMVideoCOntroller", getClass());

    public enum VideoPlayerState {
        NON_PREPARED,
        PLAY,
        PAUSE,
        END,
    }

    /**
     * Prefix for the remaining-time label, e.g. "-" plus the formatted remaining milliseconds.
     */
    private final String MINUS = "-";

    public RelativeLayout parentLayout;

    public ImageButton playPauseBtn;
    public ImageButton soundBtn;
    public SeekBar seekBar;
    public TextView currentTime;
    public TextView endTime;
    public ProgressBar loadingProgress;

    public EMVideoView videoView;
    public MediaPlayer mediaPlayer;

    private OnVideoEventListener onVideoEventListener;

    /**
     * Set only when a drag starts during playback, so that releasing the thumb resumes playback in
     * that case alone.
     */
    private boolean pausedForSeek = false;
    /**
     * While true, updateProgress ignores polls so they do not overwrite the thumb the user is
     * dragging.
     */
    private boolean userInteracting = false;
    /**
     * Position in ms saved by setVideoCurrentPositionAndPause and restored by
     * playVideoSavedPositionAndPlay; it is narrowed to int when seeking.
     */
    private long playingTime;

    private boolean isMute = false;
    private VideoPlayerState videoPlayerState;

    /**
     * Calls pollProgress repeatedly between start and stop. onVideoPrepared and onVideoStart start
     * it; onVideoPause and onVideoCompleted stop it.
     */
    public Repeater progressPollRepeater = new Repeater();

    public EMVideoController(Context context) {
        super(context);

        videoPlayerState = VideoPlayerState.NON_PREPARED;
    }

    public EMVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);

        videoPlayerState = VideoPlayerState.NON_PREPARED;
    }

    private void pollProgress() {
        updateProgress();
    }

    /**
     * Needs seekBar from viewById, so it runs only from onFinishInflate after the lookup.
     */
    private void bindEvents() {
        seekBar.setOnSeekBarChangeListener(new SeekBarChanged());
        progressPollRepeater.setRepeatListener(() ->  pollProgress());
    }

    /**
     * The timer value is ignored; the label is simply set to a zero remaining time.
     */
    private void resetEndTimeText(Long aLong) {
        endTime.setText("-00:00");
    }

    private void chnageLoadingProgressVisibleState(boolean isShow) {
        if(loadingProgress != null) loadingProgress.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    private void onPlayPauseViewClick(View view) {
        onPlayPauseClick();
    }

    private void onSoundViewClick(View view) {
        onSoundClick();
    }

    /**
     * When the video has ended and a listener exists, the click goes to the listener and nothing
     * plays. Without a listener, an ended video falls through to the toggle. onPlayPauseClicked
     * receives the state being switched to.
     */
    private void onPlayPauseClick() {
        if(VideoPlayerState.END == videoPlayerState && null != onVideoEventListener) {
            onVideoEventListener.onPlayPauseBtnClickWhenVideoComplete();
            return;
        }

        boolean isVideoPlaying = false;

        if(videoView != null) {
            isVideoPlaying = videoView.isPlaying();
        } else if(mediaPlayer != null) {
            isVideoPlaying = mediaPlayer.isPlaying();
        }

        if(onVideoEventListener != null) onVideoEventListener.onPlayPauseClicked(!isVideoPlaying);

        if (isVideoPlaying) {
            onVideoPause();
        } else {
            onVideoStart();

        }
    }

    /**
     * Volume is either 0 or 1. The new state is saved through Setting, so the next onVideoPrepared
     * starts with the same mute choice.
     */
    private void onSoundClick() {
        isMute = !isMute;

        float mediaPlayerVolume;
        float videoViewVolume;
        if(isMute) {
            mediaPlayerVolume = 0.0f;
            videoViewVolume = 0.0f;
        } else {
            mediaPlayerVolume = 1.0f;
            videoViewVolume = 1.0f;
        }

        if(videoView != null) {
            videoView.setVolume(videoViewVolume);
        } else if(mediaPlayer != null) {
            mediaPlayer.setVolume(mediaPlayerVolume, mediaPlayerVolume);
        }

        updateSoundImageWithAnimation(isMute);

        Setting.setVideoMuteStatus(getContext(), isMute);

        if(onVideoEventListener != null) onVideoEventListener.onSoundOnOffClicked(isMute);
    }

    /**
     * Overwrites the remaining-time label 100 ms after completion, on the main thread. Errors are
     * only printed.
     */
    private void setEndTime() {
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> resetEndTimeText(aLong), Throwable::printStackTrace);
    }

    private void startPollRepeater() {
        progressPollRepeater.start();
    }

    private void stopPollRepeater() {
        progressPollRepeater.stop();
    }

    private void updatePlayPauseImage(boolean isVideoPlaying) {
        if(playPauseBtn != null) {
            if (isVideoPlaying) {
                playPauseBtn.setImageResource(R.drawable.selector_ic_video_pause_w_48);
            } else {
                playPauseBtn.setImageResource(R.drawable.selector_ic_video_play_w_48);
            }
        }
    }

    /**
     * Unlike the animated variant, this needs soundBtn to be set, or it throws.
     */
    private void updateSoundImage(boolean isMute) {
        if(!isMute) {
            soundBtn.setImageResource(R.drawable.sound_on_seq_23);
        } else {
            soundBtn.setImageResource(R.drawable.sound_off_seq_23);
        }
    }

    /**
     * Each animation ends by leaving the static icon of the new state on the button.
     */
    private void updateSoundImageWithAnimation(boolean isMute) {
        if(soundBtn == null) return;

        CustomAnimationDrawableNew animation;
        if(!isMute) {
            animation = new CustomAnimationDrawableNew((AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.av_volume_on_seq)) {
                @Override
                public void onAnimationFinish() {
                    soundBtn.setImageResource(R.drawable.sound_on_seq_23);
                }
            };
        } else {
            animation = new CustomAnimationDrawableNew((AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.av_volume_off_seq)) {
                @Override
                public void onAnimationFinish() {
                    soundBtn.setImageResource(R.drawable.sound_off_seq_23);
                }
            };
        }

        soundBtn.setImageDrawable(animation);
        animation.start();
    }


    /**
     * viewById and bindEvents need the child views to exist, so a subclass must inflate them
     * before calling this.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        viewById();
        bindEvents();
    }

    /**
     * playPauseBtn, soundBtn and loadingProgress are not looked up here; they come only from their
     * setters.
     */
    private void viewById() {
        parentLayout = (RelativeLayout) this.findViewById(R.id.emVideoController);
        seekBar = (SeekBar) this.findViewById(R.id.seekBar);
        currentTime = (TextView) this.findViewById(R.id.currentTime);
        endTime = (TextView) this.findViewById(R.id.endTime);
    }

    public VideoPlayerState getVideoPlayerState() {
        return videoPlayerState;
    }

    /**
     * The icon follows the player's actual isPlaying. The seek bar stays disabled until
     * onVideoStart or onVideoPrepared enables it again.
     */
    public void onVideoCompleted() {
        stopPollRepeater();

        if(videoView != null) {
            updatePlayPauseImage(videoView.isPlaying());
        } else if(mediaPlayer != null) {
            updatePlayPauseImage(mediaPlayer.isPlaying());
        }

        setVideoPlayerState(VideoPlayerState.END);
        setEndTime();
        seekBar.setEnabled(false);

        if(onVideoEventListener != null) onVideoEventListener.onEnd();
    }

    /**
     * The listener's onPause runs before the state becomes PAUSE, so during that call
     * getVideoPlayerState still reports the old state.
     */
    public void onVideoPause() {
        if(videoView != null) videoView.pause();
        else if(mediaPlayer != null) mediaPlayer.pause();

        stopPollRepeater();

        if(onVideoEventListener != null) onVideoEventListener.onPause();

        videoPlayerState = VideoPlayerState.PAUSE;
        if(videoView != null) {
            updatePlayPauseImage(videoView.isPlaying());
        } else if(mediaPlayer != null) {
            updatePlayPauseImage(mediaPlayer.isPlaying());
        }
    }

    /**
     * The local isMute shadows the field and is copied into it at the end. The state becomes PLAY
     * whatever the player reports; only the icon follows isPlaying.
     */
    public void onVideoPrepared() {
        float videoMute;
        boolean isMute = Setting.getVideoMuteStatus(getContext());

        if(isMute) videoMute = 0.0f;
        else videoMute = 1.0f;

        if(videoView != null) {
            videoView.setVolume(videoMute);
            setDuration(videoView.getDuration());
            updatePlayPauseImage(videoView.isPlaying());
        } else if(mediaPlayer != null) {
            mediaPlayer.setVolume(videoMute, videoMute);
            setDuration(mediaPlayer.getDuration());
            updatePlayPauseImage(mediaPlayer.isPlaying());
        }

        updateSoundImage(isMute);
        startPollRepeater();
        chnageLoadingProgressVisibleState(false);

        this.isMute = isMute;
        setVideoPlayerState(VideoPlayerState.PLAY);
        seekBar.setEnabled(true);
    }

    public void onVideoStart() {
        if(videoView != null) videoView.start();
        else if(mediaPlayer != null) mediaPlayer.start();

        startPollRepeater();

        if(onVideoEventListener != null) onVideoEventListener.onPlay();


        videoPlayerState = VideoPlayerState.PLAY;
        if(videoView != null) {
            updatePlayPauseImage(videoView.isPlaying());
        } else if(mediaPlayer != null) {
            updatePlayPauseImage(mediaPlayer.isPlaying());
        }

        seekBar.setEnabled(true);
    }

    /**
     * Does nothing once ended. Otherwise it seeks to the position saved by
     * setVideoCurrentPositionAndPause and starts playback.
     */
    public void playVideoSavedPositionAndPlay() {
        if(VideoPlayerState.END == videoPlayerState) return;

        if(videoView != null) videoView.seekTo((int) playingTime);
        else if(mediaPlayer != null) mediaPlayer.seekTo((int) playingTime);

        onVideoStart();
    }

    /**
     * The seek bar works in ms; a 95000 ms video gives max 95000. The value is narrowed to int.
     */
    public void setDuration(long duration) {
        if (duration != seekBar.getMax()) {
            seekBar.setMax((int) duration);
        }
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setOnVideoEventListener(OnVideoEventListener onVideoEventListener) {
        this.onVideoEventListener = onVideoEventListener;
    }

    public void setPlayPauseBtn(ImageButton playPauseBtn) {
        this.playPauseBtn = playPauseBtn;
        this.playPauseBtn.setOnClickListener((view) -> onPlayPauseViewClick(view));
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.loadingProgress = progressBar;
    }

    public void setSoundBtn(ImageButton soundBtn) {
        this.soundBtn = soundBtn;
        this.soundBtn.setOnClickListener((view) ->  onSoundViewClick(view));
    }

    /**
     * After the video ends this returns early, so playingTime keeps its old value and the matching
     * resume also does nothing.
     */
    public void setVideoCurrentPositionAndPause() {
        if(VideoPlayerState.END == videoPlayerState) return;

        if(videoView != null) playingTime = videoView.getCurrentPosition();
        else if(mediaPlayer != null) playingTime = mediaPlayer.getCurrentPosition();

        onVideoPause();
    }

    public void setVideoPlayerState(VideoPlayerState state) {
        this.videoPlayerState = state;
    }

    public void setVideoView(EMVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * The MediaPlayer path passes a buffer of 0, which leaves the secondary progress empty.
     */
    public void updateProgress() {
        if(videoView != null) {
            updateProgress(videoView.getCurrentPosition(), videoView.getDuration(), videoView.getBufferPercentage());
        } else if(mediaPlayer != null) {
            try {
                updateProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), 0);
            } catch (IllegalStateException e) {
                // 재생 위치를 읽을 수 없는 상태에서는 무시한다.
            }
        }
    }

    /**
     * Example: max 60000, position 20000, bufferPercent 25 gives secondary 25*60000/100 = 15000,
     * and remaining "-" plus formatMs(40000). The multiply comes before the divide, so integer
     * division does not truncate the percent to 0.
     */
    public void updateProgress(@IntRange(from = 0) long position, @IntRange(from = 0) long duration, @IntRange(from = 0, to = 100) int bufferPercent) {
        if (userInteracting) return;

        if(onVideoEventListener != null) onVideoEventListener.onProgress((int) position);

        seekBar.setSecondaryProgress((bufferPercent * seekBar.getMax()) / 100);
        seekBar.setProgress((int) position);

        currentTime.setText(TimeFormatUtil.formatMs(position));
        endTime.setText(MINUS + TimeFormatUtil.formatMs(seekBar.getMax() - position));
    }

    /**
     * Callbacks for every control action and player transition; all call sites check for a null
     * listener first.
     */
    public interface OnVideoEventListener {
        void onPlayPauseClicked(boolean isPlay);
        void onPlay();
        void onPause();
        void onEnd();
        void onProgress(int currentProgress);
        void onSeeking();
        void onPlayPauseBtnClickWhenVideoComplete();
        void onSoundOnOffClicked(boolean isMute);
    }

    /**
     * Seeks only on release. While the user drags, the thumb and labels move but the player does
     * not.
     */
    public class SeekBarChanged implements SeekBar.OnSeekBarChangeListener {
        private int seekToTime;

        private SeekBarChanged() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes made by updateProgress are not from the user and are ignored here.
            if (!fromUser) return;

            seekToTime = progress;

            currentTime.setText(TimeFormatUtil.formatMs(progress));
            endTime.setText(MINUS + TimeFormatUtil.formatMs(seekBar.getMax() - progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Setting the flag first stops polls from moving the thumb. Playback is paused only if
            // it was running, and the flag records that.
            userInteracting = true;
            seekToTime = seekBar.getProgress();
            boolean isVideoPlaying = false;

            if(videoView != null) {
                isVideoPlaying = videoView.isPlaying();
            } else if(mediaPlayer != null){
                isVideoPlaying = mediaPlayer.isPlaying();
            }

            if (isVideoPlaying) {
                pausedForSeek = true;
                onVideoPause();
            }
            if(onVideoEventListener != null) onVideoEventListener.onSeeking();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userInteracting = false;
            // seekToTime holds the last dragged position, or the position at touch start if this
            // drag never moved it.
            if(videoView != null) videoView.seekTo(seekToTime);
            else if(mediaPlayer != null) mediaPlayer.seekTo(seekToTime);

            // Playback resumes only if this drag paused it; a paused video stays paused after
            // seeking.
            if (pausedForSeek) {
                pausedForSeek = false;
                onVideoStart();
            }
        }
    }
}
