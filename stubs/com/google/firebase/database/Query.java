package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Firebase Realtime Database query (see FirebaseDatabase): the node at a path, or
 * with orderByChild(key).equalTo(value) its children whose child key equals value, in key order.
 */
public class Query {

    final String path;
    private final String orderBy;
    private final Object equalTo;

    Query(String path, String orderBy, Object equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(path, key, null);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().deliver(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().stopListening(listener);
    }

    DataSnapshot snapshot() {
        Object node = FirebaseDatabase.getInstance().read(path).getValue();
        // With orderByChild alone, the children come back unfiltered in key order. Firebase would
        // order them by that child's value.
        if (equalTo != null && node instanceof Map) {
            Map<String, Object> matches = new TreeMap<>();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                if (equalTo.equals(new DataSnapshot(child.getValue()).child(orderBy).getValue())) {
                    matches.put((String) child.getKey(), child.getValue());
                }
            }
            node = matches.isEmpty() ? null : matches;
        }
        return new DataSnapshot(node);
    }
}
