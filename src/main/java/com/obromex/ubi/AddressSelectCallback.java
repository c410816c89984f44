package com.obromex.ubi;

import com.obromex.dd.networking.model.Geofence;
import com.obromex.dd.networking.response.AccountResponse;
import com.obromex.telkomsel.R;

class AddressSelectCallback implements com.b.a.a.e.a.c_2 {
    final DestinationSearchFragment fragment;
    final String description;

    AddressSelectCallback(DestinationSearchFragment fragment, String description) {
        this.fragment = fragment;
        this.description = description;
    }

    @Override
    public void a(Object o) {
        handleAddressSelected((AccountResponse) o);
    }

    @Override
    public void a(com.b.a.a.c.a.d_2 error) {

    }

    /**
     * Opens the detail screen for a new destination. It has a 500 radius and an empty type, so
     * that screen shows Create.
     */
    public void handleAddressSelected(AccountResponse response) {
        fragment.hideKeyboard();
        if (response != null) {
            DestinationDetailFragment destinationDetailFragment = DestinationDetailFragment.newInstance(
                    new Geofence(description, (float) response.getAccount().getPlace().getGeometry().getLocation().getLatitude(),
                            (float) response.getAccount().getPlace().getGeometry().getLocation().getLongitude(), 500, ""),
                    fragment.destinationId, fragment.route);
            fragment.l().a().a(R.id.content_frame, destinationDetailFragment)
                    .a(DestinationDetailFragment.TAG).a();

            // Clearing the field also resets query to "", so returning here shows saved
            // destinations.
            fragment.searchField.setText("");
        }
    }
}
