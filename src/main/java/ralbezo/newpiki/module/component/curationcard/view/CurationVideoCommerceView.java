/*
 * A card view that shows a video commerce fragment as an in-card thumbnail player and, on a click,
 * opens the full viewer activity with the fragment's playback state. afterViews runs once the
 * subclass has inflated the layout and bound the views, and it creates the fragment through
 * bindVideoFragment. Nearly every later method calls into videoCommerceFragment, so that binding
 * must already have run. Attaching and detaching the view resume and release the player when the
 * fragment reports it is initialized. The click path checks whether LTE play is allowed, then the
 * Wi-Fi setting or connection, before it launches the viewer, logs the click and pauses background
 * music.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.component.curationcard.videocommerce.model.VideoCommerceViewerArgs;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewer.BaseVideoCommerceFragment;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewer.VideoCommerceViewerActivity_;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Setting;

/**
 * 비디오 커머스 타입 카드
 */
public class CurationVideoCommerceView extends FrameLayout{

    /**
     * bindVideoFragment sets this from the card type: it is true only when the type string equals
     * "V_COMMERCE", and false for every other type.
     */
    public boolean isVideoCommerce = false;

    public ImageView curationVideoVolumn;

    /**
     * Bound from the layout by the subclass; videoPlayClick() hides it after resuming the player.
     */
    public ImageButton videoPlayClick;

    /**
     * The subclass's init_ injects this in its constructor, so it is set before any click can
     * reach videoClick.
     */
    public CurationLogTranspoter logTranspoter;

    /**
     * Both the binding and the click paths read card and contents, and clear() nulls them.
     */
    public Card card;
    public Contents contents;

    /**
     * Created in bindVideoFragment; it stays null when that method returns early because the
     * context is not a FragmentActivity or the card is null.
     */
    public BaseVideoCommerceFragment videoCommerceFragment;
    public Context context;

    /**
     * Only stores the arguments. The views do not exist yet, so the fragment is bound later, from
     * afterViews.
     */
    public CurationVideoCommerceView(Context context, Card card, Contents contents) {
        super(context);
        this.card = card;
        this.contents = contents;
        this.context = context;
    }

    private void bindVideoFragment() {
        // A fragment transaction needs a FragmentActivity's support fragment manager, so with any
        // other context no fragment is bound.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }

        if (card == null) {
            return;
        }

        if (card.getCardType().equals("V_COMMERCE")) {
            isVideoCommerce = true;
        } else {
            isVideoCommerce = false;
        }

        // Thumbnail arguments: start at position 0 in THUMBNAIL mode with the Wi-Fi-only check on,
        // so the in-card preview follows the Wi-Fi rule.
        VideoCommerceViewerArgs args = new VideoCommerceViewerArgs();

        args.setCard(this.card);
        args.setVideoPosition(0);
        args.setViewerType(BaseVideoCommerceFragment.TYPE.THUMBNAIL);
        args.setWifiOnlyCheck(true);

        videoCommerceFragment = BaseVideoCommerceFragment.Factory.newInstance(args);

        FragmentActivity activity = (FragmentActivity) getContext();
        // replace drops any fragment already in videoFragmentContainer. commitAllowingStateLoss
        // does not throw once the activity state is saved, but the transaction may then be lost on
        // restore.
        // Its own id, so the fragment manager puts this card's video here and not in another
        // card's container of the same layout.
        View videoFragmentContainer = findViewById(R.id.videoFragmentContainer);
        videoFragmentContainer.setId(generateViewId());
        activity.getSupportFragmentManager().beginTransaction().replace(videoFragmentContainer.getId(), videoCommerceFragment).commitAllowingStateLoss();
    }

    /**
     * The subclass calls this after binding the views, because bindVideoFragment needs
     * R.id.videoFragmentContainer to resolve through findViewById.
     */
    public void afterViews() {
        bindVideoFragment();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing on detach keeps a card that has left the screen from holding a player;
        // onAttachedToWindow sets it up again.
        if (videoCommerceFragment.isInitialized()) {
            videoCommerceFragment.releasePlayerOnPause();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (videoCommerceFragment.isInitialized()) {
            videoCommerceFragment.initPlayerOnResume();
        }
    }

    /**
     * Call this only when the card is discarded, because videoClick dereferences card, contents
     * and context.
     */
    public void clear() {
        card = null;
        contents = null;
        context = null;
    }

    /**
     * Both branches build the same viewer arguments. When LTE play is not allowed, the first
     * branch also requires Wi-Fi. Example: LTE is not allowed, the Wi-Fi setting is off and there
     * is no Wi-Fi connection, so only the Wi-Fi-only dialog appears, with no launch, log or music
     * pause.
     */
    public void videoClick() {
        // LTE 재생이 허용되지 않은 경우 와이파이 설정/연결 확인
        if (!videoCommerceFragment.isLtePlayCheck()) {
            BaseVideoCommerceFragment.TYPE viewerType = BaseVideoCommerceFragment.TYPE.VIEWER;
            boolean wifiOnlyCheck = false;
            // Either the user's Wi-Fi play setting or an actual Wi-Fi connection is enough to
            // continue.
            if (Setting.getWifiPlay(getContext()) || NetworkUtil.hasWifiConnection(getContext())) {
                //와이파이 재생 세팅일때
                VideoCommerceViewerArgs args = new VideoCommerceViewerArgs();
                args.setCard(card);
                // Passes on the thumbnail's current position, play-time log interval, previous
                // play time and start point, so the viewer resumes from the preview's state.
                args.setVideoPosition(videoCommerceFragment.getCurrentPosition());
                args.setPlayTimeLog(videoCommerceFragment.getPlayTimeLogInterval());
                args.setPrevPlayTime(videoCommerceFragment.getPrevPlayTime());
                args.setStartPlayPoint(videoCommerceFragment.getStartPlayPoint());
                args.setViewerType(viewerType);
                args.setWifiOnlyCheck(wifiOnlyCheck);
                // The result comes back to the host activity under request code 9990.
                VideoCommerceViewerActivity_.intent(this.getContext())
                        .viewerCommereceArgs(args).startForResult(9990);

                logTranspoter.sendClickVideoTypeLog(contents.getContentsId(), card.getCardId());

                //백그라운드에서 재생하고 있는 음악 있을때 멈춤
                if(MediaPlayerController.getInstance(context.getApplicationContext(), null).getCurrentPosition() > 0
                    && MediaPlayerController.getInstance(context.getApplicationContext(), null).getPlayer().isPlaying()) {
                    MediaPlayerController.getInstance(context.getApplicationContext(), null).pausePlayer();
                }
            } else {
                videoCommerceFragment.showVideoPlayWifiOnlyDialog();
            }
        } else {
            // LTE play is allowed, so the viewer opens without any Wi-Fi check. The steps that
            // follow match the Wi-Fi branch.
            BaseVideoCommerceFragment.TYPE viewerType = BaseVideoCommerceFragment.TYPE.VIEWER;
            boolean wifiOnlyCheck = false;

            VideoCommerceViewerArgs args = new VideoCommerceViewerArgs();
            args.setCard(card);
            args.setVideoPosition(videoCommerceFragment.getCurrentPosition());
            args.setPlayTimeLog(videoCommerceFragment.getPlayTimeLogInterval());
            args.setPrevPlayTime(videoCommerceFragment.getPrevPlayTime());
            args.setStartPlayPoint(videoCommerceFragment.getStartPlayPoint());
            args.setViewerType(viewerType);
            args.setWifiOnlyCheck(wifiOnlyCheck);
            VideoCommerceViewerActivity_.intent(this.getContext())
                    .viewerCommereceArgs(args).startForResult(9990);

            logTranspoter.sendClickVideoTypeLog(contents.getContentsId(), card.getCardId());

            //백그라운드에서 재생하고 있는 음악 있을때 멈춤
            if(MediaPlayerController.getInstance(context.getApplicationContext(), null).getCurrentPosition() > 0
                    && MediaPlayerController.getInstance(context.getApplicationContext(), null).getPlayer().isPlaying()) {
                MediaPlayerController.getInstance(context.getApplicationContext(), null).pausePlayer();
            }
        }
    }

    public void showVideoPlayBtn() {
        videoCommerceFragment.showPlayButtonLayout();
    }

    /**
     * Resumes the player only if the fragment is initialized, but hides the play button in either
     * case.
     */
    public void videoPlayClick() {
        if(videoCommerceFragment.isInitialized())
            videoCommerceFragment.initPlayerOnResume();

        videoPlayClick.setVisibility(GONE);
    }

    /**
     * This setter and the ones below pass their value straight to the fragment, so each one needs
     * bindVideoFragment to have created it.
     */
    public void setCurrentVideoPosition(long position) {
        videoCommerceFragment.setCurrentVideoPosition(position);
    }

    public void setPlayTimeLogInterval(long playTimeLogInterval) {
        videoCommerceFragment.setPlayTimeLogInterval(playTimeLogInterval);
    }

    public void setPrevPlayTime(long prevPlayTimeSystemTime) {
        videoCommerceFragment.setPrevPlayTime(prevPlayTimeSystemTime);
    }

    public void setStartPlayPoint(long startPlayPoint) {
        videoCommerceFragment.setStartPlayPoint(startPlayPoint);
    }
}
