/*
 * Wraps the list of ad slot descriptions; the setter stores the given reference, which the getter
 * returns, and it stays null until set.
 */
package ralbezo.newpiki.module.component.home.model;

import java.util.List;

public class FeedAdInfo {

    private List<ADXCell> adInfo;

    public List<ADXCell> getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(List<ADXCell> adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String toString() {
        return "FeedAdInfo{" +
                "adInfo=" + adInfo +
                '}';
    }
}
