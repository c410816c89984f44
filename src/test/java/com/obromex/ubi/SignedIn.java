package com.obromex.ubi;

import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start for the alerts and settings tests: the client id InitActivity stores, the image
 * loader it sets up, and a sign-in on SignInActivity, which stores the profile, device, vehicles
 * and notification settings.
 */
final class SignedIn {

    private SignedIn() {
    }

    static void as(String email, String password) {
        TestSupport.startServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("clientId", "telkomsel").putBoolean("welcome_screen", false).commit();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        }
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.login)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText(password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        TestSupport.waitFor("the sign-in", () -> shadowOf(signIn).peekNextStartedActivity() != null);
    }

    static void goOffline() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("clientId", "offline").commit();
    }
}
