/*
 * Serializable bundle of viewer state: the card, video position, start point and play-time logging
 * values, the viewer type, and a Wi-Fi-only flag. The fields are public and also have getters and
 * setters, so both routes read and write the same value. Defaults are 0 for every long, VIEWER for
 * the type and true for the Wi-Fi check. Java serialization needs the Card field's class to be
 * serializable as well, or writing this object fails.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.model;

import java.io.Serializable;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewer.BaseVideoCommerceFragment;

public class VideoCommerceViewerArgs implements Serializable {
    public long videoPosition = 0;
    public long startPlayPoint = 0;
    public long playTimeLog = 0;
    public long prevPlayTime = 0;
    public Card card;
    /**
     * In the ExoPlayer fragment, VIEWER starts the loading spinner only while isPlay is set, and
     * THUMBNAIL keeps the thumbnail over the first frame at position 0.
     */
    public BaseVideoCommerceFragment.TYPE viewerType = BaseVideoCommerceFragment.TYPE.VIEWER;
    public boolean isWifiOnlyCheck = true;

    public Card getCard() {
        return card;
    }

    public long getPlayTimeLog() { return this.playTimeLog; }

    public long getPrevPlayTime() { return prevPlayTime; }

    public long getStartPlayPoint() { return this.startPlayPoint; }

    public long getVideoPosition() {
        return videoPosition;
    }

    public BaseVideoCommerceFragment.TYPE getViewerType() {
        return viewerType;
    }

    public boolean isWifiOnlyCheck() {
        return isWifiOnlyCheck;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setPlayTimeLog(long playTimeLog) { this.playTimeLog = playTimeLog; }

    public void setPrevPlayTime(long prevPlayTime) { this.prevPlayTime = prevPlayTime; }

    public void setStartPlayPoint(long startPlayPoint) { this.startPlayPoint = startPlayPoint; }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }

    public void setViewerType(BaseVideoCommerceFragment.TYPE viewerType) {
        this.viewerType = viewerType;
    }

    public void setWifiOnlyCheck(boolean wifiOnlyCheck) {
        isWifiOnlyCheck = wifiOnlyCheck;
    }
}
