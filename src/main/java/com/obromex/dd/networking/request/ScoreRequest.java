/*
 * GETs the score of one vehicle and spreads it over several tables. readResponse passes vehicleId
 * into StatsResponse before parsing. handleResponse, which SecureRequest calls only for a parsed
 * reply, takes the Stats object and writes each part, keyed by the same vehicleId, through the
 * shared VehicleDatabase.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.model.Stats;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.StatsResponse;
import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches one vehicle's score and stores every part of it in the score tables.
 */
public class ScoreRequest extends SecureRequest {
    private long vehicleId;

    public ScoreRequest(long vehicleId) {
        super(StatsResponse.class);
        this.vehicleId = vehicleId;
    }

    @Override
    String getUrl() {
        return ApiUrls.scoreUrl(vehicleId);
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        // StatsResponse is the only response here built with the vehicle id, which it is given
        // before parse runs.
        StatsResponse response = new StatsResponse(vehicleId);
        response.parse(readStream(inputStream));

        return response;
    }

    @Override
    protected void handleResponse(BaseResponse response) {
        Stats stats = ((StatsResponse) response).getStats();
        VehicleDatabase db = UBIApplication.getUbiService();
        // Each part goes to its own table by vehicleId; if one save throws, the saves before it
        // have already been written.
        db.saveScoreGraph(vehicleId, stats.scoreGraph);
        db.saveScorePercentages(vehicleId, stats.scorePercentages);
        // The profile date, start date, driving miles and estimated annual driving are written
        // together in a single call.
        db.saveScoreInfo(vehicleId, stats.profileDate, stats.startDate, stats.profileDrivingMiles, stats.estimatedAnnualDriving);
        db.saveScoreEducation(vehicleId, stats.education);
        db.saveScorePiechart(vehicleId, stats.piecharts);
        db.saveScoreCircles(vehicleId, stats.circles);
    }
}
