/*
 * Plain holder for a history message: a text string, an exp string and two string lists, expLinks
 * and expValues. Each setter stores the given reference as is, without copying or checking it.
 */
package ralbezo.newpiki.model.history;

import java.util.List;

public class HistoryMessage {
    private String exp;
    private List<String> expLinks;
    private List<String> expValues;
    private String text;

    public String getExp() {
        return exp;
    }

    public List<String> getExpLinks() {
        return expLinks;
    }

    public List<String> getExpValues() {
        return expValues;
    }

    public String getText() {
        return text;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setExpLinks(List<String> expLinks) {
        this.expLinks = expLinks;
    }

    public void setExpValues(List<String> expValues) {
        this.expValues = expValues;
    }

    public void setText(String text) {
        this.text = text;
    }
}
