/*
 * Dispatches the single main button of the geofence screen by its current label, compared without
 * case: Add starts drawing, Delete calls cancelOrDelete, Finish calls editBoundaryType and Save
 * finishes editing. Any other label, such as Saving..., makes the tap do nothing.
 */
package com.obromex.ubi;

import android.view.View;

class GeofenceButtonListener implements android.view.View.OnClickListener {
	final GeofenceActivity activity;

    GeofenceButtonListener(GeofenceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(activity.saveButton.getText().toString().equalsIgnoreCase("Add")) {
            activity.startDrawing();
        } else if(activity.saveButton.getText().toString().equalsIgnoreCase("Delete")) {
            activity.cancelOrDelete();
        } else if(activity.saveButton.getText().toString().equalsIgnoreCase("Finish")) {
            activity.editBoundaryType();
        } else if(activity.saveButton.getText().toString().equalsIgnoreCase("Save")) {
            activity.finishEditing();
        }
    }
}
