/*
 * POSTs to one vehicle's view-all-alerts URL with nothing in the body and keeps the reply as raw
 * text. parseResponse delegates to parseReply, which puts the body into a StringResponse without
 * any JSON parsing.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.StringResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * POST with an empty body, where the vehicle id goes only in the URL. Nothing is stored after the
 * reply.
 */
public class ViewAllAlertsRequest extends PostRequest {
    private long vehicleId;

    public ViewAllAlertsRequest(long vehicleId) {
        super(StringResponse.class);
        this.vehicleId=vehicleId;
    }

    /**
     * Nothing is written here, but PostRequest still opens the output stream, so the request goes
     * out with an empty body.
     */
    @Override
    void writeBody(OutputStream outputStream) {
    }

    @Override
    String getUrl() {
        return ApiUrls.viewAllAlertsUrl(vehicleId);
    }

    @Override
    void configureConnection(HttpURLConnection connection) {

    }

    @Override
    BaseResponse parseResponse(InputStream inputStream) throws IOException {
        return parseReply(inputStream);
    }

    /**
     * The body is kept word for word, so parseResponse declares only IOException and no
     * JSONException.
     */
    StringResponse parseReply(InputStream inputStream) throws IOException {
        StringResponse response = new StringResponse();
        response.setValue(readStream(inputStream));

        return response;
    }
}
