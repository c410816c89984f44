/*
 * Updates one trip category on the server with PUT and stores the category the server returns.
 * PutJsonRequest drives the call: getUrl builds the address from categoryId, writeBody sends name
 * and color as UTF-8 JSON, parseResponse delegates to parseTripCategory to fill a
 * TripCategoriesResponse, and onResponse passes it to saveTripCategory. categoryId appears only in
 * the URL, never in the body.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a trip category's name and color with PUT. The category in the reply is then stored as a
 * trip tag.
 */
public class UpdateTripCategoryRequest extends PutJsonRequest {
    /**
     * The constructor takes name, color and categoryId in that order, which differs from the field
     * order here.
     */
    private int categoryId;
    private String name;
    private String color;
    public UpdateTripCategoryRequest(String name, String color, int categoryId) {
        super(TripCategoriesResponse.class);
        this.name=name;
        this.color=color;
        this.categoryId=categoryId;
    }

    @Override
    void writeBody(OutputStream outputStream) {
        try {
            DataOutputStream os = new DataOutputStream(outputStream);
            JSONObject json=new JSONObject();
            // A null name or color is dropped from the body by JSONObject.put rather than sent as
            // null.
            json.put("name",name);
            json.put("color",color);
            // The JSON text is encoded as UTF-8, and closing the wrapper also closes the stream it
            // was given.
            os.write(json.toString().getBytes("UTF-8"));

            os.flush();
            os.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        return ApiUrls.tripCategoryUrl(categoryId);
    }

    @Override
    void configureConnection(HttpURLConnection connection) {

    }

    @Override
    BaseResponse parseResponse(InputStream inputStream) throws IOException, JSONException {
        return parseTripCategory(inputStream);
    }

    /**
     * Reads the full body as a string and lets TripCategoriesResponse parse it; getCategory then
     * supplies the category that saveTripCategory stores.
     */
    TripCategoriesResponse parseTripCategory(InputStream inputStream) throws IOException, JSONException {
        TripCategoriesResponse response = new TripCategoriesResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    /**
     * ApiRequest.execute calls this for error replies as well as successful ones.
     */
    @Override
    protected void onResponse(BaseResponse response) {
        // No parsed flag guards this call, unlike the SecureRequest subclasses, so the cast relies
        // on parseResponse always returning a TripCategoriesResponse.
        saveTripCategory((TripCategoriesResponse)response);
    }

    protected void saveTripCategory(TripCategoriesResponse response){
        // The database comes from UBIApplication.getUbiService, the same source that other
        // requests use without closing it.
        VehicleDatabase db = UBIApplication.getUbiService();
        // The category the server returned replaces the stored trip tag, and the database is
        // closed afterwards.
        db.saveTripTag(response.getCategory());
        db.close();
    }
}
