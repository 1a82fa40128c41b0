package ralbezo.newpiki.module.search.model;

import java.io.Serializable;

/**
 * One row of the search guide: a recent keyword ("type_result_history") or a server
 * suggestion ("type_result_auto"), with its icon and the text typed so far.
 */
public class AutoQuery implements Serializable {
    private String keyword;
    private String type;
    private int iconResId = -1;
    private String inputText;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }
}
