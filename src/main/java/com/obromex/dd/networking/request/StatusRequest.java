/*
 * Reads the limits URL for one vehicle and turns the reply into a GeofenceResponse. parseStatus
 * logs the body under tag "xx", then chooses between parsing it and handleError by a substring
 * check.
 */
package com.obromex.dd.networking.request;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.GeofenceResponse;

public class StatusRequest extends SecureRequest {
    private long vehicleId;

    public StatusRequest(long vehicleId) {
        super(GeofenceResponse.class);
        this.vehicleId = vehicleId;
    }

    @Override
    String getUrl() {
        return ApiUrls.limitsUrl(vehicleId);
    }

    @Override
    void configure(HttpsURLConnection conn) {

    }

    @Override
    BaseResponse readResponse(InputStream is) throws IOException {
        return parseStatus(is);
    }

    GeofenceResponse parseStatus(InputStream is) throws IOException {
        // The check below matches "success" anywhere in the text, not only as a key.
        String json = readStream(is);
        Log.d("xx", json);
        GeofenceResponse response;
        // A body without "success" is treated as a not-found error
        if (json.contains("success")) {
            response = new GeofenceResponse();
            response.parse(json);
        } else {
            response = new GeofenceResponse();
            // The whole body is passed as the error text.
            response.handleError(json,404);
        }
        return response;
    }
}
