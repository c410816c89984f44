/*
 * Runs one service lookup by key when RoboSpice executes the request and returns its string. The
 * key is stored at construction and sent as given, null included.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;

/**
 * Loads one stored preference by key and returns the service value unchanged.
 */
public class EducationInfoLoader extends SpiceRequest<String>{

    private String key;

    @Override
    public String loadDataFromNetwork() {
        return fetchPreference();
    }

    public EducationInfoLoader(String key) {
        super(String.class);
        this.key=key;
    }

    public String fetchPreference(){
        return UBIApplication.getUbiService().getEducationInfo(key);
    }
}
