/*
 * Saves the referrer string from a received broadcast's extras into the private "myPrefs"
 * preferences under the key "referrer", blanking it first when it starts with utm_source.
 */
package com.cybevel.freelite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ReferralReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String referrerString = intent.getExtras().getString("referrer");
        if (!referrerString.isEmpty()) {
            if (referrerString.startsWith("utm_source")) {
                referrerString = "";
            }
        }
        SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("referrer", referrerString);
        // commit writes synchronously, so the value is stored before onReceive returns.
        editor.commit();
    }
}
