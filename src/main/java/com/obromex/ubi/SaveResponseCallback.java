/*
 * Handles the server's reply to a save or delete from DestinationDetailFragment. A reply with an
 * error message shows a toast and re-enables the save button. Otherwise the returned limit is
 * copied into route, its items are stored locally, and the screen closes or stays depending on the
 * action.
 */
package com.obromex.ubi;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obromex.dd.loaders.DestinationsSaveLoader;
import com.obromex.dd.networking.response.VehicleLimitsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class SaveResponseCallback implements com.octo.android.robospice.request.listener.RequestListener {
    final DestinationDetailFragment fragment;
    final String action;

    SaveResponseCallback(DestinationDetailFragment fragment, String action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleSaveResponse((VehicleLimitsResponse) o);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        // A transport failure also re-enables save so the user can retry; the local destinations
        // list keeps the pending change.
        fragment.hideProgress();
        fragment.saveButton.setEnabled(true);
        NetworkErrorHandler.handleError(error, fragment.getActivity(), "");
    }

    public void handleSaveResponse(VehicleLimitsResponse limitsResponse) {
        fragment.hideProgress();
        if (TextUtils.isEmpty(limitsResponse.getErrors().getMessage())) {
            fragment.route.key = limitsResponse.getLimit().key;
            fragment.route.title = limitsResponse.getLimit().title;
            fragment.route.type = limitsResponse.getLimit().type;
            fragment.route.value = limitsResponse.getLimit().value;
            fragment.route.minValue = limitsResponse.getLimit().minValue;
            fragment.route.maxValue = limitsResponse.getLimit().maxValue;
            fragment.route.step = limitsResponse.getLimit().step;
            fragment.route.active = limitsResponse.getLimit().active;
            // Only a reply carrying items replaces route.items and stores them through
            // DestinationsSaveLoader, whose result has no listener here.
            if (limitsResponse.getLimit().items != null) {
                fragment.route.items = limitsResponse.getLimit().items;
                DestinationsSaveLoader saveLoader = new DestinationsSaveLoader(limitsResponse.getLimit().items, fragment.vehicleId);
                fragment.requestManager.execute(saveLoader, null);
            }

            // Create and delete return to the search screen. A plain save keeps the screen open
            // and hides save until the spinner again differs from the stored type.
            if (action.equals("CREATE") || action.equals("DELETE")) {
                fragment.getFragmentManager().popBackStack();
            } else {
                fragment.saveButton.setVisibility(View.GONE);
                fragment.saveButton.setEnabled(true);
            }


        } else {
            fragment.saveButton.setEnabled(true);
            Toast.makeText(fragment.getActivity(), limitsResponse.getErrors().getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
