/*
 * Registers the device with Google Cloud Messaging in the background, submits the entered code
 * through the activity, then stores the registration ID. On the UI thread, the result string
 * decides between showError and onRegistered.
 */
package com.obromex.receivers;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

class RegisterTask extends AsyncTask<Void,Void,String> {

    final RegisterByCodeActivity activity;
    final String code;

    RegisterTask(RegisterByCodeActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg = "";
        try {
            // The messaging instance is created once and cached on the activity.
            if(activity.gcm==null) {
                activity.gcm = GoogleCloudMessaging.getInstance(activity.context);
            }
            activity.regId = activity.gcm.register(activity.senderId);
            msg="Device registered, registration ID="+activity.regId;
            activity.submitCode(code);
            // Runs only if submitCode returned without throwing, so a rejected code leaves nothing
            // stored.
            activity.storeRegistrationId(activity.context, activity.regId);
        } catch (Exception ex) {
            msg = "Error: " + ex.getMessage();
        }
        return msg;
    }

    @Override
    protected void onPostExecute(String msg) {
        // Any caught exception yields a message starting with "Error: ", which this check picks
        // up.
        if(msg.contains("Error")) {
            activity.showError(msg);
        } else {
            activity.onRegistered();
        }
    }
}
