/*
 * Applies the server's reply to a route update started by DestinationSearchFragment.updateRoute.
 * On success the returned limit's fields are copied into the fragment's route object. When items
 * come back, they are stored locally and mirrored into destinations, and the list is redrawn with
 * its swiped rows closed.
 */
package com.obromex.ubi;

import android.text.TextUtils;
import android.widget.Toast;

import com.obromex.dd.loaders.DestinationsSaveLoader;
import com.obromex.dd.networking.response.VehicleLimitsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class RouteUpdateCallback implements com.octo.android.robospice.request.listener.RequestListener {
    final DestinationSearchFragment fragment;
    final int position;

    RouteUpdateCallback(DestinationSearchFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleRouteUpdated((VehicleLimitsResponse) o);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        // A failure hides the spinner and hands the error to NetworkErrorHandler; route and the
        // list stay as they were.
        fragment.hideProgress();
        NetworkErrorHandler.handleError(error, fragment.getActivity(), "");
    }

    public void handleRouteUpdated(VehicleLimitsResponse limitsResponse) {
        fragment.hideProgress();
        // As in SaveResponseCallback, an error message is shown as a toast and nothing is applied.
        if (!TextUtils.isEmpty(limitsResponse.getErrors().getMessage())) {
            Toast.makeText(fragment.getActivity(), limitsResponse.getErrors().getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Fields are copied into the existing route object instead of replacing it, so every
        // holder of that object sees the new values.
        fragment.route.key = limitsResponse.getLimit().key;
        fragment.route.title = limitsResponse.getLimit().title;
        fragment.route.type = limitsResponse.getLimit().type;
        fragment.route.value = limitsResponse.getLimit().value;
        fragment.route.minValue = limitsResponse.getLimit().minValue;
        fragment.route.maxValue = limitsResponse.getLimit().maxValue;
        fragment.route.step = limitsResponse.getLimit().step;
        fragment.route.active = limitsResponse.getLimit().active;
        // Without items in the reply, the scalar fields are updated but the list and stored
        // destinations are left alone.
        if (limitsResponse.getLimit().items != null) {
            fragment.route.items = limitsResponse.getLimit().items;
            DestinationsSaveLoader saveLoader = new DestinationsSaveLoader(limitsResponse.getLimit().items, fragment.vehicleId);
            // The save loader runs with no listener, so its outcome is not handled here.
            fragment.requestManager.execute(saveLoader, null);
            fragment.destinations.clear();
            fragment.destinations.addAll(fragment.route.items);
            fragment.resultAdapter.closeAllItems();
            fragment.resultAdapter.notifyDataSetChanged();
        }
    }
}
