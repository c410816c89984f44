/*
 * getUrl places the two coordinates into the mechanic search URL, and readResponse reads the whole
 * body with readStream before handing the text to MechanicListResponse.parse. configure leaves the
 * connection as it is.
 */
package com.obromex.dd.networking.request;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.MechanicListResponse;

/**
 * Looks up mechanics near one coordinate. The reply is parsed into a MechanicListResponse.
 */
public class MechanicSearchRequest extends SecureRequest {
    /**
     * Coordinates are stored and passed on unchanged; no range check is made.
     */
    private double latitude;
    private double longitude;

    public MechanicSearchRequest(double lat, double lng){
        super(MechanicListResponse.class);
        latitude = lat;
        longitude = lng;
    }

    @Override
    String getUrl() {
        return ApiUrls.findMechanicUrl(latitude, longitude);
    }

    @Override
    void configure(HttpsURLConnection conn) {

    }

    @Override
    BaseResponse readResponse(InputStream is) throws IOException, JSONException {
        return parseNearby(is);
    }

    MechanicListResponse parseNearby(InputStream is) throws IOException, JSONException {
        String json = readStream(is);
        MechanicListResponse response = new MechanicListResponse();
        // A JSONException from parse propagates out of readResponse.
        response.parse(json);
        return response;
    }

}
