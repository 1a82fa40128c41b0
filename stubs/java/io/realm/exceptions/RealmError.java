// Stand-in for Realm's RealmError (Realm is native; see io.realm.Realm).
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String detailMessage) {
        super(detailMessage);
    }
}
