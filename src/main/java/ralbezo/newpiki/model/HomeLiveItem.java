/*
 * Holds upcoming live broadcasts as FutureLiveInfo entries for the home list, together with a
 * display index that can be changed later.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class HomeLiveItem implements Serializable {

    private int displayIndex;
    private List<FutureLiveInfo> liveInfoList;

    public HomeLiveItem(int displayIndex, List<FutureLiveInfo> liveInfoList) {
        this.displayIndex = displayIndex;
        this.liveInfoList = liveInfoList;
    }

    /**
     * With this constructor displayIndex stays at its default 0 until setDisplayIndex is called,
     * so set it before the item is placed.
     */
    public HomeLiveItem(List<FutureLiveInfo> liveInfoList) {
        this.liveInfoList = liveInfoList;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public List<FutureLiveInfo> getLiveInfoList() {
        return liveInfoList;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setLiveInfoList(List<FutureLiveInfo> liveInfoList) {
        this.liveInfoList = liveInfoList;
    }
}
