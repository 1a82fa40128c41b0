/*
 * Realm-persisted holder of three strings: an image base URL, a server value and a user photo base
 * URL. It declares no primary key, so Realm does not dedupe rows by any field.
 */
package ralbezo.newpiki.model.realm;

import io.realm.RealmImageBaseInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmImageBaseInfo extends RealmObject implements RealmImageBaseInfoRealmProxyInterface {
    private String imageBaseUrl;
    private String server;
    private String userPhotoBaseUrl;

    public RealmImageBaseInfo() {
        // Only Realm's generated proxy subclasses implement RealmObjectProxy, and for them the
        // object context is injected here at construction. A plain instance made with new skips
        // this and stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getImageBaseUrl() {
        return realmGet$imageBaseUrl();
    }

    public String getServer() {
        return realmGet$server();
    }

    public String getUserPhotoBaseUrl() {
        return realmGet$userPhotoBaseUrl();
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        realmSet$imageBaseUrl(imageBaseUrl);
    }

    public void setServer(String server) {
        realmSet$server(server);
    }

    public void setUserPhotoBaseUrl(String userPhotoBaseUrl) {
        realmSet$userPhotoBaseUrl(userPhotoBaseUrl);
    }

    /**
     * These field-backed accessors serve unmanaged instances, and a managed proxy overrides each
     * one to reach the stored row instead.
     */
    @Override
    public String realmGet$imageBaseUrl() {
        return imageBaseUrl;
    }

    @Override
    public String realmGet$server() {
        return server;
    }

    @Override
    public String realmGet$userPhotoBaseUrl() {
        return userPhotoBaseUrl;
    }

    @Override
    public void realmSet$imageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    @Override
    public void realmSet$server(String server) {
        this.server = server;
    }

    @Override
    public void realmSet$userPhotoBaseUrl(String userPhotoBaseUrl) {
        this.userPhotoBaseUrl = userPhotoBaseUrl;
    }
}
