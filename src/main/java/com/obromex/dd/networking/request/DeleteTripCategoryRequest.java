/*
 * Sends a delete for one category id and removes local trip tags with that same id.
 * AbstractTypedDeleteRequest supplies the flow, and this class fills in its hooks. getUrl and
 * configure shape the call, and parseResponse turns the body into a TripCategoriesResponse.
 * onResponse then hands that response to deleteTripTags.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.model.VehicleDatabase;

import org.json.JSONException;

/**
 * Deletes a trip category on the server, then removes the matching trip tags from the local
 * database.
 */
public class DeleteTripCategoryRequest extends AbstractTypedDeleteRequest {
    /**
     * It builds tripCategoryUrl and is passed to deleteTripTagsByCategory.
     */
    private int categoryId;

    public DeleteTripCategoryRequest(int categoryId) {
        super(TripCategoriesResponse.class);
        this.categoryId = categoryId;
    }

    @Override
    String getUrl() {
        return ApiUrls.tripCategoryUrl(categoryId);
    }

    @Override
    void configure(HttpURLConnection conn) {

    }

    @Override
    protected void onResponse(BaseResponse baseResponse) {
        // This cast holds because parseResponse only returns a TripCategoriesResponse.
        deleteTripTags((TripCategoriesResponse) baseResponse);
    }

    @Override
    BaseResponse parseResponse(InputStream is) throws IOException, JSONException {
        return parseReply(is);
    }

    /**
     * Kept apart from parseResponse so that callers get the narrower TripCategoriesResponse type;
     * malformed text throws JSONException.
     */
    TripCategoriesResponse parseReply(InputStream is) throws IOException, JSONException {
        String json = readStream(is);
        TripCategoriesResponse response = new TripCategoriesResponse();
        response.parse(json);
        return response;
    }

    /**
     * The local delete uses only the stored id and ignores the response content. The handle is
     * closed afterwards.
     */
    protected void deleteTripTags(TripCategoriesResponse response) {
        VehicleDatabase database = UBIApplication.getUbiService();
        // categoryId is the id this request was built with, so the matching tags are removed even
        // if the reply lists other categories.
        database.deleteTripTagsByCategory(categoryId);
        database.close();
    }
}
