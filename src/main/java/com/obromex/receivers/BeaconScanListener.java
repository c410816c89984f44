/*
 * Callbacks a beacon scanner uses to report a beacon found or lost.
 */
package com.obromex.receivers;

public interface BeaconScanListener {

    void onBeaconFound();

    void onBeaconLost();
}
