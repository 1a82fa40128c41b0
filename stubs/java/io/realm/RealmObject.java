// Stand-in for Realm's RealmObject (Realm is native; see io.realm.Realm): the base of the app's
// models. An object the store holds is "managed" (it knows its Realm store); deleting it from the
// store makes it invalid.
package io.realm;

public abstract class RealmObject {
    transient Realm.Store realm$store;
    transient boolean realm$deleted;

    public final boolean isManaged() {
        return realm$store != null;
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public static boolean isValid(Object object) {
        if (object instanceof RealmObject) {
            RealmObject realmObject = (RealmObject) object;
            return realmObject.realm$store == null || !realmObject.realm$deleted;
        }
        return object != null;
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static void deleteFromRealm(RealmObject object) {
        if (object.realm$store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (object.realm$deleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        object.realm$store.delete(object);
    }
}
