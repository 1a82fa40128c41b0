/*
 * Groups three lists, series, stories and sprintVods, behind getters and setters with no logic;
 * series and stories share the Contents element type. Because the class is Serializable, writing
 * it through Java serialization also requires the lists and their elements to be serializable.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

import ralbezo.newpiki.livekit.model.SprintVod;

public class Story implements Serializable{

    private List<Contents> series;
    private List<SprintVod> sprintVods;
    private List<Contents> stories;

    public List<Contents> getSeries() {
        return series;
    }

    public List<SprintVod> getSprintVods() {
        return sprintVods;
    }

    public List<Contents> getStories() {
        return stories;
    }

    public void setSeries(List<Contents> series) {
        this.series = series;
    }

    public void setSprintVods(List<SprintVod> sprintVods) {
        this.sprintVods = sprintVods;
    }

    public void setStories(List<Contents> stories) {
        this.stories = stories;
    }
}
