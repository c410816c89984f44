/*
 * Runs one beacon check for BeaconFragment on its handler. It reads the "beaconConnected"
 * preference and either shows the ready state or reschedules itself.
 */
package com.obromex.ubi;

class BeaconPollTask implements Runnable {

    final BeaconFragment fragment;

    BeaconPollTask(BeaconFragment fragment) {this.fragment = fragment;}

    @Override
    public void run() {
        if (fragment.prefs.getBoolean("beaconConnected", false)) {
            fragment.deviceReady = true;
            fragment.showDeviceReady();
        } else {
            // With the first run at 0 s, checks happen at 0, 5 and 10 s; the third sees retryCount
            // 2 and fails.
            if (fragment.retryCount == 2) {
                fragment.showDeviceFailed();
            } else {
                fragment.handler.postDelayed(fragment.pollTask, 5000);
                fragment.retryCount++;
            }
        }
    }
}
