// Stand-in for Realm's per-class schema, io.realm.RealmObjectSchema: addField gives every stored row of the
// class the new field with its empty value (null, 0 or false).
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class RealmObjectSchema {
    private final JsonArray rows;

    RealmObjectSchema(JsonArray rows) {
        this.rows = rows;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        JsonElement empty = fieldType == boolean.class ? new JsonPrimitive(false)
                : fieldType.isPrimitive() ? new JsonPrimitive(0) : JsonNull.INSTANCE;
        for (JsonElement row : rows) {
            JsonObject object = row.getAsJsonObject();
            // A field that is already there is skipped, while Realm's addField throws
            // IllegalArgumentException for it.
            if (!object.has(fieldName)) {
                object.add(fieldName, empty);
            }
        }
        return this;
    }
}
