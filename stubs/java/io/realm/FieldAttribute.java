// Stand-in for Realm's FieldAttribute (Realm is native; see io.realm.Realm).
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
