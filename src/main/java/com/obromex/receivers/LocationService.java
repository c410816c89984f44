/*
 * Runs while a driver is signed in and detects trips from three sources: fused location fixes in
 * onLocationChanged, beacon range events, and the dongle's trip listener. Every start and stop
 * goes through changeTripState, which posts to locationCheckHandler so that startTrip and the stop
 * path run on the main thread, one after another. State is shared in two ways: package-private
 * fields for the helper runnables and listeners that are given this service, and preferences
 * (inTripNow, beaconConnected) that other components read. onCreate sets everything up once, and
 * onDestroy drops every pending callback and finishes any running trip.
 */
package com.obromex.receivers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.obromex.ubi.InTripActivity;
import com.obromex.ubi.TrackingPoint;
import com.obromex.ubi.jastec.DeviceConnection;
import com.obromex.ubi.model.VehicleDatabase;
import com.obromex.ubi.util.AppUtils;
import com.obromex.ubi.util.DeviceType;

/**
 * Records trips in the background. Every fix is stored for the signed-in vehicle ("vehicle_id"):
 * outside a trip in temptracking (from the last standstill on), inside one in tracking. What starts
 * a trip depends on "deviceType": a smartphone starts one at a fix at driving speed, an ibeacon
 * device at such a fix while its beacon is in range, an obdble dongle by its own trip events
 * (TripStateListener). A running trip is checked every locationCheckTimeout (LocationCheckRunnable),
 * which uploads its rows and stops it once no driving fix came for 3 minutes or the beacon is gone.
 * The auth_key is checked at the start and then hourly, and screen use is recorded during trips
 * (PhoneScreenOnOffReceiver).
 */
public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, BeaconScanListener {

    /**
     * Fixes at this speed (km/h) or faster count as driving.
     */
    static final float DRIVING_SPEED = 10f;

    SharedPreferences prefs;
    private VehicleDatabase dbHelper;
    private String deviceType;
    private GoogleApiClient apiClient;
    private PhoneScreenOnOffReceiver screenReceiver;
    private BeaconScanner beaconScanner;

    /**
     * Three handlers on the main looper, since they are created in onCreate, kept apart so
     * onDestroy can clear each one's callbacks.
     */
    Handler authCheckHandler;
    Handler jastecHandler;
    Handler locationCheckHandler;
    /**
     * Milliseconds between checks of a running trip: 60000 ms is one minute, and the first check
     * comes one period after the trip starts.
     */
    long locationCheckTimeout = 60000L;
    Runnable checkLocationUpdatesRunnable;

    DeviceConnection jastecClient;
    /**
     * Written from the dongle's thread.
     */
    volatile long lastSensorUpdate;

    /**
     * Time of the last fix at driving speed.
     */
    long locationTimestamp;
    /**
     * True from onBeaconFound until the next onBeaconLost; only ibeacon devices ever change it.
     */
    boolean ibeaconStateIn;
    /**
     * Wall-clock time from System.currentTimeMillis at which the beacon last went out of range; 0
     * until it first does.
     */
    long lastIBeaconStateOut;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dbHelper = VehicleDatabase.getInstance(this);
        deviceType = prefs.getString("deviceType", "");

        authCheckHandler = new Handler();
        jastecHandler = new Handler();
        locationCheckHandler = new Handler();
        // A single runnable instance, so removeCallbacks with it can cancel a pending check before
        // a new one is posted.
        checkLocationUpdatesRunnable = new LocationCheckRunnable(this, deviceType);
        // Posted rather than run, so the first auth check happens after onCreate has returned.
        authCheckHandler.post(new AuthCheckRunnable(this));

        screenReceiver = new PhoneScreenOnOffReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // send it these actions, while the system's screen broadcasts still reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }

        // deviceType is read only in onCreate, so a changed device type takes effect only once the
        // service is created again.
        if (deviceType.equals("obdble")) {
            jastecClient = DeviceConnection.getInstance(this);
            jastecClient.setTripListener(new TripStateListener(this));
            jastecHandler.post(new JastecConnectionRunnable(this));
        } else if (deviceType.equals("ibeacon")) {
            beaconScanner = new BeaconScanner(this);
            beaconScanner.setListener(this);
            beaconScanner.setDeviceFilter(prefs.getString("deviceMEID", ""));
            beaconScanner.start();
        }

        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Connecting is asynchronous, and location updates are requested only in onConnected.
        apiClient.connect();

        // A trip left running when the service was killed goes on, and is checked as usual.
        if (prefs.getBoolean("inTripNow", false)) {
            // Counted from now rather than from the last fix before the kill, so the time the
            // service was down is not held against the trip.
            locationTimestamp = System.currentTimeMillis();
            locationCheckHandler.postDelayed(checkLocationUpdatesRunnable, locationCheckTimeout);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only logs the autostart wake-up; the start is otherwise handled the same way.
        if (intent != null && intent.getSerializableExtra("extraAction") == AutostartAction.RESET_AUTOSTART_COUNTER) {
            AppUtils.logModusMessage("LocationService started by the autostart wake-up");
        }
        // As DeviceType.checkDeviceStatus: no tracking while nobody is signed in or a smartphone's tracking is off.
        if (prefs.getString("auth_key", "").equals("") || deviceType.equals("smartphone") && !AppUtils.isTrackingEnabled(this)) {
            // Stopping leads to onDestroy, which clears the handlers and finishes any running
            // trip.
            stopSelf();
        }
        // START_STICKY has the system recreate the service after it is killed, with a null intent,
        // which the null check above allows.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Every pending auth, dongle and trip check is dropped first, so none of them runs on a
        // destroyed service.
        authCheckHandler.removeCallbacksAndMessages(null);
        jastecHandler.removeCallbacksAndMessages(null);
        locationCheckHandler.removeCallbacksAndMessages(null);
        if (jastecClient != null) {
            jastecClient.disconnect();
        }
        if (beaconScanner != null) {
            beaconScanner.stop();
        }
        apiClient.disconnect();
        unregisterReceiver(screenReceiver);
        // Finishes any running trip the same way the stop path of changeTripState does, so a trip
        // does not outlive the service.
        DeviceType.finishTrip(this, null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // A fix is asked for every 2.5 s, but one can arrive as often as every second when fixes
        // are produced for other requests; high accuracy favours GPS.
        LocationRequest request = LocationRequest.create()
                .setInterval(2500L)
                .setFastestInterval(1000L)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Requested from the main thread with this service as listener, so fixes arrive in
        // onLocationChanged on the main looper.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        AppUtils.logModusMessage("LocationService, location services unavailable");
    }

    @Override
    public void onLocationChanged(Location location) {
        boolean inTrip = prefs.getBoolean("inTripNow", false);
        TrackingPoint point = new TrackingPoint(location.getTime(), location, "");
        // With DRIVING_SPEED at 10, a fix at 9.9 neither refreshes locationTimestamp nor starts a
        // trip, while one at exactly 10 does both when the other conditions hold.
        boolean driving = point.speed >= DRIVING_SPEED;
        if (driving) {
            locationTimestamp = System.currentTimeMillis();
        }
        // A speed of 0 or less marks a standstill; a slow but moving fix keeps the points
        // collected so far.
        if (!inTrip && point.speed <= 0) {
            // Only the fixes since the last standstill can become the start of a trip.
            dbHelper.clearTrackingTable(true);
        }
        // The last argument is true outside a trip, so the fix goes to the temporary rows; saving
        // after the clear makes a standstill fix itself the first kept row.
        dbHelper.saveTrackingPointForDriver(point, prefs.getLong("vehicle_id", 0), !inTrip);
        // Dongle devices never start a trip here, and for ibeacon the beacon has to be in range at
        // this very fix: a driving fix just after onBeaconLost starts nothing.
        if (!inTrip && driving && (deviceType.equals("smartphone") || (deviceType.equals("ibeacon") && ibeaconStateIn))) {
            changeTripState("start");
        }
    }

    @Override
    public void onBeaconFound() {
        ibeaconStateIn = true;
        // commit writes synchronously, so other components read the new value at once.
        prefs.edit().putBoolean("beaconConnected", true).commit();
    }

    @Override
    public void onBeaconLost() {
        // Lost is reported again for every later miss; the time it went out of range is kept.
        if (ibeaconStateIn) {
            ibeaconStateIn = false;
            lastIBeaconStateOut = System.currentTimeMillis();
            prefs.edit().putBoolean("beaconConnected", false).commit();
        }
    }

    /**
     * "start" or "stop"; it may be called from any thread, and takes effect on the main thread.
     */
    void changeTripState(final String state) {
        // Posting puts every start and stop in one queue on the main thread, so two requests never
        // interleave.
        locationCheckHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state.equals("start")) {
                    startTrip();
                } else {
                    // The pending check is cancelled before the trip is finished, so it cannot run
                    // against a trip that has ended.
                    locationCheckHandler.removeCallbacks(checkLocationUpdatesRunnable);
                    DeviceType.finishTrip(LocationService.this, null);
                }
            }
        });
    }

    /**
     * The fixes since the last standstill become the trip's first rows, the first marked "start".
     */
    private void startTrip() {
        // Several driving fixes can post a start before the first one runs; this check turns the
        // later ones into no-ops.
        if (prefs.getBoolean("inTripNow", false)) {
            return;
        }
        // Runs before inTripNow turns true, and since all of this is on the main thread, no fix is
        // stored between the load and the flag.
        dbHelper.loadTrackingPoints(prefs.getLong("vehicle_id", 0), true);
        prefs.edit().putBoolean("inTripNow", true).commit();
        locationTimestamp = System.currentTimeMillis();
        // Removing first leaves a single pending check even if one was already queued.
        locationCheckHandler.removeCallbacks(checkLocationUpdatesRunnable);
        locationCheckHandler.postDelayed(checkLocationUpdatesRunnable, locationCheckTimeout);
        // Lets the screens that follow the tracking state refresh.
        sendBroadcast(new Intent(DeviceType.TRACKING_STATE_ACTION));

        Intent inTripScreen = new Intent(this, InTripActivity.class);
        // NEW_TASK is required to start an activity from a service context.
        inTripScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(inTripScreen);
    }
}
