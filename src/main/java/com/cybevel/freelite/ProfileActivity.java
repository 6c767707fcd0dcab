/*
 * Shows the signed-in user's profile: name, email and photo from the auth account, the name of the
 * user who referred them, and a list of users whose referrer field equals this user's uid.
 * onCreate builds the views and reads the referral list once. onStart attaches a live listener on
 * the user's own record, which in turn attaches a second live listener on the referrer's record,
 * and onStop detaches both. A signed-out user skips the list setup in onCreate and is sent to
 * SignInActivity from onStart.
 */
package com.cybevel.freelite;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevel.freelite.adapters.ReferralRecyclerAdapter;
import com.cybevel.freelite.models.User;
import com.android.volley.RequestQueue;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends AppCompatActivity{

    private TextView txtEmail;
    private CircleImageView profileImg;
    private TextView referrer;
    private TextView refCount;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private RecyclerView userList;
    private RecyclerView.Adapter adapter;
    /**
     * Same list instance the adapter reads from, so refilling it here and calling
     * notifyDataSetChanged is how the RecyclerView gets new rows.
     */
    private List<User> mRecyclerViewItems = new ArrayList<>();
    private RequestQueue queue;
    private ProgressBar resProgress;
    private DatabaseReference mDatabase;
    private Query mQuery;
    private FirebaseAuth mAuth;
    private ValueEventListener mListener;
    private ValueEventListener profileListener;
    private DatabaseReference referrerRef;
    /**
     * Set together with referrerRef, and only when the profile has a non-empty referrer; kept so
     * the listener can be detached from that exact reference.
     */
    private ValueEventListener referrerListener;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mAuth = FirebaseAuth.getInstance();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);

        // A signed-out user gets no referral query; onStart sends them to sign-in.
        if (mAuth.getCurrentUser() == null) return;

        // Get reference to the referral list
        mQuery = FirebaseDatabase.getInstance().getReference().child("users")
                .orderByChild("referrer")
                .equalTo(mAuth.getCurrentUser().getUid());

        // set up the RecyclerView
        userList = findViewById(R.id.refList);
        userList.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        // Reverse layout puts position 0 at the bottom, so the last user in the list appears at
        // the top; with three referrals the top row gets rank 1 from the adapter's
        // count-minus-position rank.
        lm.setReverseLayout(true);
        lm.setStackFromEnd(true);
        userList.setLayoutManager(lm);
        txtEmail = findViewById(R.id.profile_email);
        referrer = findViewById(R.id.referrer);
        refCount = findViewById(R.id.refCount);
        empty = findViewById(R.id.emp);
        resProgress = findViewById(R.id.resProgress);
        profileImg = findViewById(R.id.profile_img);
        adapter = new ReferralRecyclerAdapter(ProfileActivity.this, mRecyclerViewItems);
        userList.setAdapter(adapter);
        // Runs last because its callback writes to the adapter and text views assigned above.
        addReferralList();
    }

    private void addReferralList() {
        // Create Listener
        mListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // exists() is false when no user names this uid as referrer; the list then stays
                // empty and the placeholder text is shown instead.
                if(dataSnapshot.exists()) {
                    empty.setVisibility(View.GONE);
                    // Cleared so the list holds only the users in this snapshot.
                    mRecyclerViewItems.clear();
                    for (DataSnapshot d : dataSnapshot.getChildren()) {
                        mRecyclerViewItems.add(d.getValue(User.class));
                    }
                    adapter.notifyDataSetChanged();
                    // The count shown is the number of children read, e.g. "4" for four referred
                    // users; it is not set when there are none.
                    refCount.setText(""+mRecyclerViewItems.size());
                    resProgress.setVisibility(View.GONE);
                }
                else {
                    resProgress.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                resProgress.setVisibility(View.GONE);
                Toast.makeText(ProfileActivity.this, "Failed to load Data", Toast.LENGTH_SHORT).show();
            }
        };
        // Reads once, so referrals added while the screen is open are not shown until the activity
        // is created again.
        mQuery.addListenerForSingleValueEvent(mListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) {
            startActivity(new Intent(ProfileActivity.this, SignInActivity.class));
            finish();
        }
        else {
            collapsingToolbarLayout.setTitle(currentUser.getDisplayName());
            txtEmail.setText(currentUser.getEmail());
            Picasso.with(this).load(currentUser.getPhotoUrl()).fit().centerCrop().noFade().into(profileImg);
            mDatabase = FirebaseDatabase.getInstance().getReference().child("users").
                    child(mAuth.getCurrentUser().getUid());
            profileListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Reads the referrer uid stored on this user's own record; this callback runs
                    // on every change to that record.
                    final String ref = dataSnapshot.child("referrer").getValue().toString();
                    // Detaches the listener on the previous referrer first, so a referrer that
                    // changes from A to B leaves only one listener, on B, updating the text.
                    if (referrerListener != null) {
                        referrerRef.removeEventListener(referrerListener);
                    }
                    // An empty referrer means nobody referred this user; no lookup is made and the
                    // referrer text is left unchanged.
                    if(!ref.isEmpty()) {
                        referrerRef = FirebaseDatabase.getInstance().getReference().child("users").child(ref);
                        // addValueEventListener returns the listener it was given, which is stored
                        // so onStop and later updates can remove it.
                        referrerListener = referrerRef.addValueEventListener(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        if (dataSnapshot.exists()) {
                                                            referrer.setText(dataSnapshot.child("name").getValue().toString());
                                                        }
                                                    }
                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {
                                                    }
                                                });
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(ProfileActivity.this, "Failed to load Data", Toast.LENGTH_SHORT).show();
                }
            };
            // Attached on every onStart and removed in onStop, so only one profile listener is
            // active across stop/start cycles.
            mDatabase.addValueEventListener(profileListener);

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Remove profile and referrer value event listeners
        if (profileListener != null) {
            mDatabase.removeEventListener(profileListener);
        }
        if (referrerListener != null) {
            referrerRef.removeEventListener(referrerListener);
        }
    }
}
