/*
 * Holds the ad lists for the main screen, which Gson reads from the headline, cell and banner
 * keys.
 */
package ralbezo.newpiki.module.ads.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class AdsMain implements Serializable{

    @SerializedName("headline")
    private List<AdsInfo> headlineList;
    @SerializedName("cell")
    private List<AdsInfo> cellList;
    @SerializedName("banner")
    private List<AdsInfo> bannerList;

    // 추가로 받는 리스트
    private List<AdsInfo> insertedCellList = new ArrayList<>();

    /**
     * Leaves out insertedCellList, which starts as an empty list and has no JSON key annotation.
     */
    @Override
    public String toString() {
        return "AdsMain{headlineList=" + headlineList + ", cellList=" + cellList + ", bannerList=" + bannerList + "}";
    }
}
