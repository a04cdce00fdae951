// Stand-in for Realm's query builder, io.realm.RealmQuery: field equality and one sort field, run by findAll.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Object[]> equalities = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // Only the name is checked here, while Realm also throws IllegalArgumentException when the
        // field is not a String field.
        RealmStore.field(clazz, fieldName);
        equalities.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        RealmStore.field(clazz, fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    /** Live results: each read runs this query again over the store. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, this);
    }

    List<E> run() {
        List<E> matches = new ArrayList<>();
        for (E object : store.objectsOf(clazz)) {
            boolean match = true;
            for (Object[] equality : equalities) {
                match &= Objects.equals(RealmStore.get(object, (String) equality[0]), equality[1]);
            }
            if (match) matches.add(object);
        }
        if (sortField != null) {
            // Nulls count as the smallest value; equal values keep their stored order.
            Comparator<E> order = (a, b) -> compare(RealmStore.get(a, sortField), RealmStore.get(b, sortField));
            Collections.sort(matches, sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return matches;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return ((Comparable<Object>) a).compareTo(b);
    }
}
