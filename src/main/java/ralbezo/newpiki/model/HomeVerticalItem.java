/*
 * Holds top Contents for a vertical section together with its display index; both can be replaced
 * after construction through setters.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class HomeVerticalItem implements Serializable {

    private int displayIndex;
    private List<Contents> topContentsList;

    /**
     * The parameter is named suggestContentsList but is stored as topContentsList and returned by
     * getTopContentsList.
     */
    public HomeVerticalItem(int displayIndex, List<Contents> suggestContentsList) {
        this.displayIndex = displayIndex;
        this.topContentsList = suggestContentsList;
    }

    /**
     * displayIndex stays at its default 0 with this constructor until setDisplayIndex is called.
     */
    public HomeVerticalItem(List<Contents> topContentsList) {
        this.topContentsList = topContentsList;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public List<Contents> getTopContentsList() {
        return topContentsList;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setTopContentsList(List<Contents> topContentsList) {
        this.topContentsList = topContentsList;
    }

}
