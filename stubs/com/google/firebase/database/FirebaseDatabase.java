package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database, a server that can't be had here: one in-memory tree
 * per process, paths "" (the root) and "/users/uid". Listeners are called back at once, and again
 * after each write at, above or under their path; reads under the denied path get onCancelled, as
 * the service's security rules deny them.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;
    /**
     * Keyed by listener, so listening again with the same listener replaces its query and one
     * removal stops it everywhere. Firebase lets one listener be attached to several queries.
     */
    private final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();
    private String deniedPath;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /** Denies reads at and under the path, e.g. "/users/uid"; null denies none. */
    public void denyReads(String path) {
        deniedPath = path;
    }

    DataSnapshot read(String path) {
        DataSnapshot node = new DataSnapshot(root);
        for (String key : keys(path)) {
            node = node.child(key);
        }
        return node;
    }

    void write(String path, Object value) {
        root = put(root, keys(path), 0, value);
        for (Map.Entry<ValueEventListener, Query> e : new ArrayList<>(listeners.entrySet())) {
            String at = e.getValue().path + "/";
            if (at.startsWith(path + "/") || (path + "/").startsWith(at)) {
                e.getKey().onDataChange(e.getValue().snapshot());
            }
        }
    }

    /** Calls back with the query's data, or with an error where reads are denied; true if with data. */
    boolean deliver(Query query, ValueEventListener listener) {
        if (deniedPath != null && (query.path + "/").startsWith(deniedPath + "/")) {
            listener.onCancelled(new DatabaseError());
            return false;
        }
        listener.onDataChange(query.snapshot());
        return true;
    }

    void listen(Query query, ValueEventListener listener) {
        if (deliver(query, listener)) {
            listeners.put(listener, query);
        }
    }

    void stopListening(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.substring(1).split("/");
    }

    /** Returns node with value put at keys[i..]; maps left empty are removed, as the service does. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            // The value object is stored as given, not copied, so a later write beneath it changes
            // the caller's map. Firebase serializes the value instead.
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }
}
