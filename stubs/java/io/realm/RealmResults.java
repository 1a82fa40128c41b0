// Stand-in for Realm's RealmResults (Realm is native; see io.realm.Realm): the objects a query
// found, in store order; they can be queried further, sorted or deleted from the store.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    /**
     * This is a fixed list, so writes made after the query or sort do not show in it, whereas
     * Realm's results update live.
     */
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        realm.checkIfValid();
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public RealmQuery<E> where() {
        realm.checkIfValid();
        return new RealmQuery<>(realm, clazz, objects);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        List<E> sorted = new ArrayList<>(objects);
        Comparator<E> comparator = (a, b) -> {
            Object va = RealmQuery.fieldValue(a, fieldName);
            Object vb = RealmQuery.fieldValue(b, fieldName);
            if (va == null || vb == null) {
                return va == vb ? 0 : (va == null ? -1 : 1);
            }
            return ((Comparable) va).compareTo(vb);
        };
        Collections.sort(sorted, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return new RealmResults<>(realm, clazz, sorted);
    }

    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        if (objects.isEmpty()) {
            return false;
        }
        for (E object : new ArrayList<>(objects)) {
            if (!object.realm$deleted) {
                object.deleteFromRealm();
            }
        }
        objects.clear();
        return true;
    }
}
