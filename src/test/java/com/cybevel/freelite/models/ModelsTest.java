/*
 * Round-trips a User and a Reward through the in-memory database. Their toMap output is written
 * under /models, read back with a single-value listener, mapped onto the model classes and turned
 * back into maps for comparison. The stub delivers synchronously, so read is already set when the
 * assertions run.
 */
package com.cybevel.freelite.models;

import static org.junit.Assert.assertEquals;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;

public class ModelsTest {

    private DataSnapshot read;

    @Test
    public void userAndRewardReadBackAsWritten() {
        User user = new User("Ann", "a@example.com", 0.5, "u0", 0.25, "w1", 1.5, 3, 1, 1700000000000L, "c1", "t1");
        Reward reward = new Reward(0.75, 4);
        DatabaseReference node = FirebaseDatabase.getInstance().getReference().child("models");
        node.child("user").setValue(user.toMap());
        node.child("reward").setValue(reward.toMap());
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Comparing toMap results rather than the objects themselves means every field that toMap
        // writes must survive the Gson mapping with an equal value.
        assertEquals(user.toMap(), read.child("user").getValue(User.class).toMap());
        assertEquals(reward.toMap(), read.child("reward").getValue(Reward.class).toMap());
    }
}
