/*
 * Bundles several AdsLogRequestContainer objects into one list, next to a max value that this
 * class only stores and prints.
 */
package ralbezo.newpiki.module.ads.model;

import java.util.ArrayList;

//  AdsLogRequest를 전송할 때 사용하기 위한 Wrapper 클래스
public class AdsLogRequestContainerWrapper {
    private Integer max;

    private ArrayList<AdsLogRequestContainer> arr = new ArrayList<>();

    public void addAdsLogRequest(AdsLogRequestContainer adsLogRequest) {
        // Rebuilds the list if setArr(null) left the field empty, so adding never hits a null
        // list.
        if (this.arr == null) {
            this.arr = new ArrayList<AdsLogRequestContainer>();
        }
        this.arr.add(adsLogRequest);
    }

    public ArrayList<AdsLogRequestContainer> getArr() {
        return this.arr;
    }

    public Integer getMax() {
        return this.max;
    }

    /**
     * Keeps the given list itself; later adds go into the caller's list.
     */
    public void setArr(ArrayList<AdsLogRequestContainer> arr) {
        this.arr = arr;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    @Override
    public String toString() {
        return "AdsLogRequestContainerWrapper:::" + "AdsLogsRequest{" +
                "max=" + max +
                ", arr=" + arr +
                '}';
    }
}
