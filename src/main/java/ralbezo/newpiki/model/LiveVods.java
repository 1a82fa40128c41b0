/*
 * Wraps a list of SprintVod items; the getter returns the stored reference as is, which is null
 * until set.
 */
package ralbezo.newpiki.model;

import java.util.List;

import ralbezo.newpiki.livekit.model.SprintVod;

public class LiveVods {

    private List<SprintVod> sprintVodList;

    public List<SprintVod> getSprintVodList() {
        return this.sprintVodList;
    }

    public void setSprintVodList(List<SprintVod> sprintVodList) {
        this.sprintVodList = sprintVodList;
    }
}
