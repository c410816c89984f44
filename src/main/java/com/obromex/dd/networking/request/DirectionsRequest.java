/*
 * Asks for a route between two points through SecureRequest's hooks. getUrl builds the address
 * from the four coordinates, configure adds nothing, and readResponse parses the body. The first
 * pair goes to directionsUrl before the second, in the same order as the constructor.
 */
package com.obromex.dd.networking.request;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.RouteLegsResponse;

/**
 * Requests directionsUrl for two coordinate pairs and parses the reply as a RouteLegsResponse.
 * Nothing is sent in a body.
 */
public class DirectionsRequest extends SecureRequest {
    private double lat1;
    private double lng1;
    private double lat2;
    private double lng2;

    public DirectionsRequest(double lat1, double lng1, double lat2, double lng2) {
        super(RouteLegsResponse.class);
        this.lat1 = lat1;
        this.lng1 = lng1;
        this.lat2 = lat2;
        this.lng2 = lng2;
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
        return parseDirections(is);
    }

    /**
     * Reads the whole body as text, then parses it; malformed text throws JSONException, which
     * readResponse passes on.
     */
    RouteLegsResponse parseDirections(InputStream is) throws IOException, JSONException {
        String json = readStream(is);
        RouteLegsResponse response = new RouteLegsResponse();
        response.parse(json);
        return response;
    }
}
