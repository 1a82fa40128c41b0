/*
 * Holds one category as read from the live server, with plain getters and setters and no checks.
 * categoryId stays 0 and the name and sprint list stay null until set.
 */
package ralbezo.newpiki.livekit.model;

import java.io.Serializable;
import java.util.List;

/**
 * One category of sprints as the live server lists it: its id, its name and its sprints.
 */
public class SprintCategory implements Serializable {

    private int categoryId;

    private String categoryName;

    private List<SprintInfo> sprintList;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<SprintInfo> getSprintList() {
        return sprintList;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSprintList(List<SprintInfo> sprintList) {
        this.sprintList = sprintList;
    }

    @Override
    public String toString() {
        // Meant for debugging output. The list is printed through List.toString, so each sprint
        // appears as its own toString gives it, and a null list prints as null.
        return "SprintCategory{" +
                "categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", sprintList=" + sprintList +
                '}';
    }
}
