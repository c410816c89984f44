/*
 * Carries one place's details: parse gives the full body to PlaceResponse.parseResponse, and
 * getDetails returns the result held in the account field, with no way to replace it.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.PlaceResponse;

import org.json.JSONException;

/**
 * Holds the place details parsed from the body; null until parse runs.
 */
public class PlaceDetailsResponse extends BaseResponse {

    private PlaceResponse account;

    public void parse(String body) throws JSONException {
        account = PlaceResponse.parseResponse(body);
    }

    public PlaceResponse getDetails() {
        return account;
    }
}
