/*
 * Holds keyword entries from KeyParent for the home list together with its display index. Both
 * fields can be replaced after construction, and the list is stored by reference, so changes to
 * the caller's list show here.
 */
package ralbezo.newpiki.model;

import java.util.List;

import ralbezo.newpiki.module.model.KeyParent;

public class HomeKeyListItem {

    private int displayIndex;
    private List<KeyParent.KeywordListBean> list;

    public HomeKeyListItem(int displayIndex, List<KeyParent.KeywordListBean> list) {
        this.displayIndex = displayIndex;
        this.list = list;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public List<KeyParent.KeywordListBean> getList() {
        return list;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setList(List<KeyParent.KeywordListBean> list) {
        this.list = list;
    }

}
