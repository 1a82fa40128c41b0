// Stand-in for Realm's DynamicRealm (Realm is native; see io.realm.Realm): the store's schema as a
// migration sees it.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
