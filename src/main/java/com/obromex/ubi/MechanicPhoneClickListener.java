/*
 * Sends the mechanic's phone number to the dialer through the adapter's mechanicActivity; the
 * number is read on each tap, and ACTION_DIAL needs no call permission because the user places the
 * call.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obromex.dd.networking.model.Mechanic;

/**
 * Click listener for a mechanic's phone row: opens the dialer with the number.
 */
class MechanicPhoneClickListener implements View.OnClickListener {

	final MechanicListAdapter adapter;

	final Mechanic mechanic;

	MechanicPhoneClickListener(MechanicListAdapter newAdapter, Mechanic newMechanic) {
		adapter = newAdapter;
		mechanic = newMechanic;
	}

	@Override
	public void onClick(View v) {
		adapter.mechanicActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mechanic.getPhone())));
	}
}
