package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.Vehicle;

class DriverInfoCallback implements c_2 {
    final DeviceManagerActivity activity;

    DriverInfoCallback(final DeviceManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Any response that is not a Vehicle throws ClassCastException.
     */
    @Override
    public void a(final Object response) {
        a((Vehicle) response);
    }

    /**
     * Errors are ignored, so vehicleView keeps its old text.
     */
    @Override
    public void a(final d_2 error) {

    }

    public void a(final Vehicle vehicle) {
        activity.vehicleView.setText(String.valueOf(vehicle.value));
    }
}
