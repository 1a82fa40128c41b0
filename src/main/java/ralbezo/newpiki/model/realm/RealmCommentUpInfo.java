/*
 * Stores, as a Realm object, a last count keyed by a contents id and a card id. cardId and
 * lastCount start at 0, while contentsId starts as null. The public getters and setters go through
 * the realmGet$ and realmSet$ accessors of the proxy interface instead of the fields, so a
 * subclass that overrides those accessors changes what every getter and setter reads and writes.
 * Here the accessors just read and write the fields.
 */
package ralbezo.newpiki.model.realm;

import io.realm.RealmCommentUpInfoRealmProxyInterface;
import io.realm.RealmObject;

public class RealmCommentUpInfo extends RealmObject implements RealmCommentUpInfoRealmProxyInterface {

    private Integer contentsId;
    private Integer cardId = 0;
    private Integer lastCount = 0;

    /**
     * Public no-argument constructor, which Realm requires in order to create instances itself.
     */
    public RealmCommentUpInfo() {

    }

    /**
     * Writes the fields directly rather than through the realmSet$ accessors.
     */
    public RealmCommentUpInfo(Integer contentsId, Integer cardId, Integer lastCount) {
        this.contentsId = contentsId;
        this.cardId = cardId;
        this.lastCount = lastCount;
    }

    public Integer getContentsId() {
        return realmGet$contentsId();
    }

    public void setContentsId(Integer contentsId) {
        realmSet$contentsId(contentsId);
    }

    public Integer getCardId() {
        return realmGet$cardId();
    }

    public void setCardId(Integer cardId) {
        realmSet$cardId(cardId);
    }

    public Integer getLastCount() {
        return realmGet$lastCount();
    }

    public void setLastCount(Integer lastCount) {
        realmSet$lastCount(lastCount);
    }
    @Override
    public Integer realmGet$cardId() {
        return cardId;
    }

    @Override
    public Integer realmGet$contentsId() {
        return contentsId;
    }

    @Override
    public Integer realmGet$lastCount() {
        return lastCount;
    }

    @Override
    public void realmSet$cardId(Integer cardId) {
        this.cardId = cardId;
    }

    @Override
    public void realmSet$contentsId(Integer contentsId) {
        this.contentsId = contentsId;
    }

    @Override
    public void realmSet$lastCount(Integer lastCount) {
        this.lastCount = lastCount;
    }
}
