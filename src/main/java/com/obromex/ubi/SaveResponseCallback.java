package com.obromex.ubi;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obromex.dd.loaders.DestinationsSaveLoader;
import com.obromex.dd.networking.response.VehicleStatusResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

/**
 * Handles the server reply to a create, save or delete from the detail screen.
 */
class SaveResponseCallback implements com.octo.android.robospice.request.listener.RequestListener {
    final DestinationDetailFragment fragment;
    final String action;

    SaveResponseCallback(DestinationDetailFragment fragment, String action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleSaveResponse((VehicleStatusResponse) o);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        fragment.hideProgress();
        // Re-enables save after a failed request so the user can retry.
        fragment.saveButton.setEnabled(true);
        NetworkErrorHandler.handleError(error, fragment.getActivity(), "");
    }

    public void handleSaveResponse(VehicleStatusResponse vehicleStatusResponse) {
        fragment.hideProgress();
        // An empty error message counts as success. Otherwise the message is shown as a toast and
        // the route is left unchanged.
        if (TextUtils.isEmpty(vehicleStatusResponse.getErrors().getMessage())) {
            // Copies the returned alert fields into route, so later requests use the server's key
            // and active flag.
            fragment.route.key = vehicleStatusResponse.getAlerts().key;
            fragment.route.title = vehicleStatusResponse.getAlerts().title;
            fragment.route.type = vehicleStatusResponse.getAlerts().type;
            fragment.route.value = vehicleStatusResponse.getAlerts().value;
            fragment.route.minValue = vehicleStatusResponse.getAlerts().minValue;
            fragment.route.maxValue = vehicleStatusResponse.getAlerts().maxValue;
            fragment.route.step = vehicleStatusResponse.getAlerts().step;
            fragment.route.active = vehicleStatusResponse.getAlerts().active;
            // When items is null, the previous items and stored trip data are kept.
            if (vehicleStatusResponse.getAlerts().items != null) {
                fragment.route.items = vehicleStatusResponse.getAlerts().items;
                DestinationsSaveLoader saveLoader = new DestinationsSaveLoader(vehicleStatusResponse.getAlerts().items, fragment.vehicleId);
                fragment.requestManager.execute(saveLoader, null);
            }

            // For CREATE and DELETE the save button stays disabled. For a plain save it is hidden
            // and re-enabled, so a later type change can show it again.
            if (action.equals("CREATE") || action.equals("DELETE")) {
                fragment.getFragmentManager().popBackStack();
            } else {
                fragment.saveButton.setVisibility(View.GONE);
                fragment.saveButton.setEnabled(true);
            }


        } else {
            fragment.saveButton.setEnabled(true);
            Toast.makeText(fragment.getActivity(), vehicleStatusResponse.getErrors().getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
