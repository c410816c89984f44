/*
 * Posts a vehicle's geofences to its limits URL and reads back a status. writeBody turns each
 * DirectionFilter into a JSON object of points, label and direction type under "items";
 * parseGeofenceStatus then builds an EmptyResponse either by parsing the reply or by recording it
 * as an error.
 */
package com.obromex.dd.networking.request;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.model.DirectionFilter;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.EmptyResponse;

public class GeofenceRequest extends PostRequest {
    /**
     * Raw list that writeBody reads as DirectionFilter items; another element type fails the cast
     * in the loop, and the catch then leaves the body unwritten.
     */
    private ArrayList geofences;
    private long vehicleId;

    public GeofenceRequest(ArrayList geofences, long vehicleId) {
        super(EmptyResponse.class);
        this.geofences = geofences;
        this.vehicleId = vehicleId;
    }

    @Override
    void writeBody(OutputStream os) {
        try {
            DataOutputStream outputStream = new DataOutputStream(os);
            JSONObject json = new JSONObject();
            json.put("vehicle_id", vehicleId);
            json.put("key", "geofence");
            // active is sent as the string "true", not as a JSON boolean.
            json.put("active", "true");

            // A null list omits "items" entirely, while an empty list sends "items": [].
            if (geofences != null) {
                JSONArray array = new JSONArray();
                if(geofences.size() > 0) {
                    for (DirectionFilter geofence : (ArrayList<DirectionFilter>) geofences) {

                        JSONArray laln = new JSONArray();

                        // Each point becomes a two-element array [latitude, longitude]. Points keep
                        // the filter's iteration order.
                        for (LatLng point : geofence) {
                            JSONArray lal = new JSONArray();
                            lal.put(point.latitude);
                            lal.put(point.longitude);
                            laln.put(lal);
                        }

                        // Example: label "Home", points (40.5, -3.7) and (40.6, -3.8), direction
                        // ENTRY give
                        // {"value":[[40.5,-3.7],[40.6,-3.8]],"name":"Home","type":"entry"}.
                        JSONObject geo = new JSONObject();
                        geo.put("value", laln);
                        geo.put("name", geofence.getLabel());
                        // A direction other than these three cases leaves "type" out of the
                        // object.
                        switch (geofence.getDirection()) {
                            case ENTRY:
                                geo.put("type", "entry");
                                break;
                            case EXIT:
                                geo.put("type", "exit");
                                break;
                            case BOTH:
                                geo.put("type", "both");
                                break;
                        }

                        array.put(geo);
                    }
                }
                json.put("items", array);
            }

            // The full body is printed to standard output before it is written.
            String kek = json.toString();
            System.out.println(kek);

            outputStream.write(kek.getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        return ApiUrls.limitsUrl(vehicleId);
    }

    @Override
    void configureConnection(HttpURLConnection conn) {

    }

    @Override
    BaseResponse parseResponse(InputStream is) throws IOException {
        return parseGeofenceStatus(is);
    }

    EmptyResponse parseGeofenceStatus(InputStream is) throws IOException {
        // contains below is a plain substring test, so "success" anywhere in the text, as a key, a
        // value or part of a longer word, selects the parse branch.
        String json = readStream(is);
        Log.d("xx", json);
        EmptyResponse response;
        // A body without "success" is treated as a not-found error
        if (json.contains("success")) {
            response = new EmptyResponse();
            response.parse(json);
        } else {
            response = new EmptyResponse();
            // The code passed is always 404 here, whatever HTTP status the server actually sent.
            response.handleError(json,404);
        }
        return response;
    }
}
