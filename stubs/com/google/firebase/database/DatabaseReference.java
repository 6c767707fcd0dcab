package com.google.firebase.database;

/** Stand-in for a Firebase Realtime Database location (see FirebaseDatabase). */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null);
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(path + "/" + key);
    }

    /** Writes a plain value or a map (such as a model's toMap()) here; null removes the node. */
    public void setValue(Object value) {
        // Writes at once and returns nothing, whereas Firebase's setValue returns a Task.
        FirebaseDatabase.getInstance().write(path, value);
    }
}
