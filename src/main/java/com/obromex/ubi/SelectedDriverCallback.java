package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.Vehicle;

class SelectedDriverCallback implements c_2 {
    final DriverActivity activity;

    SelectedDriverCallback(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final Object response) {
        a((Vehicle) response);
    }

    @Override
    public void a(final d_2 e) {
    }

    public void a(final Vehicle response) {
        // The driver is stored first, so the refreshed details and both tab icons read the new
        // value.
        activity.selectedDriver = response;
        // If no fragment is tagged "Driver Detail", or it is not a DriverDetailsFragment, the
        // refresh is skipped.
        if (activity.f().a("Driver Detail") instanceof DriverDetailsFragment) ((DriverDetailsFragment) activity.f().a("Driver Detail")).refreshDetails();
        activity.updateDetailTabIcon();
        activity.updateHealthTabIcon();
    }
}
