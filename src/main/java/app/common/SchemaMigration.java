/*
 * Realm migration: coming from schema version 1 adds a String field "urls" to PhotoRealmBean; any
 * other version changes nothing.
 */
package app.common;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class SchemaMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 1) {
            schema.get("PhotoRealmBean").addField("urls", String.class);
        }
    }
}
