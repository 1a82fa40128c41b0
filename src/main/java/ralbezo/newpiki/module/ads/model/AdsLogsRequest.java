/*
 * Batches AdsLogRequest objects in arr beside a max value this class only stores.
 */
package ralbezo.newpiki.module.ads.model;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class AdsLogsRequest {

    private Integer max;
    private ArrayList<AdsLogRequest> arr;

    public AdsLogsRequest() {
        this.arr = new ArrayList<>();
    }

    public void addAdsLogRequest(AdsLogRequest adsLogRequest) {
        // Rebuilds the list if setArr(null) cleared it, so adding never hits a null list.
        if (arr == null)
            arr = new ArrayList<>();

        this.arr.add(adsLogRequest);
    }

    @Override
    public String toString() {
        return "AdsLogsRequest{max=" + max + ", arr=" + arr + "}";
    }
}
