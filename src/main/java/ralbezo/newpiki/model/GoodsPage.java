/*
 * Carries one page of goods and whether another page follows; both fields are public as well as
 * having accessors, so they can be read or written either way.
 */
package ralbezo.newpiki.model;

import java.util.List;

import ralbezo.newpiki.livekit.model.GoodsBean;

public class GoodsPage {

    public boolean next;
    public List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public boolean isNext() {
        return next;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
