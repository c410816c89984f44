package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.networking.request.OdometerRecordRequest;

class MaintenanceCompleteClickListener implements View.OnClickListener {

    final ScheduledMaintenanceCompleteActivity activity;

    MaintenanceCompleteClickListener(ScheduledMaintenanceCompleteActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent unless validateInputs passes. Integer.parseInt throws
        // NumberFormatException on empty or non-numeric odometer text, so validation has to rule
        // that out.
        if (activity.validateInputs()){
            activity.requestManager.execute(new OdometerRecordRequest(
                            activity.recordId,
                            activity.maintenance.getId(),
                            activity.dateField.getText().toString(),
                            activity.performedAtField.getText().toString(),
                            Integer.parseInt(activity.odometerField.getText().toString())),
                    new MaintenanceCompleteCallback(this));
        }
    }

}
