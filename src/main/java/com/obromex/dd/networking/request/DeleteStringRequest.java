/*
 * Sends a DELETE to the maintenance-reset URL for one vehicle entry and reads the reply as a plain
 * String. handleResponse passes that String to handleString, which does nothing here so a subclass
 * can override it.
 */
package com.obromex.dd.networking.request;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import com.obromex.dd.networking.ApiUrls;

public class DeleteStringRequest extends AbstractStringDeleteRequest {
    private long vehicleId;
    private long entryId;

    public DeleteStringRequest(long vId, long eId) {
        super(String.class);
        vehicleId = vId;
        entryId = eId;
    }

    @Override
    String getUrl() {
        return ApiUrls.resetMaintenanceUrl(vehicleId, entryId);
    }

    @Override
    void configure(HttpURLConnection conn) {

    }

    @Override
    Object readResponse(InputStream is) throws IOException {
        return readString(is);
    }

    String readString(InputStream is) throws IOException {
        return readStream(is);
    }

    @Override
    protected void handleResponse(Object object) {
        // The cast holds because readResponse returns readStream's String.
        handleString((String) object);
    }

    protected void handleString(String response){

    }
}
