package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.ubi.util.NetworkErrorHandler;

class MaintenanceCompleteCallback implements c_2 {

    final MaintenanceCompleteClickListener maintenanceCompleteClickListener;

    MaintenanceCompleteCallback(MaintenanceCompleteClickListener maintenanceCompleteClickListener){
        this.maintenanceCompleteClickListener = maintenanceCompleteClickListener;
    }

    @Override
    public void a(Object v) {
        // Cast to String, so another non-null type throws ClassCastException.
        onCompleted((String)v);
    }

    @Override
    public void a(d_2 error) {
        NetworkErrorHandler.handleError(error, maintenanceCompleteClickListener.activity, "");
    }

    public void onCompleted(String v) {
        // Closes the complete screen. The returned value is not read.
        maintenanceCompleteClickListener.activity.finish();
    }

}
