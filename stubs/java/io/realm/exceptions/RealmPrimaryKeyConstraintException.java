// Stand-in for Realm's RealmPrimaryKeyConstraintException (Realm is native; see io.realm.Realm):
// a second object with a primary key value already stored.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
