/*
 * Holds a list of AbTestProject entries as a plain bean, with a getter, a setter and a toString
 * that embeds the list's own toString.
 */
package ralbezo.newpiki.model;

import java.util.List;

public class AbTestInfo {
    private List<AbTestProject> projectList;

    public List<AbTestProject> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<AbTestProject> projectList) {
        this.projectList = projectList;
    }

    @Override
    public String toString() {
        return "AbTestInfo{" +
                "projectList=" + projectList +
                '}';
    }
}
