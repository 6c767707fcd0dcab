package com.google.firebase.database;

/** Stand-in for the error a denied Firebase Realtime Database read gets (see FirebaseDatabase). */
public class DatabaseError {
}
