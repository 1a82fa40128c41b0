/*
 * Realm-persisted category entry holding an id, a title, an image URL and an integer order. The
 * public accessors delegate to the realmGet$/realmSet$ methods, so a managed proxy serves them
 * from the database and an unmanaged instance serves them from its fields. No primary key is
 * declared.
 */
package ralbezo.newpiki.model.realm;

import io.realm.RealmNewMainCategoryRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmNewMainCategory extends RealmObject implements RealmNewMainCategoryRealmProxyInterface {
    private String categoryId;
    /**
     * This is a primitive int, so an unset order reads as 0 rather than null.
     */
    private int categoryOrder;
    private String categoryTitle;
    private String imageUrl;

    public RealmNewMainCategory() {
        // The Realm object context is injected only when this instance is a generated proxy.
        // Instances made with new stay unmanaged until they are copied into a Realm.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCategoryId() {
        return realmGet$categoryId();
    }

    public int getCategoryOrder() {
        return realmGet$categoryOrder();
    }

    public String getCategoryTitle() {
        return realmGet$categoryTitle();
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public void setCategoryId(String categoryId) {
        realmSet$categoryId(categoryId);
    }

    /**
     * This writes the imageUrl field, which is read back through getImageUrl, and no getter named
     * getCategoryImg exists here.
     */
    public void setCategoryImg(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public void setCategoryOrder(int categoryOrder) {
        realmSet$categoryOrder(categoryOrder);
    }

    public void setCategoryTitle(String categoryTitle) {
        realmSet$categoryTitle(categoryTitle);
    }

    @Override
    public String realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public int realmGet$categoryOrder() {
        return categoryOrder;
    }

    @Override
    public String realmGet$categoryTitle() {
        return categoryTitle;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public void realmSet$categoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$categoryOrder(int categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    @Override
    public void realmSet$categoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
