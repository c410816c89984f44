/*
 * Receives the result of the OdometerRecordRequest sent by MaintenanceCompleteClickListener.
 * Success closes the completion screen. Failure hands the error to NetworkErrorHandler with an
 * empty message and leaves the screen open.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.ubi.util.NetworkErrorHandler;

class MaintenanceCompleteCallback implements RequestListener {

    final MaintenanceCompleteClickListener maintenanceCompleteClickListener;

    MaintenanceCompleteCallback(MaintenanceCompleteClickListener maintenanceCompleteClickListener){
        this.maintenanceCompleteClickListener = maintenanceCompleteClickListener;
    }

    @Override
    public void onRequestSuccess(Object v) {
        onCompleted((String)v);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, maintenanceCompleteClickListener.activity, "");
    }

    /**
     * The response string is ignored; only the fact of success matters.
     */
    public void onCompleted(String v) {
        maintenanceCompleteClickListener.activity.finish();
    }

}
