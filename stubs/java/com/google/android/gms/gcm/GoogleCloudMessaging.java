/*
 * Stand-in for Google Play services' GoogleCloudMessaging (not served from Maven Central):
 * register returns a registration id made locally, the same one for the life of the process.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;
    private String registrationId;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (registrationId == null) {
            // Ignores the sender ids and never throws, where the library registers over the
            // network and can throw.
            registrationId = "local-" + UUID.randomUUID();
        }
        return registrationId;
    }
}
