/*
 * Holds a category's id, title and image URL, plus a checked flag of plain mutable state that is
 * false by default and tied to none of the other fields.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class Category implements Serializable {
    private Integer categoryId;
    private String categoryTitle;
    private String imageUrl;
    /**
     * Only the setter changes it; nothing in this class resets it.
     */
    private boolean checked;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
