/*
 * Pairs a list of suggested User creators with its display index; both are set only by the
 * constructor and are read-only afterwards.
 */
package ralbezo.newpiki.model;

import java.util.List;

public class HomeSuggestCreator {

    private int displayIndex;
    private List<User> suggestCreatorList;

    public HomeSuggestCreator(int displayIndex, List<User> suggestCreatorList) {
        this.displayIndex = displayIndex;
        this.suggestCreatorList = suggestCreatorList;
    }


    public int getDisplayIndex() {
        return displayIndex;
    }

    public List<User> getSuggestCreatorList() {
        return suggestCreatorList;
    }
}
