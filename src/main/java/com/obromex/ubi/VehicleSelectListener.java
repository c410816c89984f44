/*
 * Colors the selected vehicle item and sets vehicleChanged by comparing its position with
 * initialVehiclePosition, reaching the fragment through its parent callback.
 */
package com.obromex.ubi;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class VehicleSelectListener implements AdapterView.OnItemSelectedListener {

    final FormBindCallback parent;

    VehicleSelectListener(FormBindCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
        // This listener is attached only for customers with no positive saved vehicle id, so for
        // anyone else vehicleChanged is never set here.
        if (position != parent.fragment.initialVehiclePosition) {
            ((TextView)view).setTextColor(Color.parseColor("#00aeef"));
            parent.fragment.vehicleChanged = true;
        } else {
            ((TextView)view).setTextColor(Color.parseColor("#697078"));
            parent.fragment.vehicleChanged = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
