// Stand-in for Realm's schema-level view used during a migration, io.realm.DynamicRealm: gives the stored
// schema (RealmSchema) over the rows as they are in the file.
package io.realm;

import com.google.gson.JsonObject;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(JsonObject tables) {
        schema = new RealmSchema(tables);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
