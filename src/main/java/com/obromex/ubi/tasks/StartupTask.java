/*
 * Sends this phone's GCM registration id to the server as {"gcm_token": id} on a background
 * thread, through BaseRequestTask's request. With refreshToken set it first registers with GCM, a
 * blocking network call, and commits the new id to the default preferences. Otherwise the stored
 * id is sent, or an empty string when none is stored. Any failure before the request returns null
 * and sends nothing, and unauthorized or error replies are only printed.
 */
package com.obromex.ubi.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

/**
 * Runs when the home screen opens: hands the push registration id ("gcm_token") to the server,
 * asking GCM for it first when refreshToken is set, so pushes reach this phone.
 */
public class StartupTask extends BaseRequestTask {

    private final boolean refreshToken;

    public StartupTask(Context context, boolean refreshToken) {
        super(context);
        this.refreshToken = refreshToken;
    }

    @Override
    protected JSONObject doInBackground(String... path) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String token = prefs.getString("gcm_token", "");
        try {
            if (refreshToken) {
                token = GoogleCloudMessaging.getInstance(context).register("YOUR_GCM_SENDER_ID");
                prefs.edit().putString("gcm_token", token).commit();
            }
            requestBody = new JSONObject().put("gcm_token", token);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // requestBody is filled above before the superclass runs its request. Any path given to
        // execute is ignored in favour of this fixed one.
        return super.doInBackground("driver/gcm_token.json");
    }

    @Override
    protected void onUnauthorized() {
        System.out.println("Startup: not signed in");
    }

    @Override
    protected void onError(String err) {
        System.out.println("Startup failed: " + err);
    }
}
