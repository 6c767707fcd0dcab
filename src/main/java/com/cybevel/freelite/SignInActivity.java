package com.cybevel.freelite;

import android.support.v7.app.AppCompatActivity;

/**
 * Sign-in screen that ProfileActivity sends a signed-out account to. Sign-in is a service that is
 * not rebuilt here, so this screen has no sign-in flow of its own.
 */
public class SignInActivity extends AppCompatActivity {
}
