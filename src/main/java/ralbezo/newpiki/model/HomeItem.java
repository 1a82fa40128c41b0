/*
 * Tags a home entry with one of the AdType codes 0 to 3; adType is public and defaults to 0, which
 * is CELL.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class HomeItem implements Serializable{
    public int adType;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public interface AdType {
        int CELL = 0;
        int BANNER = 1;
        int HEADLINE = 2;
        int YELLO_CELL = 3;
    }
}
