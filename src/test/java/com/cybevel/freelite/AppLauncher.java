/*
 * Drives the app once under Robolectric, steered by system properties. A referrer property takes
 * the broadcast path and stops there. Otherwise the data and account properties seed the
 * process-wide database and auth singletons, and then the launch activity is built, settled and
 * its views printed. The helpers sendReferrer, settle, rows and text are shared with
 * ProfileActivityTest and ReferralReceiverTest, so what they return is exactly what those tests
 * assert on.
 */
package com.cybevel.freelite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The start, with Robolectric as the Android host (see README): fills the database stand-in, signs
 * in an account, launches the launcher activity and prints what it shows; or sends the
 * install-referrer broadcast and prints what was saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The referrer property wins over all the others: when it is set, data and account are
        // never read.
        if (System.getProperty("referrer") != null) {
            System.out.println("myPrefs referrer: " + sendReferrer(System.getProperty("referrer")));
            return;
        }
        if (System.getProperty("data") != null) {
            // The data property names a JSON file that Gson parses into a tree of maps (numbers
            // come back as Double), and that tree replaces the whole database root.
            try (FileReader in = new FileReader(System.getProperty("data"))) {
                FirebaseDatabase.getInstance().getReference().setValue(new Gson().fromJson(in, Map.class));
            }
        }
        if (System.getProperty("account") != null) {
            String[] a = System.getProperty("account").split(",");
            Uri photo = a.length > 3 ? Uri.fromFile(new File(a[3]).getAbsoluteFile()) : null;
            FirebaseAuth.getInstance().signIn(new FirebaseUser(a[0], a[1], a[2], photo));
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is looked up by class name from the manifest's launch intent.
        // setup() runs it through create, start, post-create, resume and visible, so the listeners
        // it adds have already been called back once the line returns.
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle(screen);
        // A screen that started another activity right away (a signed-out account goes to
        // SignInActivity) is reported by its target and by whether it finished itself, and the
        // view dump is skipped.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            System.out.println("went to: " + next.getComponent().getClassName() + ", screen finished: " + screen.isFinishing());
            return;
        }
        System.out.printf("title: %s%nemail: %s%nreferrer: %s%ncount: %s%nempty view shown: %s%nprogress bar shown: %s%n",
                ((CollapsingToolbarLayout) screen.findViewById(R.id.collapsing_toolbar)).getTitle(),
                text(screen.findViewById(R.id.profile_email)), text(screen.findViewById(R.id.referrer)),
                text(screen.findViewById(R.id.refCount)), screen.findViewById(R.id.emp).isShown(),
                screen.findViewById(R.id.resProgress).isShown());
        for (String row : rows((RecyclerView) screen.findViewById(R.id.refList))) {
            System.out.println("row: " + row);
        }
        System.out.println("photo set: " + (((ImageView) screen.findViewById(R.id.profile_img)).getDrawable() != null));
    }

    /** Sends the install-referrer broadcast as the store would and returns what myPrefs then holds. */
    static String sendReferrer(String referrer) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // Delivery of the broadcast is queued on the main looper; until idle runs it, the receiver
        // has not stored anything.
        shadowOf(app.getMainLooper()).idle();
        // The same prefs last for the whole test, so a later call overwrites the earlier value.
        // The result is null if the receiver saved nothing.
        return app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("referrer", null);
    }

    /** Runs the main looper until the photo is set (Picasso decodes on its own threads), or for about a second. */
    static void settle(Activity screen) throws InterruptedException {
        ImageView photo = (ImageView) screen.findViewById(R.id.profile_img);
        // Each round sleeps 20 ms of real time so background decoding can progress, then runs 100
        // ms of looper time to deliver what was posted. It returns at once if a drawable is
        // already set, and with no photo it uses all 50 rounds.
        for (int i = 0; i < 50 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The list's rows top to bottom, each as "rank name amount". */
    static List<String> rows(RecyclerView list) {
        // Rows are keyed by their top offset, so the TreeMap yields screen order whatever order
        // the RecyclerView keeps its children in. For example, tops 0 and 120 give rank 1 and then
        // rank 2. Only laid-out rows are children, and two rows with the same top keep only the
        // later one.
        Map<Integer, String> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            rows.put(v.getTop(), text(v.findViewById(R.id.userRank)) + " " + text(v.findViewById(R.id.userName))
                    + " " + text(v.findViewById(R.id.userLtc)));
        }
        return new ArrayList<>(rows.values());
    }

    /**
     * This is an unchecked cast, so the view passed in must be a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
