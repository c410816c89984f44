/*
 * Test helpers that drive Robolectric's main looper by polling. waitFor idles the looper and
 * checks a condition until it holds or 15 s pass. The other waits queue a marker request or
 * AsyncTask behind earlier work and wait for the marker to complete. startServer and signIn
 * prepare StandInServer and the preferences, and apiGet reads server data with the stored auth
 * key.
 */
package com.obromex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obromex.server.StandInServer;
import com.obromex.telkomsel.R;
import com.obromex.ubi.SignInActivity;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the stand-in server, and waiting for requests that run on RoboSpice's worker. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server once, and puts its data back to the seed for each test. */
    public static void startServer() {
        StandInServer.start();
        try {
            // reset can throw a checked exception. It is rethrown as AssertionError, so callers
            // need no throws clause and the test fails.
            StandInServer.reset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (where request listeners are called) until the condition holds, for 15 s at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idle runs everything already posted to the main looper, including callbacks that
            // worker threads deliver there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep lets worker threads make progress between polls. With 20 ms
                // pauses there are at most about 750 polls before the deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws AssertionError, which ends the test with this description.
        fail("timed out waiting for " + what);
    }

    /** Waits until the requests given to the manager so far are done and their listeners called (they run in order). */
    public static void waitForRequests(SpiceManager manager) {
        final boolean[] done = {false};
        // The marker request does no work. Because requests run in order, its listener is called
        // only after the listeners of those queued earlier.
        manager.execute(new SpiceRequest<Object>(Object.class) {
            @Override
            public Object loadDataFromNetwork() {
                return "";
            }
        }, new RequestListener<Object>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // Failure also counts as done, so a failing marker does not hold the wait until it
                // times out.
                done[0] = true;
            }

            @Override
            public void onRequestSuccess(Object result) {
                done[0] = true;
            }
        });
        waitFor("the requests so far", () -> done[0]);
    }

    /** Signs in on SignInActivity (with the client id and image loader InitActivity sets up), as a user does; the reply's prefs are stored and
     *  the screen it opens next is taken off the started-activity queue. */
    public static void signIn(String email, String password) {
        startServer();
        // clientId and welcome_screen are written before the activity is created, so it finds them
        // when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("clientId", "telkomsel").putBoolean("welcome_screen", false).commit();
        // The ImageLoader singleton keeps its configuration across tests in the same process, so
        // it is initialised only once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        }
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.login)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText(password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        // getNextStartedActivity removes the intent it returns, so a later check does not see the
        // screen opened after sign-in.
        waitFor("the sign-in", () -> shadowOf(signIn).getNextStartedActivity() != null);
    }

    /** What the stand-in server answers to a GET of an API path ("vehicles/101.json"), with the stored auth_key. */
    public static JSONObject apiGet(String path) throws Exception {
        String key = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("auth_key", "");
        // The auth key is appended with "&" when the path already has a query.
        // "vehicles.json?page=2" gets "&auth_key=…", and "vehicles/101.json" gets "?auth_key=…".
        // The key is not URL-encoded.
        try (InputStream in = new URL("https://telkomsel.telematics-api.example/api/v3/" + path
                + (path.contains("?") ? "&" : "?") + "auth_key=" + key).openStream()) {
            // The \A delimiter makes Scanner return the whole body as one token. An empty body
            // throws NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Waits until the AsyncTasks started so far (they run one at a time, in order) are done, their results handed on. */
    public static void waitForAsyncTasks() {
        // The marker does nothing. execute runs tasks one at a time on the serial executor, so the
        // marker finishes after every task started earlier.
        AsyncTask<Void, Void, Void> marker = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        };
        marker.execute();
        // The status turns FINISHED only after onPostExecute has run on the main looper, which
        // waitFor idles, so earlier tasks' results have been delivered too.
        waitFor("the background tasks so far", () -> marker.getStatus() == AsyncTask.Status.FINISHED);
    }
}
