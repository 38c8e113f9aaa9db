/*
 * Stand-in for Realm's Java library (io.realm), which needs its native library on an Android
 * device and Gradle's bytecode transformer, so it cannot run here. The database file is plain
 * JSON, {"ModelClassSimpleName": [ {"field": value, ...}, ... ], ...}, a RealmList field as an
 * array of objects. Every instance of one file shares its objects in memory; a committed
 * transaction writes the file back. As in the library, the thread's instance of a file is counted
 * each time it is handed out and closed when close() has been called as often; a closed instance
 * refuses queries.
 */
package io.realm;

import android.content.Context;

import io.realm.internal.IOException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Realm {

    static Context context;
    private static RealmConfiguration defaultConfiguration;
    /**
     * Keeps one store per file for the whole process, whereas Realm keeps its instances per thread
     * and refuses to use an instance on another thread.
     */
    private static final Map<File, Store> stores = new HashMap<>();

    private final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    private static Realm open(Store store) {
        if (store.instance == null) {
            store.instance = new Realm(store);
        }
        store.openCount++;
        return store.instance;
    }

    /** How often the thread's instance of the configuration's file is open. */
    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        Store store = stores.get(configuration.realmFile);
        return store == null ? 0 : store.openCount;
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        Store store = stores.get(defaultConfiguration.realmFile);
        return store != null ? open(store) : getInstance(defaultConfiguration);
    }

    /** Copies the asset file into place when the database file is missing, then reads it. */
    public static Realm getInstance(RealmConfiguration configuration) {
        File file = configuration.realmFile;
        if (!file.exists() && configuration.assetFile != null) {
            try (InputStream in = context.getAssets().open(configuration.assetFile)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException("Cannot copy asset " + configuration.assetFile, e);
            }
        }
        // Each call reads the file into a new store and replaces the map entry, so the instance
        // sees only committed rows and its count restarts at one; Realm instead returns the
        // thread's cached instance with its count raised.
        Store store = new Store(file);
        stores.put(file, store);
        return open(store);
    }

    public void close() {
        if (!closed && --store.openCount == 0) {
            closed = true;
            store.instance = null;
        }
    }

    public <E> RealmQuery<E> where(Class<E> modelClass) {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
        return new RealmQuery<>(store.table(modelClass));
    }

    public boolean isEmpty() {
        return store.isEmpty();
    }

    /** Detached copies: changing them leaves the stored objects as they are. */
    @SuppressWarnings("unchecked")
    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add((E) fromJson(object.getClass(), toJson(object)));
        }
        return copies;
    }

    public void beginTransaction() {
        // Takes no write lock and does not throw when already in a transaction, unlike Realm,
        // which throws IllegalStateException for a nested call.
        store.created.clear();
    }

    public void commitTransaction() {
        store.created.clear();
        store.write();
    }

    /** Drops the objects that the transaction created. */
    public void cancelTransaction() {
        // Only objects added by createAllFromJson are removed and changed fields of existing
        // objects stay, whereas Realm's cancelTransaction reverts every change made in the
        // transaction.
        for (Map.Entry<Object, List<Object>> created : store.created.entrySet()) {
            created.getValue().remove(created.getKey());
        }
        store.created.clear();
    }

    /** One object per element, its fields set by name. */
    @SuppressWarnings("unchecked")
    public <E> void createAllFromJson(Class<E> modelClass, JSONArray json) {
        // Works outside a transaction, which Realm refuses with IllegalStateException; rows added
        // this way are still written by the next commit.
        List<E> table = store.table(modelClass);
        for (int i = 0; i < json.length(); i++) {
            try {
                E object = fromJson(modelClass, json.getJSONObject(i));
                table.add(object);
                store.created.put(object, (List<Object>) table);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }

    static Object read(Object object, String fieldName) {
        try {
            return field(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException | NullPointerException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass(), e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    static <E> E fromJson(Class<E> type, JSONObject json) {
        try {
            E object = type.getDeclaredConstructor().newInstance();
            for (Field f : fields(type)) {
                Class<?> t = f.getType();
                if (t == RealmList.class) {
                    Class<?> elementType = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                    RealmList<Object> list = new RealmList<>();
                    JSONArray items = json.optJSONArray(f.getName());
                    for (int i = 0; items != null && i < items.length(); i++) {
                        list.add(fromJson(elementType, items.getJSONObject(i)));
                    }
                    f.set(object, list);
                } else if (json.has(f.getName()) && !json.isNull(f.getName())) {
                    String name = f.getName();
                    if (t == int.class || t == Integer.class) {
                        f.set(object, json.getInt(name));
                    } else if (t == long.class || t == Long.class) {
                        f.set(object, json.getLong(name));
                    } else if (t == double.class || t == Double.class) {
                        f.set(object, json.getDouble(name));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(object, json.getBoolean(name));
                    } else {
                        f.set(object, json.getString(name));
                    }
                }
            }
            return object;
        } catch (JSONException e) {
            throw new IOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type, e);
        }
    }

    static JSONObject toJson(Object object) {
        JSONObject json = new JSONObject();
        try {
            for (Field f : fields(object.getClass())) {
                Object value = f.get(object);
                if (value instanceof RealmList) {
                    JSONArray items = new JSONArray();
                    for (Object item : (RealmList<?>) value) {
                        items.put(toJson(item));
                    }
                    value = items;
                }
                json.put(f.getName(), value);
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** The objects of one database file: read from the file per model class, on first use. */
    private static class Store {
        final File file;
        final JSONObject json;
        final Map<String, List<Object>> tables = new HashMap<>();
        final Map<Object, List<Object>> created = new HashMap<>();
        Realm instance;
        int openCount;

        Store(File file) {
            this.file = file;
            try {
                json = file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
            } catch (java.io.IOException | JSONException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }

        @SuppressWarnings("unchecked")
        <E> List<E> table(Class<E> type) {
            List<Object> table = tables.get(type.getSimpleName());
            if (table == null) {
                table = new ArrayList<>();
                JSONArray rows = json.optJSONArray(type.getSimpleName());
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    table.add(fromJson(type, rows.optJSONObject(i)));
                }
                tables.put(type.getSimpleName(), table);
            }
            return (List<E>) table;
        }

        boolean isEmpty() {
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                List<Object> table = tables.get(name);
                JSONArray rows = json.optJSONArray(name);
                if (table != null ? !table.isEmpty() : rows != null && rows.length() > 0) {
                    return false;
                }
            }
            return tables.values().stream().allMatch(List::isEmpty);
        }

        void write() {
            try {
                for (Map.Entry<String, List<Object>> table : tables.entrySet()) {
                    JSONArray rows = new JSONArray();
                    for (Object object : table.getValue()) {
                        rows.put(toJson(object));
                    }
                    json.put(table.getKey(), rows);
                }
                try (OutputStream out = Files.newOutputStream(file.toPath())) {
                    out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                }
            } catch (java.io.IOException | JSONException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }
}
