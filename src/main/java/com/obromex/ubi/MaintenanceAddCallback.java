/*
 * Receives the result of the CreateServiceRecordRequest sent by MaintenanceAddClickListener. On
 * success it closes the add screen. On failure it passes the error to NetworkErrorHandler with an
 * empty message, and the screen stays open for another try.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.ubi.util.NetworkErrorHandler;

class MaintenanceAddCallback implements RequestListener {

    final MaintenanceAddClickListener maintenanceAddClickListener;

    MaintenanceAddCallback(MaintenanceAddClickListener maintenanceAddClickListener){
        this.maintenanceAddClickListener = maintenanceAddClickListener;
    }

    @Override
    public void onRequestSuccess(Object v) {
        onSaved((String)v);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, maintenanceAddClickListener.activity, "");
    }

    /**
     * The returned string is ignored; a successful response is enough to finish.
     */
    public void onSaved(String v) {
        maintenanceAddClickListener.activity.finish();
    }

}
