package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.Vehicle;

/**
 * Puts a loaded vehicle into the fragment and redraws it; failures are ignored, so the previous
 * values stay on screen.
 */
class VehicleLoadCallback2 implements c_2 {

        final VehicleInformationFragment fragment;

        VehicleLoadCallback2(VehicleInformationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void a(Object data) {
            // Data must be a Vehicle, or the cast throws.
            handleVehicle((Vehicle) data);
        }

        @Override
        public void a(d_2 exception) {

        }

        public void handleVehicle(Vehicle vehicle) {

            fragment.vehicle = vehicle;

            fragment.updateViews();
        }
    }
