/*
 * Registers the app with Google Cloud Messaging inside a RoboSpice request and returns the
 * registration token as the request's String result.
 */
package com.obromex.dd.networking.request;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obromex.receivers.UBIApplication;

public class GcmTokenLoader extends com.octo.android.robospice.request.SpiceRequest {
    @Override
    public Object loadDataFromNetwork() {
        return getToken();
    }

    public GcmTokenLoader() {
        super(String.class);
    }

    public String getToken(){
        String token = "";
        try{
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(UBIApplication.getAppContext());
            token = gcm.register("YOUR_GCM_SENDER_ID");
        } catch (Exception e){
            e.printStackTrace();
        }
        return token;
    }
}
