/*
 * Assigns a category to one trip of one vehicle by posting the category id as JSON to a URL built
 * from the vehicle and trip ids. The reply is parsed into a TripCategoriesResponse, and onResponse
 * passes it to saveTripCategory. That method's body is empty, so nothing is stored locally.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.TripCategoriesResponse;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class TripCategoryRequest extends PostRequest {
    private long tripId;
    private long vehicleId;
    private int categoryId;

    public TripCategoryRequest(long tripId, long vehicleId, int categoryId) {
        super(TripCategoriesResponse.class);
        this.tripId=tripId;
        this.vehicleId=vehicleId;
        this.categoryId=categoryId;
    }

    @Override
    void writeBody(OutputStream outputStream) {
        try {
            DataOutputStream os = new DataOutputStream(outputStream);
            JSONObject json=new JSONObject();
            // The body carries only the category; the trip and the vehicle reach the server
            // through getUrl.
            json.put("trip_category_id",categoryId);
            // writeBytes keeps only the low byte of each char. That is enough here because the
            // body holds just an ASCII key and a number, for example {"trip_category_id":3}.
            os.writeBytes(json.toString());

            os.flush();
            os.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        return ApiUrls.setTripCategoryUrl(vehicleId,tripId);
    }

    @Override
    void configureConnection(HttpURLConnection connection) {

    }

    @Override
    BaseResponse parseResponse(InputStream inputStream) throws IOException, JSONException {
        return parseTripCategory(inputStream);
    }

    TripCategoriesResponse parseTripCategory(InputStream inputStream) throws IOException, JSONException {
        TripCategoriesResponse response = new TripCategoriesResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    @Override
    protected void onResponse(BaseResponse response) {
        // The cast holds for error replies too, because execute builds those from
        // TripCategoriesResponse.class, the class passed to the constructor.
        saveTripCategory((TripCategoriesResponse)response);
    }

    protected void saveTripCategory(TripCategoriesResponse response) {
    }
}
