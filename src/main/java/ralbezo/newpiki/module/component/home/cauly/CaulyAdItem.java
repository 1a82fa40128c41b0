package ralbezo.newpiki.module.component.home.cauly;

import com.fsn.cauly.CaulyCustomAd;

import ralbezo.newpiki.model.HomeItem;

/**
 * One entry of the "ads" array in CaulyCustomAd.getJsonString(), read by Gson through CaulyAdList.
 * The ad it came from is kept alongside (not serialized) so impressions can be reported to it.
 */
public class CaulyAdItem extends HomeItem {

    private String id;
    private String image;
    private String image_l;
    private String image_r;
    private String image_content_type;
    private String linkUrl;

    private transient CaulyCustomAd caulyCustomAd;

    public CaulyCustomAd getCaulyCustomAd() {
        return caulyCustomAd;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImage_content_type() {
        return image_content_type;
    }

    public String getImage_l() {
        return image_l;
    }

    public String getImage_r() {
        return image_r;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setCaulyCustomAd(CaulyCustomAd caulyCustomAd) {
        this.caulyCustomAd = caulyCustomAd;
    }

    @Override
    public String toString() {
        return "CaulyAdItem{id='" + id + "', image='" + image + "', image_content_type='" + image_content_type
                + "', linkUrl='" + linkUrl + "'}";
    }
}
