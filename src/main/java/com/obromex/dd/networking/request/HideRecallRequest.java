/*
 * Supplies TextRequest's hooks for hiding a recall: a path built from the vehicle and recall ids,
 * an empty body, no extra settings, and the reply text as the result.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Hides one recall of a vehicle on the server. The POST has an empty body and the reply is
 * returned as raw text.
 */
public class HideRecallRequest extends TextRequest {
    private long vehicleId;
    private long recallId;

    public HideRecallRequest(long vehicleId, long recallId) {
        super(String.class);
        this.vehicleId = vehicleId;
        this.recallId = recallId;
    }

    @Override
    String getPath() {
        return ApiUrls.hideRecallUrl(vehicleId, recallId);
    }

    @Override
    void writeBody(OutputStream outputStream) {
    }

    @Override
    void configure(HttpURLConnection conn) {

    }

    @Override
    Object readResponse(InputStream is) throws IOException {
        // The reply text is returned unparsed, so callers get the body exactly as readStream read
        // it.
        return readStream(is);
    }
}
