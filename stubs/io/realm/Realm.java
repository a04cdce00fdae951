// Stand-in for Realm, io.realm.Realm (its native library is built for Android devices only and can't run on the
// host JVM). A small object store: every model object of a configuration lives in one RealmStore, written as
// JSON to the configuration's file on each commit and read back (migrating older schema versions) on first use.
package io.realm;

import android.content.Context;

public class Realm {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Like a new process: forgets the open stores, so the next use reads the files again. */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        // Realm.init on a device leaves open instances alone; here every store is dropped.
        RealmStore.closeAll();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before calling this method.");
        }
        return new Realm(RealmStore.open(defaultConfiguration));
    }

    public void beginTransaction() {
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.commitTransaction();
    }

    public void cancelTransaction() {
        store.cancelTransaction();
    }

    /** Runs the transaction and commits it; if it throws, nothing of it is kept. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** A new object of the class, with its @PrimaryKey field set, kept by the store. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.createObject(clazz, primaryKeyValue);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** True when the store holds no object of any class. */
    public boolean isEmpty() {
        return store.isEmpty();
    }

    /** Nothing of its own to release: every instance of a configuration shares its store. */
    public void close() {
    }
}
