package ralbezo.newpiki.module.ads.model;

import android.content.Context;

import java.io.Serializable;

/**
 * Body of a request to the ad server: the site and page the ad is for.
 */
public class AdsBaseRequest implements Serializable {
    private Integer site_id;
    private Integer page_id;

    public Integer getSite_id() {
        return site_id;
    }

    public void setSite_id(Integer site_id) {
        this.site_id = site_id;
    }

    public Integer getPage_id() {
        return page_id;
    }

    public void setPage_id(Integer page_id) {
        this.page_id = page_id;
    }

    public AdsBaseRequest(Context context, Integer site_id, Integer page_id) {
        this.site_id = site_id;
        this.page_id = page_id;
    }
}
