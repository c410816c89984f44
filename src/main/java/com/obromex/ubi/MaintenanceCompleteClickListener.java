package com.obromex.ubi;

import android.view.View;
import android.widget.Toast;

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
        // that out; a number beyond int range is caught here.
        if (activity.validateInputs()){
            int odometer;
            try {
                odometer = Integer.parseInt(activity.odometerField.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(activity, "Incorrect odometer value", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.requestManager.execute(new OdometerRecordRequest(
                            activity.recordId,
                            activity.maintenance.getId(),
                            activity.dateField.getText().toString(),
                            activity.performedAtField.getText().toString(),
                            odometer),
                    new MaintenanceCompleteCallback(this));
        }
    }

}
