/*
 * Creates a trip category: writeBody posts {"name": ..., "color": ...} to the trip categories URL,
 * parseTags reads the reply into a TripCategoriesResponse, and onResponse passes that object to
 * saveTags for local storage. The category returned by the server, not the name and color given
 * here, is what gets saved.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.model.VehicleDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class TagRequest extends PostRequest {
    private String name;
    private String color;

    public TagRequest(String name, String color){
        super(TripCategoriesResponse.class);
        this.name = name;
        this.color = color;
    }

    @Override
    void writeBody(OutputStream os) {
        try {
            DataOutputStream outputStream = new DataOutputStream(os);
            JSONObject json = new JSONObject();
            // A null name or color is dropped from the body by org.json rather than sent as null.
            json.put("name", name);
            json.put("color", color);

            // The text is encoded as UTF-8 explicitly, so non-ASCII names and colors are sent as
            // multi-byte sequences.
            outputStream.write(json.toString().getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        return ApiUrls.tripCategoriesUrl();
    }

    @Override
    void configureConnection(HttpURLConnection conn) {

    }

    @Override
    BaseResponse parseResponse(InputStream is) throws IOException, JSONException {
        return parseTags(is);
    }

    /**
     * This cast holds because parseResponse only ever builds a TripCategoriesResponse.
     */
    @Override
    protected void onResponse(BaseResponse baseResponse) {
        saveTags((TripCategoriesResponse) baseResponse);
    }

    TripCategoriesResponse parseTags(InputStream is) throws IOException, JSONException {
        String json = readStream(is);
        TripCategoriesResponse response = new TripCategoriesResponse();
        // A JSONException from parse propagates out of parseResponse.
        response.parse(json);
        return response;
    }

    /**
     * The category in the response is stored as a trip tag. The database handle from
     * getUbiService is closed as soon as the write finishes.
     */
    protected void saveTags(TripCategoriesResponse response) {
        VehicleDatabase database = UBIApplication.getUbiService();
        database.saveTripTag(response.getCategory());
        database.close();
    }
}
