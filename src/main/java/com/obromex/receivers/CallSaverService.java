/*
 * Turns phone state changes into trip events. Each intent's state is compared with the one stored
 * by the previous intent, and the new state is stored at once. Only the step into off-hook and the
 * step from off-hook back to idle become tracking points, and only while a trip runs.
 */
package com.obromex.receivers;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.obromex.ubi.TrackingPoint;
import com.obromex.ubi.model.VehicleDatabase;
import com.obromex.ubi.util.AppUtils;

/**
 * Records the phone calls of a trip. It gets the phone state under the "action" extra (IDLE,
 * RINGING or OFFHOOK) and keeps the last one in "callState". Inside a trip, going off-hook stores
 * a "call_usage" tracking point and going back to idle from off-hook a "call_end" one, both at the
 * last fix, for the signed-in driver's vehicle ("vehicle_id"). IDLE arrives at every app start.
 */
public class CallSaverService extends IntentService {

    public CallSaverService() {
        super("CallSaverService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String state = intent.getStringExtra("action");
        if (state == null) return;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is IDLE, so the first OFFHOOK ever received counts as the start of a call.
        String lastState = prefs.getString("callState", TelephonyManager.EXTRA_STATE_IDLE);
        // Stored before the event is chosen and whether or not a trip runs, so a call begun
        // outside a trip still ends with call_end if a trip has started since.
        prefs.edit().putString("callState", state).commit();
        AppUtils.logModusMessage("CallSaverService, phone state " + lastState + " -> " + state);

        String event = null;
        // A repeated OFFHOOK gives no second call_usage, and RINGING followed by IDLE (a call
        // never answered) gives no event at all.
        if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) && !lastState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            event = "call_usage";
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE) && lastState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            event = "call_end";
        }

        // vehicle_id falls back to 0 when none is stored.
        if (event != null && prefs.getBoolean("inTripNow", false)) {
            VehicleDatabase.getInstance(this).saveTrackingPoint(
                    TrackingPoint.atLastLocation(this, event),
                    prefs.getLong("vehicle_id", 0));
        }
    }
}
