/*
 * Realm-persisted link from a parent content id to a content id and a user id. Because the parent
 * id is the primary key, each parent maps to at most one stored contents id and user id.
 */
package ralbezo.newpiki.model.realm;

import io.realm.RealmSeriesInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class RealmSeriesInfo extends RealmObject implements RealmSeriesInfoRealmProxyInterface {
    private Integer contentsId;
    @PrimaryKey
    private Integer parentContentsId;
    private Integer userId;

    public RealmSeriesInfo() {
        // Generated proxies get their Realm object context here, and objects created with new skip
        // this and keep their values in their own fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The arguments come parent first, unlike the field order. For example, new
     * RealmSeriesInfo(10, 12, 3) stores parent 10, contents 12 and user 3, so swapping the first
     * two arguments changes which value becomes the key.
     */
    public RealmSeriesInfo(Integer parentContentsId, Integer contentsId, Integer userId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$parentContentsId(parentContentsId);
        realmSet$contentsId(contentsId);
        realmSet$userId(userId);
    }

    public Integer getContentsId() {
        return realmGet$contentsId();
    }

    public Integer getParentContentsId() {
        return realmGet$parentContentsId();
    }

    public Integer getUserId() {
        return realmGet$userId();
    }

    public void setContentsId(Integer contentsId) {
        realmSet$contentsId(contentsId);
    }

    public void setParentContentsId(Integer parentContentsId) {
        realmSet$parentContentsId(parentContentsId);
    }

    public void setUserId(Integer userId) {
        realmSet$userId(userId);
    }

    @Override
    public Integer realmGet$contentsId() {
        return contentsId;
    }

    @Override
    public Integer realmGet$parentContentsId() {
        return parentContentsId;
    }

    @Override
    public Integer realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$contentsId(Integer contentsId) {
        this.contentsId = contentsId;
    }

    @Override
    public void realmSet$parentContentsId(Integer parentContentsId) {
        this.parentContentsId = parentContentsId;
    }

    @Override
    public void realmSet$userId(Integer userId) {
        this.userId = userId;
    }
}
