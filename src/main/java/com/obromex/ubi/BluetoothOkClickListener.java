/*
 * Moves the welcome pager to its next page when the Bluetooth page's OK button is tapped. The host
 * activity must be a WelcomeActivity or the cast fails.
 */
package com.obromex.ubi;

import android.view.View;

class BluetoothOkClickListener implements View.OnClickListener {
    final BluetoothFragment fragment;

    BluetoothOkClickListener(BluetoothFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        ((WelcomeActivity) fragment.getActivity()).nextPage();
    }
}
