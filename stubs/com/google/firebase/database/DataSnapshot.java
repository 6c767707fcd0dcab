package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in for the data of a Firebase Realtime Database node (see FirebaseDatabase). */
public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /**
     * Takes key as a single map key, so "a/b" finds nothing here, whereas Firebase's child
     * resolves slash-separated paths.
     */
    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Object child : value instanceof Map ? ((Map<?, ?>) value).values() : Collections.emptyList()) {
            children.add(new DataSnapshot(child));
        }
        return children;
    }

    /** The plain value: a String, a number, a Boolean or a Map; null where no data is. */
    public Object getValue() {
        return value;
    }

    /** Maps the node onto a class with public fields, such as a model; unknown keys are ignored. */
    public <T> T getValue(Class<T> type) {
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), type);
    }
}
