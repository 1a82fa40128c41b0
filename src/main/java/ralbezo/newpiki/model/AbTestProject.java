/*
 * A serializable pair of an A/B test project name and a valid flag, which is false until set.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class AbTestProject implements Serializable {
    private String projectName;
    private boolean valid;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
