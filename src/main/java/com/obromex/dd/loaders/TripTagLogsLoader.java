/*
 * On execution, one service call with the stored filter supplies the categories. setCategories
 * puts them into a new CategoryStatsResponse, which is returned. The filter is the only state and
 * is set once, in the constructor.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.CategoryStatsResponse;

/**
 * Loads category statistics for a period. The filter is passed to the service as given, even
 * when it is null or empty.
 */
public class TripTagLogsLoader extends SpiceRequest<CategoryStatsResponse> {

    private String filter;

    @Override
    public CategoryStatsResponse loadDataFromNetwork() {
        return buildUserInfo();
    }

    public TripTagLogsLoader(String filter) {
        super(CategoryStatsResponse.class);
        this.filter = filter;
    }

    public CategoryStatsResponse buildUserInfo(){
        CategoryStatsResponse categoryStatsResponse = new CategoryStatsResponse();
        categoryStatsResponse.setCategories(UBIApplication.getUbiService().getTripTagLogs(filter));
        return categoryStatsResponse;
    }
}
