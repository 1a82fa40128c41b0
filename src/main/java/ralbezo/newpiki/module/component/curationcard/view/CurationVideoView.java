/*
 * A video card that embeds a BaseVideoFragment as a thumbnail player, with a volume button that
 * switches the mute icon and the shared background music, and a click that opens
 * VideoViewerActivity. afterViews binds the fragment, then hides the volume button when the card
 * does not use volume. The fragment's ready observable repeats that check when it completes.
 * bindVideoFragment uses commit(), which can throw IllegalStateException once the activity state
 * is saved; afterViews catches and prints it. A caller supplies isBgmPlaying through
 * setIsBgmPlaying, and that flag decides whether mute changes also resume or pause the music.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.component.curationcard.model.VideoViewerArgs;
import ralbezo.newpiki.module.component.curationcard.viewer.video.BaseVideoFragment;
import ralbezo.newpiki.module.component.curationcard.viewer.video.VideoViewerActivity_;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.utils.MediaPlayerController;

/**
 * 비디오 타입 카드
 */
public class CurationVideoView extends FrameLayout {

    public ImageView curationVideoVolumn;

    public ImageButton videoPlayClick;

    public CurationLogTranspoter logTranspoter;

    public Card card;
    public int contentsId;
    public Context context;

    public BaseVideoFragment videoFragment;
    /**
     * Only animateMute reads this; when false, mute changes leave background music alone.
     */
    private boolean isBgmPlaying = false;

    public CurationVideoView(Context context, Card card, int contentsId) {
        super(context);
        this.card = card;
        this.contentsId = contentsId;
        this.context = context;
    }

    private void bindVideoFragment() throws IllegalStateException {
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }

        if (card == null) {
            return;
        }

        VideoViewerArgs args = new VideoViewerArgs();

        args.setCard(this.card);
        args.setVideoPosition(0);
        args.setViewerType(BaseVideoFragment.TYPE.THUMBNAIL);
        args.setWifiOnlyCheck(true);

        videoFragment = BaseVideoFragment.Factory.newInstance(args);

        FragmentActivity activity = (FragmentActivity) getContext();
        // Its own id, so the fragment manager puts this card's video here and not in another
        // card's container of the same layout.
        View videoFragmentContainer = findViewById(R.id.videoFragmentContainer);
        videoFragmentContainer.setId(generateViewId());
        activity.getSupportFragmentManager().beginTransaction().replace(videoFragmentContainer.getId(), videoFragment).commit();

        // Emitted values are ignored and errors are only printed; only completion runs
        // hideVolumeButtonIfUnusable.
        videoFragment.getReadyObservable()
                .subscribe(
                        r -> { },
                        Throwable::printStackTrace,
                        this::hideVolumeButtonIfUnusable
                );
    }

    private void hideVolumeButtonIfUnusable() {
        // INVISIBLE keeps the button's space in the layout, where GONE would remove it.
        if (!card.isVolumeUsing()) {
            curationVideoVolumn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Catches anything thrown while binding so that setVolumnButton still runs. An early return
     * inside bindVideoFragment leaves videoFragment null.
     */
    public void afterViews() {
        try {
            bindVideoFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 볼륨 버튼 설정
        setVolumnButton();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (videoFragment.isInitialized()) {
            videoFragment.releasePlayerOnPause();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (videoFragment.isInitialized()) {
            videoFragment.initPlayerOnResume();
            // Restores the icon to the fragment's mute state after re-attach: sound_off_seq_23
            // when muted, sound_off_seq_00 otherwise.
            curationVideoVolumn.setImageResource(videoFragment.isVideoMuteStatus() ? R.drawable.sound_off_seq_23 : R.drawable.sound_off_seq_00);
        }
    }

    public void clear() {
        card = null;
        context = null;
    }

    public void curationVideoVolumn(){
        // The fragment's mute state becomes the target that the icon and background music are set
        // to follow.
        boolean mute = videoFragment.isMainVideoViewMute();
        animateMute(mute);
    }

    private void animateMute(boolean toMute) {
        Context realContext = getContext().getApplicationContext();
        // Example: the music is past position 0 and isBgmPlaying is true. With toMute true,
        // startPlayerCuration resumes the music; with false, the music pauses so it does not
        // overlap the video's sound.
        if(MediaPlayerController.getInstance(realContext, null).getCurrentPosition() > 0 && isBgmPlaying) {
            if(toMute) {
                MediaPlayerController.getInstance(context.getApplicationContext(), null).startPlayerCuration();
            } else {
                MediaPlayerController.getInstance(context.getApplicationContext(), null).pausePlayer();
            }
        }
        curationVideoVolumn.setImageResource(toMute ? R.drawable.discover_sound_mute : R.drawable.discover_sound_unmute);
        // The cast requires discover_sound_mute and discover_sound_unmute to be
        // AnimationDrawables; the animation then plays once from its start.
        AnimationDrawable animationDrawable = (AnimationDrawable) curationVideoVolumn.getDrawable();
        animationDrawable.start();
    }

    /**
     * Opens the viewer in VIEWER mode at the thumbnail's current position with the Wi-Fi check
     * off. Its result returns under request code 9980. Background music is paused here without
     * checking whether it is playing.
     */
    public void videoClick() {
        // 컨텐츠 전체보기 클릭시
        VideoViewerArgs args = new VideoViewerArgs();

        args.setCard(card);
        args.setVideoPosition(videoFragment.getCurrentPosition());
        args.setViewerType(BaseVideoFragment.TYPE.VIEWER);
        args.setWifiOnlyCheck(false);

        VideoViewerActivity_.intent(this.getContext())
                .viewerArgs(args).startForResult(9980);

        MediaPlayerController.getInstance(context.getApplicationContext(), null).pausePlayer();

        logTranspoter.sendClickVideoTypeLog(contentsId, card.getCardId());
    }

    public void videoPlayClick() {
        // When LTE play is not allowed, only the Wi-Fi-only dialog appears and the play button
        // stays visible.
        if (videoFragment.isLtePlayCheck()) {
            if(videoFragment.isInitialized())
                videoFragment.initPlayerOnResume();

            videoPlayClick.setVisibility(GONE);
        } else {
            videoFragment.showVideoPlayWifiOnlyDialog();
        }
    }

    public void setCurrentVideoPosition(long position) {
        videoFragment.setCurrentVideoPosition(position);
    }

    private void setVolumnButton() {
        // Same rule as hideVolumeButtonIfUnusable, applied right after binding and before the
        // fragment is ready.
        if (card.isVolumeUsing() == false) {
            curationVideoVolumn.setVisibility(View.INVISIBLE);
        }
    }

    public void showVideoPlayBtnVisible(boolean isPlayed) {
        // isPlayed false shows the play button; true removes it with GONE.
        if (isPlayed == false) {
            videoPlayClick.setVisibility(View.VISIBLE);
        } else {
            videoPlayClick.setVisibility(View.GONE);
        }
    }

    public void setIsBgmPlaying(boolean isBgmPlaying) {
        this.isBgmPlaying = isBgmPlaying;
    }
}
