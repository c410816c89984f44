/*
 * Receives the place-details answer for an address picked in the search list and turns it into a
 * new destination. The chosen coordinates become a geofence, which DestinationDetailFragment opens
 * in place of the search screen, and then the search field is emptied.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.model.Geofence;
import com.obromex.dd.networking.response.PlaceDetailsResponse;
import com.obromex.telkomsel.R;

class AddressSelectCallback implements com.octo.android.robospice.request.listener.RequestListener {
    final DestinationSearchFragment fragment;
    final String description;

    AddressSelectCallback(DestinationSearchFragment fragment, String description) {
        this.fragment = fragment;
        this.description = description;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleAddressSelected((PlaceDetailsResponse) o);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {

    }

    public void handleAddressSelected(PlaceDetailsResponse response) {
        fragment.hideKeyboard();
        if (response != null) {
            // Radius 500 and an empty type mark a destination that is not yet saved, so the detail
            // screen opens in create mode; the latitude and longitude doubles are narrowed to
            // float.
            DestinationDetailFragment destinationDetailFragment = DestinationDetailFragment.newInstance(
                    new Geofence(description, (float) response.getDetails().getPlace().getGeometry().getLocation().getLat(),
                            (float) response.getDetails().getPlace().getGeometry().getLocation().getLng(), 500, ""),
                    fragment.vehicleId, fragment.route);
            fragment.getFragmentManager().beginTransaction().replace(R.id.content_frame, destinationDetailFragment)
                    .addToBackStack(DestinationDetailFragment.TAG).commit();

            // Emptying the field fires SearchTextWatcher, which resets query and cancels any
            // pending search.
            fragment.searchField.setText("");
        }
    }
}
