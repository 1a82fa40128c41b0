// Stand-in for Realm's Sort (Realm is native; see io.realm.Realm).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
