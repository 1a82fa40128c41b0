/*
 * Holds one query string, null until set, as a serializable value.
 */
package ralbezo.newpiki.model.search;

import java.io.Serializable;

public class SearchQuery implements Serializable {
    private String query;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
