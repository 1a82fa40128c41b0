/*
 * Serializable holder for one category: id, display order, title, image URL and a checked flag,
 * set and read through plain accessors with no validation.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class MainCategory implements Serializable {

    private String categoryId;
    /**
     * Primitive, so an unset order reads as 0.
     */
    private int categoryOrder;
    private String categoryTitle;
    /**
     * Starts false on a new instance, and only setChecked changes it here.
     */
    private boolean checked;
    private String imageUrl;

    public String getCategoryId() {
        return categoryId;
    }

    public int getCategoryOrder() {
        return categoryOrder;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryOrder(int categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
