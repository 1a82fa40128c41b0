/*
 * Pairs a list of Contents for the daily shortcut section with its display index; both are set
 * once in the constructor and only read afterwards, and Java serialization succeeds only if the
 * list and its Contents are serializable.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class HomeDailyShort implements Serializable {

    private int displayIndex;
    private List<Contents> contentsDailyShortcutList;

    public HomeDailyShort(int displayIndex, List<Contents> contentsDailyShortcutList) {
        this.displayIndex = displayIndex;
        this.contentsDailyShortcutList = contentsDailyShortcutList;
    }

    public List<Contents> getContentsDailyShortcutList() {
        return contentsDailyShortcutList;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }
}
