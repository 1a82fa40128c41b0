/*
 * Bundles a list of contents, the matched search terms and a total count behind getters and
 * setters; toString prints all three in one line.
 */
package ralbezo.newpiki.model.search;

import java.io.Serializable;
import java.util.List;

import ralbezo.newpiki.model.Contents;

/**
 * Contents part of a search answer: one page of contents, the matched terms and the total count.
 */
public class SearchContentsResult implements Serializable {
    private List<Contents> content;
    private List<String> terms;
    /**
     * An int set apart from content, so it need not equal content.size(); nothing here keeps the
     * two in step.
     */
    private int totalElements;

    public List<Contents> getContent() {
        return content;
    }

    public void setContent(List<Contents> content) {
        this.content = content;
    }

    public List<String> getTerms() {
        return terms;
    }

    public void setTerms(List<String> terms) {
        this.terms = terms;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    @Override
    public String toString() {
        return "SearchContentsResult{content=" + content + ", terms=" + terms + ", totalElements=" + totalElements + '}';
    }
}
