// Stand-in for Realm's RealmMigration (Realm is native; see io.realm.Realm): brings a store's
// schema from oldVersion to newVersion.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
