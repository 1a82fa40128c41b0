/*
 * Serializable arguments for opening a video viewer: the card to play, where to start and which
 * viewer mode to use.
 */
package ralbezo.newpiki.module.component.curationcard.model;

import java.io.Serializable;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.component.curationcard.viewer.video.BaseVideoFragment;

public class VideoViewerArgs implements Serializable {
    public Card card;
    /**
     * Start position, 0 when not set, so playback starts from the beginning by default.
     */
    public long videoPosition = 0L;
    /**
     * Defaults to the VIEWER mode unless a caller sets another type.
     */
    public BaseVideoFragment.TYPE viewerType = BaseVideoFragment.TYPE.VIEWER;
    /**
     * Defaults to true.
     */
    public boolean isWifiOnlyCheck = true;

    public Card getCard() {
        return card;
    }

    public long getVideoPosition() {
        return videoPosition;
    }

    public BaseVideoFragment.TYPE getViewerType() {
        return viewerType;
    }

    public boolean isWifiOnlyCheck() {
        return isWifiOnlyCheck;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }

    public void setViewerType(BaseVideoFragment.TYPE viewerType) {
        this.viewerType = viewerType;
    }

    public void setWifiOnlyCheck(boolean wifiOnlyCheck) {
        isWifiOnlyCheck = wifiOnlyCheck;
    }
}
