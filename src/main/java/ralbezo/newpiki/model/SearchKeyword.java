/*
 * Holds one search keyword string, null until set, as a serializable value.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class SearchKeyword implements Serializable {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
