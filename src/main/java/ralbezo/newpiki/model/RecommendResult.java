/*
 * Wraps a single list of recommended editors as users; the list stays null until setEditors is
 * called.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class RecommendResult implements Serializable {
    private List<User> editors;

    public List<User> getEditors() {
        return editors;
    }

    public void setEditors(List<User> editors) {
        this.editors = editors;
    }
}
