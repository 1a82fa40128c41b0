/*
 * Places a list of goods in the home list at a given display index. Unlike several sibling home
 * items, both fields have setters, so an instance can be moved to a new index or given a new list
 * after construction.
 */
package ralbezo.newpiki.model;

import java.util.List;

import ralbezo.newpiki.livekit.model.GoodsBean;

public class HomeGoodsItem {
    private int displayIndex;
    private List<GoodsBean> goodsBeanList;

    public HomeGoodsItem(int displayIndex, List<GoodsBean> goodsBeanList) {
        this.displayIndex = displayIndex;
        this.goodsBeanList = goodsBeanList;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public List<GoodsBean> getGoodsBeanList() {
        return goodsBeanList;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setGoodsBeanList(List<GoodsBean> goodsBeanList) {
        this.goodsBeanList = goodsBeanList;
    }
}
