/*
 * Tests the launcher screen and gives other tests helpers to walk from screen to screen. launch
 * starts the test server, builds the launcher and builds the sign-in screen it starts. nextIntent
 * polls until an activity has started another screen of this app, and next builds that screen with
 * the same intent. The first test shows the launcher fetching the client's settings, starting the
 * call service in the idle state and dropping an auth key the server no longer knows. The second
 * sends all https through a dead proxy, so the launcher keeps retrying until the proxy is removed
 * and sign-in opens.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.obromex.TestSupport;
import com.obromex.receivers.CallSaverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher screen: the client's info.json, then sign-in; offline it says so and tries again. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    /** Launches the app as the launcher does and builds the sign-in screen it opens. */
    static SignInActivity launch() {
        TestSupport.startServer();
        // The cast holds only while the launcher's next screen is sign-in, as the first test
        // checks.
        return (SignInActivity) next(Robolectric.buildActivity(InitActivity.class).setup().get());
    }

    /** The intent of the next screen the given one starts (intents for other apps are passed over). */
    static Intent nextIntent(Activity from) {
        // A one-element array lets the lambda store the intent it took, which a captured local
        // variable could not.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents with no component are
        // used up and skipped while polling.
        TestSupport.waitFor("the screen after " + from.getClass().getSimpleName(), () ->
                (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        return started[0];
    }

    /** Builds the next screen the given one starts, with the intent it sent. */
    static Activity next(Activity from) {
        Intent intent = nextIntent(from);
        try {
            // The class is loaded from the intent's component name, so any of the app's activities
            // can be built this way.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that can't be loaded fails the test, so callers need not declare the checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theClientsInfoComesBackAndSignInOpens() {
        TestSupport.startServer();
        // This is a key the server no longer knows, so the test can check that the launcher clears
        // it.
        prefs().edit().putString("auth_key", "expired-key").commit();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals(View.VISIBLE, init.loadingView.getVisibility());
        Intent service = shadowOf(init).getNextStartedService();
        assertEquals(CallSaverService.class.getName(), service.getComponent().getClassName());
        // The launcher starts the call service with the idle phone state.
        assertEquals(TelephonyManager.EXTRA_STATE_IDLE, service.getStringExtra("action"));

        assertEquals(SignInActivity.class.getName(), nextIntent(init).getComponent().getClassName());
        assertTrue(init.isFinishing());
        assertEquals("telkomsel", prefs().getString("clientId", ""));
        // the server no longer knows the stored key: it is dropped, so sign-in shows its form
        assertEquals("", prefs().getString("auth_key", null));
    }

    @Test
    public void offlineItSaysSoAndTriesAgainUntilTheServerAnswers() {
        TestSupport.startServer();
        // every connection goes to a proxy port where nothing listens, as when the network is down
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        ActivityController<InitActivity> controller = Robolectric.buildActivity(InitActivity.class).setup();
        InitActivity init = controller.get();
        try {
            TestSupport.waitFor("the offline message", () -> "Check your internet connection...".equals(init.progressText.getText().toString()));
            // Clearing the text lets the next wait tell a new failed try apart from the first
            // message.
            init.progressText.setText("");
            TestSupport.waitFor("another try failing", () -> init.progressText.length() > 0);
            // While every try fails, no screen is started and the loading view stays up.
            assertNull(shadowOf(init).getNextStartedActivity());
            assertEquals(View.VISIBLE, init.loadingView.getVisibility());
        } finally {
            // The properties are cleared in finally, so a failing wait does not leave the proxy
            // set for later tests in the same JVM.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // With the proxy gone, the next retry reaches the server and sign-in opens.
        assertEquals(SignInActivity.class.getName(), nextIntent(init).getComponent().getClassName());
        controller.destroy();
    }
}
