/*
 * Stand-in for Google Play services' FusedLocationProviderApi (not served from Maven Central):
 * hands location requests on to Android's LocationManager (GPS for high accuracy, else the
 * network provider); the updates stop when the client disconnects.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        // The client's connection is not checked here, where the library throws if it is not
        // connected.
        final LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        final android.location.LocationListener relay = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        manager.requestLocationUpdates(provider, request.interval, 0, relay, Looper.getMainLooper());
        client.runOnDisconnect(new Runnable() {
            @Override
            public void run() {
                manager.removeUpdates(relay);
            }
        });
    }
}
