/*
 * Starts the server, stores the admin keys and saves an older text for type "pace", then opens the
 * education screen with that type in "stringResource". One test expects the server's text to
 * replace the stored one. The other stores an "updated_at" value first and expects the older text
 * to remain once every request has finished. Both tests start from the same stored text because
 * @Before saves it.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Education;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The education text of the "pace" behaviour, as a behaviour row opens it, with an older text of it stored;
 * signed in as the seed admin.
 */
@RunWith(RobolectricTestRunner.class)
public class EducationActivityTest {

    /**
     * Kept so a test can add "updated_at" before the screen is built.
     */
    private SharedPreferences preferences;

    @Before
    public void signIn() {
        TestSupport.startServer();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The same client id and auth key that HealthScreens.signIn stores, written with commit so
        // they are in place before the screen is built.
        preferences.edit().putString("clientId", "telkomsel").putString("auth_key", "seed-key-budi-0001").commit();
        Education stored = new Education();
        stored.setType("pace");
        stored.setBody("<p>Older pace text</p>");
        ArrayList<Education> educations = new ArrayList<Education>();
        educations.add(stored);
        UBIApplication.getUbiService().saveEducations(educations);
    }

    @Test
    public void storedTextIsReplacedByTheServersText() {
        TextView content = (TextView) open().findViewById(R.id.contentText);
        // The check uses contains rather than equals, so extra text around that sentence does not
        // fail the test.
        TestSupport.waitFor("the server's text", () -> content.getText().toString().contains("Match your speed to the road"));
    }

    @Test
    public void storedTextStaysWhenTheServerHasNothingNewer() {
        // Stored before open(), because the screen is built inside open() and must see this value
        // from its start.
        preferences.edit().putString("updated_at", "2025-01-01T00:00:00+0000").commit();
        EducationActivity activity = open();
        // Waits until the screen's requests are done, so the check below runs after the server's
        // answer was handled and not before the request was even made.
        TestSupport.waitForRequests(activity.requestManager);
        // trim drops any whitespace around the text shown from the stored paragraph body.
        assertEquals("Older pace text", ((TextView) activity.findViewById(R.id.contentText)).getText().toString().trim());
    }

    private static EducationActivity open() {
        // "stringResource" carries the behaviour type whose text the screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EducationActivity.class).putExtra("stringResource", "pace");
        return Robolectric.buildActivity(EducationActivity.class, intent).setup().get();
    }
}
