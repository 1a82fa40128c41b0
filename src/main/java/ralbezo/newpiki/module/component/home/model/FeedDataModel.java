/*
 * Carries one feed entry that may hold contents, an ad, or both. The has methods only test the
 * fields for null. The fields are public, so code can also set them directly without the setters.
 */
package ralbezo.newpiki.module.component.home.model;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;

public class FeedDataModel {

    public Contents contents;
    public NitmusAdsInfo nitmusAdsInfo;

    public Contents getContents() {
        return contents;
    }

    public NitmusAdsInfo getNitmusAdsInfo() {
        return nitmusAdsInfo;
    }

    public boolean hasAdsInfo() {
        return nitmusAdsInfo != null;
    }

    public boolean hasContents() {
        return contents != null;
    }

    public void setContents(Contents contents) {
        this.contents = contents;
    }

    public void setNitmusAdsInfo(NitmusAdsInfo nitmusAdsInfo) {
        this.nitmusAdsInfo = nitmusAdsInfo;
    }
}
