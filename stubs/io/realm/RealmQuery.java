/*
 * Stand-in for Realm's Java library (io.realm), which needs an Android device: filters one model's
 * objects by field values, read by name.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final List<E> table;
    private final List<Predicate<E>> conditions = new ArrayList<>();
    private String sortField;

    RealmQuery(List<E> table) {
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        conditions.add(object -> {
            Object field = Realm.read(object, fieldName);
            if (field instanceof Number && value instanceof Number) {
                return ((Number) field).doubleValue() == ((Number) value).doubleValue();
            }
            return Objects.equals(field, value);
        });
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        conditions.add(object -> {
            Object field = Realm.read(object, fieldName);
            return field != null && ((Number) field).doubleValue() > value;
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    /**
     * Builds a fixed snapshot on each call, unlike Realm's live results; an unknown field name
     * fails only when a row is tested, not when the condition is added.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : table) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                found.add(object);
            }
        }
        RealmResults<E> results = new RealmResults<>(found);
        return sortField == null ? results : results.sort(sortField);
    }

    /** The first object found, or null when none matches. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
