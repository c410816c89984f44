/*
 * Runs on the fragment's handler every 5000 ms while the fragment is resumed. It fetches the
 * vehicle again only when it is driving and is not the stored "vehicle_id", and sends responses to
 * the shared updateCallback.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.request.FetchVehicleRequest;

class PollingRunnable implements Runnable {
    final DriverDetailsFragment fragment;
    PollingRunnable(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (fragment.vehicleId != fragment.driver.id && fragment.driver.isDriving()) {
            // poll other driving vehicles; the own vehicle uses location updates from Play Services
            fragment.requestManager.execute(
                    new FetchVehicleRequest(fragment.driver.id),
                    fragment.updateCallback
            );
        }
        // Reposts itself on every run, so the loop continues until onPause removes refreshTask.
        fragment.handler.postDelayed(fragment.refreshTask, 5000);
    }
}
