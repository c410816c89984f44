package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.CommandResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches the recall list for one vehicle and stores it locally under two labels.
 */
public class VehicleStatusRequest extends SecureRequest {
    private long vehicleId;

    public VehicleStatusRequest(long vehicleId) {
        super(CommandResponse.class);
        this.vehicleId = vehicleId;
    }

    @Override
    String getUrl() {
        return ApiUrls.recallsUrl(vehicleId);
    }

    /**
     * This call needs no extra headers or settings.
     */
    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        return parseVehicleStatus(inputStream);
    }

    CommandResponse parseVehicleStatus(InputStream inputStream) throws IOException, JSONException {
        CommandResponse response = new CommandResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    @Override
    protected void handleResponse(BaseResponse response) {
        saveVehicleStatus((CommandResponse)response);
    }

    protected void saveVehicleStatus(CommandResponse response) {
        // Open recalls are saved under "current" and closed ones under "history".
        UBIApplication.getUbiService().saveRecalls(vehicleId,response.getCommand().getCurrent(),"current");
        UBIApplication.getUbiService().saveRecalls(vehicleId,response.getCommand().getHistory(),"history");
    }
}
