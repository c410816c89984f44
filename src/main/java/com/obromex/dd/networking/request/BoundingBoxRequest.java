package com.obromex.dd.networking.request;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.TripListResponse;

/**
 * Requests directionsUrl for two coordinate pairs and parses the reply as a TripListResponse.
 * Nothing is sent in a body.
 */
public class BoundingBoxRequest extends SecureRequest {
    private double lat1;
    private double lng1;
    private double lat2;
    private double lng2;

    /**
     * The arguments arrive as lat1, lng1, lat2, lng2. So l2 is the first longitude, not the second
     * latitude.
     */
    public BoundingBoxRequest(double l1, double l2, double l3, double l4) {
        super(TripListResponse.class);
        lat1 = l1;
        lng1 = l2;
        lat2 = l3;
        lng2 = l4;
    }

    @Override
    String getUrl() {
        return ApiUrls.directionsUrl(lat1, lng1, lat2, lng2);
    }

    @Override
    void configure(HttpsURLConnection conn) {

    }

    @Override
    BaseResponse readResponse(InputStream is) throws IOException, JSONException {
        return parseBounds(is);
    }

    TripListResponse parseBounds(InputStream is) throws IOException, JSONException {
        String json = readStream(is);
        TripListResponse response = new TripListResponse();
        response.parse(json);
        return response;
    }
}
