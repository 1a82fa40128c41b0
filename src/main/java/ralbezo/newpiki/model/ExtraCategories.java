/*
 * Wraps a list of Category for serialization; the reference is stored and returned unchanged and
 * may be null.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class ExtraCategories implements Serializable {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
