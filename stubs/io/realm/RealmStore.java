// Part of the Realm stand-in (io.realm): the store behind one configuration's file. It keeps the model objects of
// every class (table, by simple class name) in memory and writes them all as JSON on commit:
//   {"schemaVersion": 2, "tables": {"PhotoRealmBean": {"class": "app.home.model.PhotoRealmBean", "rows": [...]}}}
// On first use it reads the file and, when the stored schema version is older than the configuration's, runs the
// configuration's migration over the stored rows before loading them.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

final class RealmStore {
    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final File file;
    private final long schemaVersion;
    private final Map<String, Class<?>> classes = new LinkedHashMap<>();
    private final Map<String, List<RealmObject>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();

    static synchronized RealmStore open(RealmConfiguration configuration) {
        String key = configuration.file.getAbsolutePath();
        RealmStore store = OPEN.get(key);
        if (store == null) {
            store = new RealmStore(configuration);
            OPEN.put(key, store);
        }
        return store;
    }

    static synchronized void closeAll() {
        OPEN.clear();
    }

    private RealmStore(RealmConfiguration configuration) {
        file = configuration.file;
        schemaVersion = configuration.schemaVersion;
        JsonObject root = read();
        long storedVersion = root.get("schemaVersion").getAsLong();
        // A stored version newer than the configuration's passes here and write() replaces it,
        // while Realm throws IllegalArgumentException for it.
        if (storedVersion < schemaVersion && configuration.migration != null) {
            configuration.migration.migrate(new DynamicRealm(root.getAsJsonObject("tables")), storedVersion, schemaVersion);
        }
        load(root);
        write();
    }

    // ---- transactions ----

    void beginTransaction() {
        // Nested calls on one thread only nest the lock here, while Realm throws
        // IllegalStateException when a write transaction is already open.
        writeLock.lock();
    }

    synchronized void commitTransaction() {
        write();
        writeLock.unlock();
    }

    /** Drops the transaction's changes: the objects are read back from the file as last committed. */
    synchronized void cancelTransaction() {
        // Objects fetched earlier keep the dropped changes and no longer belong to the store,
        // while Realm's managed objects revert in place.
        load(read());
        writeLock.unlock();
    }

    // ---- objects ----

    synchronized <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // No open transaction or unused primary key is checked here, while Realm throws
        // IllegalStateException outside a transaction and RealmPrimaryKeyConstraintException for a
        // key that is already used.
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(PrimaryKey.class)) {
                        f.setAccessible(true);
                        f.set(object, primaryKeyValue);
                    }
                }
            }
            table(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't create " + clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> objectsOf(Class<E> clazz) {
        return new ArrayList<>((List<E>) table(clazz));
    }

    synchronized boolean deleteAll(List<? extends RealmObject> objects) {
        boolean deleted = false;
        for (RealmObject object : objects) {
            List<RealmObject> rows = tables.get(object.getClass().getSimpleName());
            for (int i = 0; rows != null && i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    deleted = true;
                    break;
                }
            }
        }
        return deleted;
    }

    synchronized boolean isEmpty() {
        for (List<RealmObject> rows : tables.values()) {
            if (!rows.isEmpty()) return false;
        }
        return true;
    }

    String toJson(List<? extends RealmObject> objects) {
        return GSON.toJson(objects);
    }

    private List<RealmObject> table(Class<?> clazz) {
        String name = clazz.getSimpleName();
        classes.put(name, clazz);
        List<RealmObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    // ---- fields ----

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object get(Object object, String name) {
        try {
            return field(object.getClass(), name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- file ----

    private JsonObject read() {
        if (!file.exists()) {
            JsonObject root = new JsonObject();
            root.addProperty("schemaVersion", schemaVersion);
            root.add("tables", new JsonObject());
            return root;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
    }

    private void load(JsonObject root) {
        tables.clear();
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("tables").entrySet()) {
            JsonObject table = entry.getValue().getAsJsonObject();
            Class<?> clazz = classes.get(entry.getKey());
            if (clazz == null) {
                try {
                    clazz = Class.forName(table.get("class").getAsString(), true, RealmStore.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("Unknown model class in " + file, e);
                }
            }
            List<RealmObject> rows = table(clazz);
            for (JsonElement row : table.getAsJsonArray("rows")) {
                rows.add((RealmObject) GSON.fromJson(row, clazz));
            }
        }
    }

    private void write() {
        JsonObject tablesJson = new JsonObject();
        for (Map.Entry<String, List<RealmObject>> entry : tables.entrySet()) {
            JsonObject table = new JsonObject();
            table.addProperty("class", classes.get(entry.getKey()).getName());
            table.add("rows", GSON.toJsonTree(entry.getValue()));
            tablesJson.add(entry.getKey(), table);
        }
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", schemaVersion);
        root.add("tables", tablesJson);
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Can't write " + file, e);
        }
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("Can't write " + file);
        }
    }
}
