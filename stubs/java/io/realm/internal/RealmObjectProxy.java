// Stand-in for Realm's generated-proxy interface (Realm is native; see io.realm.Realm). The
// in-memory store makes no proxies, so the models' "instanceof RealmObjectProxy" checks are false.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
