/*
 * Turns player events for one card into view calls: pause, resume, completion, ready and error
 * each map to playback, seek or error calls on the view, and the playback button icon is updated
 * after them.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.video;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.VideoBaseUrl;

public class VideoViewerPresenter implements VideoContract.Presenter {
    public VideoContract.View videoView;
    public Card card;

    public VideoViewerPresenter(VideoContract.View videoView, Card card) {
        this.videoView = videoView;
        this.card = card;
    }

    @Override
    public void onPauseCurrently() {
        videoView.pauseVideo();
        videoView.setPlaybackImageResource(R.drawable.pause_seq_24_00);
    }

    @Override
    public void onResumeCurrently() {
        // Local files play from the card URL as it is; other URLs are first passed through
        // VideoBaseUrl.getVideoUrl.
        if (card.isLocalFile()) {
            videoView.playVideo(card.getUrl());
        } else {
            videoView.playVideo(VideoBaseUrl.getVideoUrl(card.getUrl()));
        }
        videoView.setPlaybackImageResource(R.drawable.play_seq_24_00);
    }

    @Override
    public void onPlayCompletely() {
        videoView.seek(0);
        videoView.playCompletely();
        videoView.setPlaybackImageResource(R.drawable.pause_seq_24_00);
    }

    @Override
    public void onPlayReady() {
        videoView.playReady();
    }

    @Override
    public void onPlayerError() {
        // Network availability picks the message: a generic playback error when online, a
        // network-disabled message otherwise.
        if (NetworkUtil.isNetworkAvailable()) {
            videoView.showError(R.string.VIDEO_DONT_PLAY_MSG);
        } else {
            videoView.showError(R.string.COMMON_NETWORK_DISABLED);
        }
    }
}
