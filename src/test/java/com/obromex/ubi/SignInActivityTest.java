/*
 * Exercises the sign-in form reached through InitActivityTest.launch, writing straight into its
 * package-visible fields and clicking through the shared type helper. Three paths are covered.
 * Empty fields must shake locally and send nothing. A wrong password goes to the server and is
 * refused, leaving the form usable and storing nothing. Good credentials store an auth key and
 * device type in default preferences and open the welcome pages. The last test then builds a
 * second SignInActivity to show that a stored key, with the welcome flag cleared, skips the form
 * entirely.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.obromex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in from the launcher: the form's checks, the server's refusal, and what a good sign-in stores and opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Fills both fields and presses the button in one step; callers pass empty strings to leave a
     * field blank.
     */
    static void type(SignInActivity signIn, String login, String password) {
        signIn.loginField.setText(login);
        signIn.passwordField.setText(password);
        signIn.signInButton.performClick();
    }

    @Test
    public void anEmptyFieldShakesAndNothingIsSent() {
        SignInActivity signIn = InitActivityTest.launch();
        type(signIn, "", "");
        // With both fields empty, only the login field gets the shake animation, so the check
        // stops at the first empty field.
        assertNotNull(signIn.loginField.getAnimation());
        assertNull(signIn.passwordField.getAnimation());
        // The first shake's animation would otherwise still be attached, and the null check after
        // the second click would fail.
        signIn.loginField.clearAnimation();
        type(signIn, "budi.santoso@example.com", "");
        assertNull(signIn.loginField.getAnimation());
        assertNotNull(signIn.passwordField.getAnimation());
        // An enabled button and a hidden progress view show that no request was started for an
        // incomplete form.
        assertTrue(signIn.signInButton.isEnabled());
        assertEquals(View.GONE, signIn.loginProgress.getVisibility());
    }

    @Test
    public void aWrongPasswordShowsTheErrorView() {
        SignInActivity signIn = InitActivityTest.launch();
        type(signIn, "budi.santoso@example.com", "budi9999");
        // The button is disabled while the request is in flight and must come back enabled once
        // the refusal is shown.
        assertFalse(signIn.signInButton.isEnabled());
        TestSupport.waitFor("the refusal", () -> signIn.errorView.getVisibility() == View.VISIBLE);
        assertTrue(signIn.signInButton.isEnabled());
        assertEquals(View.VISIBLE, signIn.loginFields.getVisibility());
        // After a refusal the stored auth key is still the empty default, and no next activity was
        // started.
        assertEquals("", InitActivityTest.prefs().getString("auth_key", ""));
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void aGoodSignInStoresTheKeyAndOpensTheWelcomePagesThenHomeAtOnce() throws Exception {
        SignInActivity signIn = InitActivityTest.launch();
        type(signIn, "siti.rahma@example.com", "siti1234");
        assertEquals(WelcomeActivity.class.getName(), InitActivityTest.nextIntent(signIn).getComponent().getClassName());
        assertTrue(signIn.isFinishing());
        String key = InitActivityTest.prefs().getString("auth_key", "");
        assertTrue(key.length() > 0);
        assertEquals("obd", InitActivityTest.prefs().getString("deviceType", ""));
        // the key is the server's session: it answers with it
        assertEquals("Siti", TestSupport.apiGet("driver.json").getString("first_name"));

        // once the welcome pages were seen, a stored key goes straight on to the home screen
        InitActivityTest.prefs().edit().putBoolean("welcome_screen", false).commit();
        // The new instance reads the preferences committed above at creation and must forward
        // straight to HomeActivity and finish, without showing the form.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
