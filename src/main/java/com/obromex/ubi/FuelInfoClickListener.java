/*
 * Shows a short toast saying the fuel figure is the last level the vehicle reported.
 * refreshDetails attaches it only when a non-negative level and a unit exist.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.Toast;

class FuelInfoClickListener implements View.OnClickListener{
    final DriverDetailsFragment fragment;
    FuelInfoClickListener(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Toast.makeText(
                fragment.getActivity(), "The percentage shown is the last known fuel level reported from your vehicle.",
                Toast.LENGTH_SHORT).show();
    }
}
