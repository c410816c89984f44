/*
 * Checks how the Help screen fills its web view. Before each test, signIn starts the test server
 * and writes a client id, a seed auth key and a cached help page into the default preferences. The
 * first test builds the activity only as far as creation, to see the cached page. It then starts
 * the activity and waits until the server's page replaces the cached one and is written back under
 * "help". The second test clears the cache and opens an education screen first, then waits on both
 * request managers before checking the help page.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Help screen as the side menu opens it, signed in as the seed admin with a help page cached earlier.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * Kept so the first test can read back what the screen stored under "help".
     */
    private SharedPreferences preferences;

    @Before
    public void signIn() {
        TestSupport.startServer();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so these values are in place before any activity is built.
        preferences.edit().putString("clientId", "telkomsel").putString("auth_key", "seed-key-budi-0001")
                .putString("help", "<p>Cached help</p>").commit();
    }

    @Test
    public void cachedHelpShowsAtOnceThenTheServersHelpReplacesAndIsCached() {
        // Created only: the request manager starts, and so sends the help request, in onStart.
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)).create();
        WebView help = (WebView) controller.get().findViewById(R.id.web_help);
        // No request has been sent before start, so this can only be the cached page written in
        // signIn.
        assertEquals("<p>Cached help</p>", shadowOf(help).getLastLoadData().data);

        // Starting the activity sends the help request, and the cached page stays until the answer
        // arrives.
        controller.start().resume().visible();

        // "Questions?" is in the server's page but not in the cached one, so finding it shows that
        // the reply was loaded.
        TestSupport.waitFor("the server's help", () -> shadowOf(help).getLastLoadData().data.contains("Questions?"));
        assertTrue(preferences.getString("help", "").contains("Questions?"));
    }

    @Test
    public void helpAfterAnEducationTextIsTheServersHelp() {
        // With no cached copy, the web view can only show what the server returns.
        preferences.edit().remove("help").commit();
        EducationActivity education = Robolectric.buildActivity(EducationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EducationActivity.class).putExtra("stringResource", "pace")).setup().get();
        // The education screen's request is left to finish before the help screen opens, so the
        // help request does not overlap it.
        TestSupport.waitForRequests(education.requestManager);
        HelpActivity activity = open();
        TestSupport.waitForRequests(activity.requestManager);

        assertTrue(shadowOf((WebView) activity.findViewById(R.id.web_help)).getLastLoadData().data.contains("Questions?"));
    }

    /**
     * setup runs create, start, resume and visible, so the help request has been sent by the time
     * this returns.
     */
    private static HelpActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }
}
