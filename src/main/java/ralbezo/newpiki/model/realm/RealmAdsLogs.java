/*
 * Realm-persisted record pairing a key string with a JSON payload string. The public getters and
 * setters go through the realmGet$/realmSet$ methods, so a Realm-generated proxy subclass can
 * override those to read and write the database, while an unmanaged instance uses the plain
 * fields.
 */
package ralbezo.newpiki.model.realm;

import io.realm.RealmAdsLogsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class RealmAdsLogs extends RealmObject implements RealmAdsLogsRealmProxyInterface {
    private String jsonString;
    /**
     * Realm keeps primary keys unique within the table, so two records with the same key cannot
     * both be stored.
     */
    @PrimaryKey
    private String key;

    public RealmAdsLogs() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getJsonString() {
        return realmGet$jsonString();
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setJsonString(String jsonString) {
        realmSet$jsonString(jsonString);
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    @Override
    public String realmGet$jsonString() {
        return jsonString;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$jsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }
}
