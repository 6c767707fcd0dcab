package com.google.firebase.database;

/** Stand-in for the Firebase annotation that keeps a member out of the database mapping. */
public @interface Exclude {
}
