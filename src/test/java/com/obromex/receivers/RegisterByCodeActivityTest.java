package com.obromex.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.telkomsel.R;
import com.obromex.ubi.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing a device in by its registration code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByCodeActivityTest {

    private SharedPreferences prefs;
    private RegisterByCodeActivity screen;

    @Before
    public void open() {
        TestSupport.startServer();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("clientId", "telkomsel").putBoolean("welcome_screen", false).commit();
        screen = Robolectric.buildActivity(RegisterByCodeActivity.class).setup().get();
    }

    @After
    public void finishBackgroundWork() {
        TestSupport.waitForAsyncTasks();
    }

    private void submit(String code) {
        ((EditText) screen.findViewById(R.id.editCode)).setText(code);
        screen.findViewById(R.id.btnRegister).performClick();
    }

    @Test
    public void aKnownCodeSignsTheDeviceIn() {
        submit("482913");
        TestSupport.waitFor("the registration", screen::isFinishing);
        assertTrue(prefs.getString("gcm_token", "").startsWith("local-"));
        assertTrue(!prefs.getString("auth_key", "").isEmpty());
        assertEquals("obdble", prefs.getString("deviceType", ""));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownCodeIsShownAsAnError() {
        submit("000000");
        TextView error = (TextView) screen.findViewById(R.id.tvError);
        TestSupport.waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("Error: Error: unknown registration code", error.getText().toString());
        assertEquals("", prefs.getString("gcm_token", ""));
        assertTrue(screen.findViewById(R.id.btnRegister).isEnabled());
    }
}
