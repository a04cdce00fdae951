// Stand-in for Realm's schema, io.realm.RealmSchema: one RealmObjectSchema per model class (table), by its
// simple class name, as stored in the file.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class RealmSchema {
    private final JsonObject tables;

    RealmSchema(JsonObject tables) {
        this.tables = tables;
    }

    public RealmObjectSchema get(String className) {
        JsonObject table = tables.getAsJsonObject(className);
        // A class that is not stored gives an empty schema here, while Realm returns null.
        return new RealmObjectSchema(table == null ? new JsonArray() : table.getAsJsonArray("rows"));
    }
}
