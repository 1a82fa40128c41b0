/*
 * Wraps the list of suggested queries for auto-complete; the list is null until set and holds
 * SearchQuery objects, each with one query string.
 */
package ralbezo.newpiki.model.search;

import java.io.Serializable;
import java.util.List;

/**
 * Auto-complete answer for a typed keyword.
 */
public class SearchAutoQuery implements Serializable {
    private List<SearchQuery> queries;

    public List<SearchQuery> getQueries() {
        return queries;
    }

    public void setQueries(List<SearchQuery> queries) {
        this.queries = queries;
    }
}
