/*
 * GETs per-category trip stats for a date range and writes them to local storage. getUrl uses only
 * the two dates; filter never reaches the server and only labels the saved rows. handleResponse,
 * which SecureRequest calls after a parsed reply, first clears all stored tag logs and then saves
 * the new categories.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.CategoryStatsResponse;
import com.obromex.receivers.UBIApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches trip counts and mileage per trip category for a date range.
 */
public class TripCategoryLogsRequest extends SecureRequest {
    /**
     * The dates are passed to ApiUrls as given, so their format is whatever tripCategoryLogsUrl
     * expects.
     */
    private String startDate;
    private String endDate;
    private String filter;

    public TripCategoryLogsRequest(String startDate, String endDate, String filter) {
        super(CategoryStatsResponse.class);
        this.startDate = startDate;
        this.endDate = endDate;
        this.filter = filter;
    }

    @Override
    String getUrl() {
        return ApiUrls.tripCategoryLogsUrl(startDate, endDate);
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        CategoryStatsResponse response = new CategoryStatsResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    /**
     * The stats replace all stored ones, under the period filter where TripTagLogsLoader reads them
     * back.
     */
    @Override
    protected void handleResponse(BaseResponse response) {
        // Clearing comes first and removes the rows of every filter, so only the latest range's
        // stats remain; if the save then throws, the table is left empty.
        UBIApplication.getUbiService().clearTripTagLogs();
        UBIApplication.getUbiService().saveTripTagLogs(((CategoryStatsResponse) response).getCategories(), filter);
    }
}
