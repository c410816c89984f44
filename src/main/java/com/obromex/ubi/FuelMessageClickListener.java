/*
 * Toasts the vehicle's fuelStatus text, read at click time. refreshDetails attaches it when there
 * is no usable fuel level but the status is not empty.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.Toast;

class FuelMessageClickListener implements View.OnClickListener{
    final DriverDetailsFragment fragment;
    FuelMessageClickListener(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Toast.makeText(
                fragment.getActivity(),
                fragment.driver.fuelStatus,
                Toast.LENGTH_SHORT
        ).show();
    }
}
