/*
 * Forwards page lifecycle events to the view. Opening, selecting and resuming each play the snap's
 * URL from the saved position, while closing, deselecting and pausing pause it. Errors become
 * alert messages, and completion takes no action.
 */
package ralbezo.newpiki.module.component.discover.detail;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.retrofit.SnapModel;

public class SnapVideoPresenter implements SnapVideoContract.Presenter {

    public SnapModel mData;
    public SnapVideoContract.View mView;

    public SnapVideoPresenter(SnapVideoContract.View view, SnapModel data) {
        mView = view;
        mData = data;
    }

    @Override
    public void onClose() {
        mView.pauseVideo();
    }

    @Override
    public void onDeselect() {
        mView.pauseVideo();
    }

    @Override
    public void onNetworkError() {
        mView.showAlert(R.string.COMMON_NETWORK_DISABLED);
    }

    @Override
    public void onOpen() {
        mView.playVideo(mData.getSnapUrl());
    }

    @Override
    public void onPauseCurrently() {
        mView.pauseVideo();
    }

    @Override
    public void onPlayCompletely() {
    }

    @Override
    public void onPlayerError() {
        mView.showAlert(R.string.VIDEO_DONT_PLAY_MSG);
    }

    @Override
    public void onResumeCurrently() {
        mView.playVideo(mData.getSnapUrl());
    }

    @Override
    public void onSelect() {
        mView.playVideo(mData.getSnapUrl());
    }
}
