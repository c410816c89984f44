/*
 * signIn must run first: it starts the test server, stores the admin's client id and auth key, and
 * sets up the image loader. The other helpers send requests to that server or build screens that
 * need them. storeVehicle and goOffline then change what the app has stored or how its later
 * requests go. open builds a screen through Robolectric's setup with the same "_id" extra the app
 * sends. openStarted builds the next screen from an intent a screen has started, so tests can
 * chain screens.
 */
package com.obromex.ubi;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obromex.TestSupport;
import com.obromex.dd.networking.request.FetchVehicleRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the health and maintenance tests share: the state the app has after the seed admin signed
 * in (server, stored auth key, image loader, the vehicle stored by the home screen), and opening a
 * screen with the intent the app sends.
 */
final class HealthScreens {

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private HealthScreens() {
    }

    static void signIn() {
        TestSupport.startServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("clientId", "telkomsel").putString("auth_key", "seed-key-budi-0001").commit();
        // The singleton keeps its configuration, so init runs only if it was not set up earlier.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        }
    }

    /** Stores the server's vehicle as the home screen does. */
    static void storeVehicle(long vehicleId) {
        try {
            // Only the storing that the request does matters here, so its result is dropped.
            new FetchVehicleRequest(vehicleId).loadDataFromNetwork();
        } catch (Exception e) {
            // The checked exception becomes an AssertionError, so callers need no throws clause
            // and the test fails on it.
            throw new AssertionError(e);
        }
    }

    static void goOffline() {
        // The tests use the "offline" client id to make the app's later server calls fail.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("clientId", "offline").commit();
    }

    static <T extends Activity> T open(Class<T> screen, long vehicleId) {
        // The vehicle goes in "_id", the extra the screens read it from.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("_id", vehicleId));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // setup() runs the activity through create, start and resume, so its views and first
        // requests exist when it is returned.
        return controller.setup().get();
    }

    /** The activity that the screen started last, opened with its intent. */
    static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // A wrong screen fails here with its class name, before open builds it.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return open(screen, started);
    }
}
