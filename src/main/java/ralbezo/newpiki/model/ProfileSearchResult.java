/*
 * Carries two lists side by side from a profile search, users and contents, with plain getters and
 * setters; toString prints both lists through their own toString.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class ProfileSearchResult implements Serializable {
    /**
     * Both lists start null and nothing here fills a default, so check before iterating.
     */
    private List<User> userList;
    private List<Contents> contentsList;

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public List<Contents> getContentsList() {
        return contentsList;
    }

    public void setContentsList(List<Contents> contentsList) {
        this.contentsList = contentsList;
    }

    @Override
    public String toString() {
        return "ProfileSearchResult{userList=" + userList + ", contentsList=" + contentsList + '}';
    }
}
