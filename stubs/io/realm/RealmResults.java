/*
 * Stand-in for Realm's Java library (io.realm), which needs an Android device: the objects a query
 * found, as a list.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> found) {
        super(found);
    }

    /** A new result list sorted ascending by the named field; nulls come first. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(String fieldName) {
        RealmResults<E> sorted = new RealmResults<>(this);
        sorted.sort(Comparator.nullsFirst(Comparator.comparing(
                (E object) -> (Comparable<Object>) Realm.read(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()))));
        return sorted;
    }
}
