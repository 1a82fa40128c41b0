/*
 * Deserialization target that groups ad lists by JSON key; the @SerializedName annotations map
 * headline, banner, cell and cell-link onto the four fields.
 */
package ralbezo.newpiki.module.ads.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdsMainContainer implements Serializable {

    @SerializedName("headline")
    private List<NitmusAdsInfo> headlineList;

    @SerializedName("banner")
    private List<NitmusAdsInfo> bannerList;

    @SerializedName("cell")
    private List<NitmusAdsInfo> cellList;

    /**
     * A hyphenated key cannot be a Java field name, so the mapping is explicit. With no setters,
     * these lists are filled only by deserialization and stay null when a key is absent.
     */
    @SerializedName("cell-link")
    private List<NitmusAdsInfo> yelloCellList;

    public List<NitmusAdsInfo> getBannerList() {
        return bannerList;
    }

    public List<NitmusAdsInfo> getCellList() {
        return cellList;
    }

    public List<NitmusAdsInfo> getHeadlineList() {
        return headlineList;
    }

    public List<NitmusAdsInfo> getYelloCellList() {
        return yelloCellList;
    }
}
