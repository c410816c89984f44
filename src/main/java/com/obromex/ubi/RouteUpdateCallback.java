package com.obromex.ubi;

import android.text.TextUtils;
import android.widget.Toast;

import com.obromex.dd.loaders.DestinationsSaveLoader;
import com.obromex.dd.networking.response.VehicleStatusResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

/**
 * Handles the server reply to updateRoute from the search screen.
 */
class RouteUpdateCallback implements com.octo.android.robospice.request.listener.RequestListener {
    final DestinationSearchFragment fragment;
    final int position;

    RouteUpdateCallback(DestinationSearchFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleRouteUpdated((VehicleStatusResponse) o);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        fragment.hideProgress();
        NetworkErrorHandler.handleError(error, fragment.getActivity(), "");
    }

    public void handleRouteUpdated(VehicleStatusResponse vehicleStatusResponse) {
        fragment.hideProgress();
        // As in SaveResponseCallback, an error message is shown as a toast and nothing is applied.
        if (!TextUtils.isEmpty(vehicleStatusResponse.getErrors().getMessage())) {
            Toast.makeText(fragment.getActivity(), vehicleStatusResponse.getErrors().getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.route.key = vehicleStatusResponse.getAlerts().key;
        fragment.route.title = vehicleStatusResponse.getAlerts().title;
        fragment.route.type = vehicleStatusResponse.getAlerts().type;
        fragment.route.value = vehicleStatusResponse.getAlerts().value;
        fragment.route.minValue = vehicleStatusResponse.getAlerts().minValue;
        fragment.route.maxValue = vehicleStatusResponse.getAlerts().maxValue;
        fragment.route.step = vehicleStatusResponse.getAlerts().step;
        fragment.route.active = vehicleStatusResponse.getAlerts().active;
        // When items is null, the list, stored trip data and row selection are left as they were.
        if (vehicleStatusResponse.getAlerts().items != null) {
            fragment.route.items = vehicleStatusResponse.getAlerts().items;
            DestinationsSaveLoader saveLoader = new DestinationsSaveLoader(vehicleStatusResponse.getAlerts().items, fragment.vehicleId);
            fragment.requestManager.execute(saveLoader, null);
            fragment.destinations.clear();
            // The displayed destinations are refilled from the server's list, so the rows match
            // what was saved.
            fragment.destinations.addAll(fragment.route.items);
            fragment.resultAdapter.closeAllItems();
            fragment.resultAdapter.notifyDataSetChanged();
        }
    }
}
