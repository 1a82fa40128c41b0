/*
 * Holds suggested Contents for a horizontal section together with its display index; both can be
 * replaced after construction through setters.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class HomeHorizontalItem implements Serializable {

    private int displayIndex;
    private List<Contents> suggestContentsList;

    public HomeHorizontalItem(int displayIndex, List<Contents> suggestContentsList) {
        this.displayIndex = displayIndex;
        this.suggestContentsList = suggestContentsList;
    }


    /**
     * Leaves displayIndex at its default 0, so a caller using this constructor must call
     * setDisplayIndex afterwards or the item reads as position 0.
     */
    public HomeHorizontalItem(List<Contents> suggestContentsList) {
        this.suggestContentsList = suggestContentsList;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public List<Contents> getSuggestContentsList() {
        return suggestContentsList;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setSuggestContentsList(List<Contents> suggestContentsList) {
        this.suggestContentsList = suggestContentsList;
    }

}
