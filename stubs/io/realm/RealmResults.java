// Stand-in for Realm's query results, io.realm.RealmResults: a live list (every read runs the query again, as
// Realm's results follow the store), with asJSON and deleteAllFromRealm.
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmStore store;
    private final RealmQuery<E> query;

    RealmResults(RealmStore store, RealmQuery<E> query) {
        this.store = store;
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    /** The matching objects as a JSON array of their fields. */
    public String asJSON() {
        return store.toJson(query.run());
    }

    /** Deletes the matching objects from the store (inside a transaction). */
    public boolean deleteAllFromRealm() {
        // No open transaction is needed here, while Realm throws IllegalStateException outside
        // one.
        return store.deleteAll(query.run());
    }
}
