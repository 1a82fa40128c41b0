/*
 * Wraps one list of recommended editors as users, null until setEditors is called.
 */
package ralbezo.newpiki.model.search;

import java.io.Serializable;
import java.util.List;

import ralbezo.newpiki.model.User;

public class SearchRecommendedEditor implements Serializable {
    private List<User> editors;

    public List<User> getEditors() {
        return editors;
    }

    public void setEditors(List<User> editors) {
        this.editors = editors;
    }
}
