package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obromex.TestSupport;
import com.obromex.dd.networking.request.FetchVehicleRequest;
import com.obromex.ubi.util.NetworkErrorHandler;
import com.octo.android.robospice.exception.NetworkException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's start-up task, and the forced logout when the server refuses the key. */
@RunWith(RobolectricTestRunner.class)
public class StartupAndLogoutTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void signIn() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void finishBackgroundWork() {
        TestSupport.waitForAsyncTasks();
    }

    @Test
    public void theHomeScreenRegistersForPushes() {
        prefs.edit().remove("gcm_token").commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.waitFor("the push registration id", () -> prefs.getString("gcm_token", "").startsWith("local-"));
    }

    @Test
    public void aRefusedKeyLogsOut() throws Exception {
        prefs.edit().putString("auth_key", "no-longer-valid").commit();
        try {
            new FetchVehicleRequest(101).execute();
            fail("the server took a refused key");
        } catch (NetworkException refused) {
            // as RoboSpice hands a failed request to its listener
            NetworkErrorHandler.handleError(new NetworkException("Exception occurred during invocation of web service.", refused),
                    app, "Your session has expired");
        }
        assertEquals("", prefs.getString("auth_key", "x"));
        assertEquals("Your session has expired", ShadowToast.getTextOfLatestToast());
        assertEquals(InitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
