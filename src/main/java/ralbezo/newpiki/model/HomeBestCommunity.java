/*
 * Wraps a list of best communities with the position it takes in the home list; both are fixed at
 * construction, since there are no setters, and the list is stored by reference.
 */
package ralbezo.newpiki.model;

import java.util.List;

import ralbezo.newpiki.module.model.Community;

public class HomeBestCommunity {

    private int displayIndex;
    private List<Community> bestCommunityList;

    public HomeBestCommunity(int displayIndex, List<Community> bestCommunityList) {
        this.displayIndex = displayIndex;
        this.bestCommunityList = bestCommunityList;
    }

    public List<Community> getBestCommunityList() {
        return bestCommunityList;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }
}
