/*
 * Checks ProfileActivity against the in-memory database and auth stubs. Each test seeds users
 * nodes with user(), then open() signs in u1 and builds and settles the screen through
 * AppLauncher, and the test reads its views. The database and auth are process singletons, so
 * emptyDatabase resets both before every test and closeScreen tears the activity down afterwards.
 * Every test must therefore assign controller, or the @After call fails.
 */
package com.cybevel.freelite;

import static com.cybevel.freelite.AppLauncher.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cybevel.freelite.models.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private final FirebaseDatabase db = FirebaseDatabase.getInstance();
    private ActivityController<ProfileActivity> controller;
    private ProfileActivity screen;

    @Before
    public void emptyDatabase() {
        // Writing null at the root clears the whole tree. denyReads(null) lifts a denial left over
        // from deniedProfileReadShowsToast.
        db.getReference().setValue(null);
        db.denyReads(null);
        FirebaseAuth.getInstance().signOut();
        // u1 gets a profile node by default; tests change it by calling user with u1 again.
        user("u1", "Ann", "", 0);
    }

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    private void user(String uid, String name, String referrer, double totalltc) {
        // Only the name, the uid-derived email, the referrer and the totalltc arguments vary;
        // every other User field is zero or empty.
        User u = new User(name, uid + "@example.com", 0, referrer, 0, "", totalltc, 0, 0, 0, "", "");
        // setValue replaces the whole node, and the stub calls back at once every listener at,
        // above or under /users/uid. A write made while the screen is open therefore updates it
        // before the next line runs.
        db.getReference().child("users").child(uid).setValue(u.toMap());
    }

    private void open(Uri photo) throws InterruptedException {
        FirebaseAuth.getInstance().signIn(new FirebaseUser("u1", "Ann", "ann@example.com", photo));
        controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        screen = controller.get();
        AppLauncher.settle(screen);
    }

    private String text(int id) {
        return AppLauncher.text(screen.findViewById(id));
    }

    @Test
    public void showsAccountAndKeepsLayoutTextForEmptyReferrer() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // An 8x8 PNG in a temp file gives the screen a real image to decode and show.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        open(Uri.fromFile(photo));
        assertEquals("Ann", ((CollapsingToolbarLayout) screen.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals("ann@example.com", text(R.id.profile_email));
        assertNotNull(((ImageView) screen.findViewById(R.id.profile_img)).getDrawable());
        // u1's referrer is "" (seeded in emptyDatabase), and with that the layout's no_referrer
        // text is kept.
        assertEquals(screen.getString(R.string.no_referrer), text(R.id.referrer));
    }

    @Test
    public void referrerNameFollowsChangesOnlyWhileVisible() throws Exception {
        user("u0", "Bob", "", 0);
        user("u2", "Cid", "", 0);
        // u1 is written last so that it points at u0 (Bob) once Bob's node already exists.
        user("u1", "Ann", "u0", 0);
        open(null);
        assertEquals("Bob", text(R.id.referrer));
        // u1 is repointed to u2, then u0 is renamed to Zed. The label follows the new referrer
        // Cid, and the change to u0 no longer reaches it.
        user("u1", "Ann", "u2", 0);
        user("u0", "Zed", "", 0);
        assertEquals("Cid", text(R.id.referrer));
        // After pause and stop, writes to u1 and u2 leave Cid in place, so the screen stops
        // following these nodes no later than onStop.
        controller.pause().stop();
        user("u1", "Ann", "u0", 0);
        user("u2", "Dan", "", 0);
        assertEquals("Cid", text(R.id.referrer));
    }

    @Test
    public void listsReferredUsersRankOneOnTop() throws Exception {
        user("a", "Ada", "u1", 0.00123);
        user("b", "Ben", "u1", 0.0005);
        // c is referred by u9, so only a and b appear. The expected rows put Ben (0.0005, shown
        // 0.50) above Ada (0.00123, shown 1.23), so the list is ordered by total ascending and
        // shows totalltc times 1000 to two decimals.
        user("c", "Cal", "u9", 0.002);
        open(null);
        assertEquals(Arrays.asList("1 Ben 0.50", "2 Ada 1.23"), rows((RecyclerView) screen.findViewById(R.id.refList)));
        assertEquals("2", text(R.id.refCount));
        assertEquals(View.GONE, screen.findViewById(R.id.resProgress).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.emp).getVisibility());
    }

    @Test
    public void noReferralsShowsEmptyView() throws Exception {
        // The only other user is referred by u9, so u1's referral query finds nothing.
        user("c", "Cal", "u9", 0.002);
        open(null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emp).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.resProgress).getVisibility());
    }

    @Test
    public void deniedProfileReadShowsToast() throws Exception {
        // Denies /users/u1 and everything under it; the stub answers the screen's read with
        // onCancelled.
        db.denyReads("/users/u1");
        open(null);
        assertEquals("Failed to load Data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutGoesToSignIn() {
        // There is no signIn here: emptyDatabase signed out, so the screen sees no current user.
        controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void upArrowClosesScreen() throws Exception {
        open(null);
        ViewGroup toolbar = (ViewGroup) screen.findViewById(R.id.toolbar);
        // The up arrow is the toolbar's ImageButton child, so clicking every ImageButton found
        // reaches it without knowing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }
}
