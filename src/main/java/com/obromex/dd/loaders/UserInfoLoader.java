package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.CategoryStatsResponse;

/**
 * Loads category statistics for a client. The clientId is passed to the service as given, even
 * when it is null or empty.
 */
public class UserInfoLoader extends SpiceRequest<CategoryStatsResponse> {

    private String clientId;

    @Override
    public CategoryStatsResponse loadDataFromNetwork() {
        return buildUserInfo();
    }

    public UserInfoLoader(String clientId) {
        super(CategoryStatsResponse.class);
        this.clientId = clientId;
    }

    public CategoryStatsResponse buildUserInfo(){
        CategoryStatsResponse categoryStatsResponse = new CategoryStatsResponse();
        categoryStatsResponse.setCategories(UBIApplication.getUbiService().getTripTagLogs(clientId));
        return categoryStatsResponse;
    }
}
