package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.CommandResponse;
import com.obromex.dd.loaders.VehicleReadingsLoader;

class RecallsRefreshCallback implements c_2 {
    final RecallsListActivity activity;

    RecallsRefreshCallback(RecallsListActivity recallsListActivity) {
        activity = recallsListActivity;
    }

    public void a(final Object obj) {
        handleRecalls((CommandResponse)obj);
    }

    /**
     * A failure triggers exactly one retry through VehicleReadingsLoader. The retry callback stops
     * the spinner on either outcome.
     */
    @Override
    public void a(d_2 error) {
        activity.networkingClient.a(new VehicleReadingsLoader(activity.recordId), new RecallsRetryCallback(this));
    }

    public void handleRecalls(final CommandResponse recallsResponse2) {
        activity.bindRecalls(recallsResponse2);
        activity.refreshLayout.setRefreshing(false);
    }
}
