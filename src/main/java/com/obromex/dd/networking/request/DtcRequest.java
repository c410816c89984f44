/*
 * Fetches trouble codes for one vehicle id through SecureRequest's hooks. readResponse parses the
 * body into a DtcResponse, and handleResponse then writes the codes to the local database.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.DtcResponse;
import com.obromex.dd.networking.model.HistoryMode;
import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches the diagnostic trouble codes of one vehicle and stores them for DtcLoader.
 */
public class DtcRequest extends SecureRequest {
    private long vehicleId;

    public DtcRequest(long vehicleId) {
        super(DtcResponse.class);
        this.vehicleId = vehicleId;
    }

    @Override
    String getUrl() {
        return ApiUrls.dtcUrl(vehicleId);
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        DtcResponse response = new DtcResponse();
        // Malformed body text throws JSONException out of parse.
        response.parse(readStream(inputStream));

        return response;
    }

    /**
     * Current and past codes replace the stored ones of this vehicle, each under its own mode.
     */
    @Override
    protected void handleResponse(BaseResponse response) {
        // The cast relies on readResponse only ever building a DtcResponse.
        DtcResponse codes = (DtcResponse) response;
        VehicleDatabase db = UBIApplication.getUbiService();
        // Current codes are saved before history codes, so an exception in the first save leaves
        // the history codes unsaved.
        db.saveDtcs(vehicleId, codes.getTroubleCodes().getCurrent(), HistoryMode.CURRENT);
        db.saveDtcs(vehicleId, codes.getTroubleCodes().getHistory(), HistoryMode.HISTORY);
    }
}
