/*
 * Groups the products that can be bought with points, the search buttons shown with them, and a
 * tags string into one Serializable response object. The setters store the given lists themselves
 * rather than copies. toString relies on the elements' own toString for the list parts.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

/**
 * 포인트 사용 가능한 상품 및 검색, 태그 관련 데이터를 포함.
 */
public class PointProductInfo implements Serializable {
	/** 상품 리스트 */
    private List<VCProduct> products;
    /** 검색 버튼 목록 */
    private List<VCSearchButton> searchButtons;
    /** 태그 */
    private String tags;

    public List<VCProduct> getProducts() {
        return this.products;
    }

    public List<VCSearchButton> getSearchButtons() {
        return this.searchButtons;
    }

    public String getTags() {
        return this.tags;
    }

    /**
     * The caller's list is kept by reference, so later changes to that list show up through
     * getProducts.
     */
    public void setProducts( final List<VCProduct> products ) {
        this.products = products;
    }

    public void setSearchButtons( final List<VCSearchButton> searchButtons ) {
        this.searchButtons = searchButtons;
    }

    public void setTags( final String tags ) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "PointProductInfo{" +
                "products=" + this.products +
                ", searchButtons=" + this.searchButtons +
                ", tags='" + this.tags + '\'' +
                '}';
    }
}
