/*
 * Holds tag keyword entries for the home list along with its display index, both fixed at
 * construction; Java serialization succeeds only if the list and its entries are serializable.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

import ralbezo.newpiki.module.model.KeyParent;

public class HomeTagItem implements Serializable {

    private int displayIndex;
    private List<KeyParent.KeywordListBean> tagList;

    public HomeTagItem(int displayIndex, List<KeyParent.KeywordListBean> tagList) {
        this.displayIndex = displayIndex;
        this.tagList = tagList;
    }
    public int getDisplayIndex() {
        return displayIndex;
    }

    public List<KeyParent.KeywordListBean> getTagList() {
        return tagList;
    }

}
