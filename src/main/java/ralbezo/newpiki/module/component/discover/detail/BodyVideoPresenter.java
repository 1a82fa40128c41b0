/*
 * Maps the page's lifecycle and player events to view calls, and keeps no state beyond the view
 * and the snap model. Open, select and resume all start playback from the model's link URL and
 * show the play icon. Pause, close and deselect pause playback and show the pause icon.
 */
package ralbezo.newpiki.module.component.discover.detail;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.retrofit.SnapModel;

public class BodyVideoPresenter implements BodyVideoContract.Presenter {

    public BodyVideoContract.View mView;
    public SnapModel mData;

    public BodyVideoPresenter(BodyVideoContract.View view, SnapModel model) {
        mView = view;
        mData = model;
    }

    @Override
    public void onNetworkError() {
        mView.showError(R.string.COMMON_NETWORK_DISABLED);
    }

    @Override
    public void onOpen() {
        mView.playVideo(mData.getLinkUrl());
        mView.setPlaybackImageResource(R.drawable.play_seq_24_00);
    }

    @Override
    public void onSelect() {
        mView.playVideo(mData.getLinkUrl());
        mView.setPlaybackImageResource(R.drawable.play_seq_24_00);
    }

    @Override
    public void onResumeCurrently() {
        mView.playVideo(mData.getLinkUrl());
        mView.setPlaybackImageResource(R.drawable.play_seq_24_00);
    }

    @Override
    public void onPauseCurrently() {
        mView.pauseVideo();
        mView.setPlaybackImageResource(R.drawable.pause_seq_24_00);
    }

    @Override
    public void onClose() {
        mView.pauseVideo();
        mView.setPlaybackImageResource(R.drawable.pause_seq_24_00);
    }

    @Override
    public void onDeselect() {
        mView.pauseVideo();
        mView.setPlaybackImageResource(R.drawable.pause_seq_24_00);
    }

    @Override
    public void onPlayCompletely() {
        // Pausing before seeking to 0 leaves the video rewound and stopped, with the controls
        // faded in for a replay.
        mView.play(false);
        mView.seek(0);
        mView.fadeInVideoController();
        mView.setPlaybackImageResource(R.drawable.pause_seq_24_00);
    }

    @Override
    public void onPlayerError() {
        // Player failures and failed preparation both end here, and the view also stops its
        // loading animation.
        mView.showError(R.string.VIDEO_DONT_PLAY_MSG);
    }
}
