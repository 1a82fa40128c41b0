/*
 * Holds the Contents shown for a hashtag section together with its display index; both are fixed
 * in the constructor and exposed read-only, with the list stored by reference rather than copied.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class HomeHashContents implements Serializable {

    private int displayIndex;
    private List<Contents> hashTagContentsList;

    public HomeHashContents(int displayIndex, List<Contents> hashTagContentsList) {
        this.displayIndex = displayIndex;
        this.hashTagContentsList = hashTagContentsList;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public List<Contents> getHashTagContentsList() {
        return hashTagContentsList;
    }

}
