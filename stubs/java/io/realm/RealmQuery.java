// Stand-in for Realm's RealmQuery (Realm is native; see io.realm.Realm): conditions on a model's
// fields (by field name), joined by AND, or by OR after or(), grouped with beginGroup()/endGroup(),
// evaluated over the store's objects of one class (or over earlier results).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> source;
    /** Open groups; each is a list of AND-chains joined by OR. */
    private final List<List<List<Predicate<Object>>>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, List<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        groups.add(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    /**
     * Field names are checked only when a condition runs, through fieldValue. So a wrong name on
     * an empty source, or in a chain that is never reached, throws nothing, whereas Realm throws
     * IllegalArgumentException when the condition is added.
     */
    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.get(groups.size() - 1);
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private static Predicate<Object> groupPredicate(List<List<Predicate<Object>>> group) {
        return object -> {
            for (List<Predicate<Object>> chain : group) {
                boolean all = true;
                for (Predicate<Object> condition : chain) {
                    if (!condition.test(object)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        };
    }

    public RealmQuery<E> beginGroup() {
        realm.checkIfValid();
        groups.add(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        realm.checkIfValid();
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subgroup must be opened with beginGroup() before closing it.");
        }
        List<List<Predicate<Object>>> group = groups.remove(groups.size() - 1);
        return add(groupPredicate(group));
    }

    /**
     * A trailing or() leaves an empty chain, and groupPredicate passes every object through an
     * empty chain, so the query then matches everything; Realm rejects an OR with no right-hand
     * side.
     */
    public RealmQuery<E> or() {
        realm.checkIfValid();
        groups.get(groups.size() - 1).add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        throw new UnsupportedOperationException("not() is not used by the app");
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(object -> Objects.equals(fieldValue(object, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(object -> numberEquals(fieldValue(object, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(object -> numberEquals(fieldValue(object, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(object -> Objects.equals(fieldValue(object, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return add(object -> Objects.equals(fieldValue(object, fieldName), value));
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return add(object -> compare(fieldValue(object, fieldName), value) <= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return add(object -> -compare(value, fieldValue(object, fieldName)) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return add(object -> compare(fieldValue(object, fieldName), value) <= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return add(object -> -compare(value, fieldValue(object, fieldName)) >= 0);
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing right-hand side of OR");
        }
        Predicate<Object> predicate = groupPredicate(groups.get(0));
        List<E> found = new ArrayList<>();
        for (E object : realm.snapshot(clazz, source)) {
            if (!object.realm$deleted && predicate.test(object)) {
                found.add(object);
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /** The largest value of a numeric field among the matches, or null when there is none. */
    public Number max(String fieldName) {
        // For an int field this gives the field's own Integer, where Realm gives a Long. A field
        // that holds no numbers gives null here, where Realm throws IllegalArgumentException.
        Number max = null;
        for (E object : findAll()) {
            Object value = fieldValue(object, fieldName);
            if (value instanceof Number && (max == null || compare(value, max) > 0)) {
                max = (Number) value;
            }
        }
        return max;
    }

    private static boolean numberEquals(Object fieldValue, Number value) {
        if (fieldValue == null || value == null) {
            return fieldValue == value;
        }
        return fieldValue instanceof Number && ((Number) fieldValue).longValue() == value.longValue();
    }

    /** a compared with b; a null on either side never matches (answers "greater" than anything). */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return 1;
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        throw new IllegalArgumentException("Field is not comparable with " + b.getClass().getSimpleName());
    }

    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + object.getClass().getSimpleName());
    }
}
