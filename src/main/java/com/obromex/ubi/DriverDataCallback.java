package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.VehicleGroupResponse;
import com.obromex.ubi.util.AnimationHelper;

class DriverDataCallback implements c_2 {
    final DriversCallback parent;

    DriverDataCallback(DriversCallback parent) {
        this.parent = parent;
    }

    public void a(Object obj) {
        onDataLoaded((VehicleGroupResponse) obj);
    }

    /**
     * Only failure stops refreshing here; success hands off to loadGroups.
     */
    public void a(d_2 error) {
        AnimationHelper.hideView(parent.activity.errorText);
        parent.activity.setRefreshing(false);
    }

    public void onDataLoaded(VehicleGroupResponse response) {
        parent.activity.loadGroups();
    }

}
