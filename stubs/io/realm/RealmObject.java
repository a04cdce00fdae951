// Stand-in for Realm's model base class, io.realm.RealmObject (Realm's native library can't run on the host JVM).
// Models are plain objects here; the store (io.realm.Realm) keeps them and writes them to its file. It holds no
// state of its own, so Gson sees only the model's fields.
package io.realm;

/**
 * Has none of Realm's instance methods, such as isValid or deleteFromRealm.
 */
public abstract class RealmObject {
}
