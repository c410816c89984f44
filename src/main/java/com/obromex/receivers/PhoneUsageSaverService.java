/*
 * Writes one phone_usage event for each screen-on during a trip. Any action is logged, including a
 * missing one, but a tracking point is stored only for screen-on while inTripNow is true; the
 * IntentService handles the intents one at a time, off the main thread.
 */
package com.obromex.receivers;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obromex.ubi.TrackingPoint;
import com.obromex.ubi.model.VehicleDatabase;
import com.obromex.ubi.util.AppUtils;

/**
 * Records screen use during a trip. It gets the screen broadcast's action under the "action"
 * extra; the screen turning on inside a trip stores a "phone_usage" tracking point at the last fix,
 * for the signed-in driver's vehicle ("vehicle_id").
 */
public class PhoneUsageSaverService extends IntentService {

    public PhoneUsageSaverService() {
        super("PhoneUsageSaverService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String action = intent.getStringExtra("action");
        AppUtils.logModusMessage("PhoneUsageSaverService, screen " + action);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The constant comes first in equals, so a missing action extra simply does not match
        // instead of throwing.
        if (Intent.ACTION_SCREEN_ON.equals(action) && prefs.getBoolean("inTripNow", false)) {
            // vehicle_id falls back to 0 when none is stored.
            VehicleDatabase.getInstance(this).saveTrackingPoint(TrackingPoint.atLastLocation(this, "phone_usage"),
                    prefs.getLong("vehicle_id", 0));
        }
    }
}
