package com.obromex.ubi;

import android.view.View;
import android.widget.Toast;

import com.obromex.dd.networking.request.CreateServiceRecordRequest;

class MaintenanceAddClickListener implements View.OnClickListener {

    final ScheduledMaintenanceAddActivity activity;

    MaintenanceAddClickListener(ScheduledMaintenanceAddActivity activity){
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
            activity.requestManager.execute(new CreateServiceRecordRequest(
                            activity.recordId,
                            activity.nameField.getText().toString(),
                            activity.dateField.getText().toString(),
                            activity.performedAtField.getText().toString(),
                            odometer),

                    new MaintenanceAddCallback(this));
        }
    }

}
