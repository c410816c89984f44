package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.ubi.util.NetworkErrorHandler;

class MaintenanceAddCallback implements c_2 {

    final MaintenanceAddClickListener maintenanceAddClickListener;

    MaintenanceAddCallback(MaintenanceAddClickListener maintenanceAddClickListener){
        this.maintenanceAddClickListener = maintenanceAddClickListener;
    }

    @Override
    public void a(Object v) {
        // Cast to String, so another non-null type throws ClassCastException.
        onSaved((String)v);
    }

    @Override
    public void a(d_2 error) {
        NetworkErrorHandler.handleError(error, maintenanceAddClickListener.activity, "");
    }

    public void onSaved(String v) {
        // Closing the add screen is the only step taken here. The returned value is not read.
        maintenanceAddClickListener.activity.finish();
    }

}
