/*
 * Opens a geo URI for the mechanic in a maps app: the coordinates place the map and the address is
 * the search query.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obromex.dd.networking.model.Mechanic;

/**
 * Click listener for a mechanic's address row: shows the mechanic's place in a maps app.
 */
class MechanicAddressClickListener implements View.OnClickListener {

	final MechanicListAdapter adapter;

	final Mechanic mechanic;

	MechanicAddressClickListener(MechanicListAdapter newAdapter, Mechanic newMechanic) {
		adapter = newAdapter;
		mechanic = newMechanic;
	}

	@Override
	public void onClick(View v) {
		// Uri.encode keeps spaces and commas inside the q value; e.g. latitude 1.5 and longitude
		// 2.5 give geo:1.5,2.5?q= followed by the encoded address.
		Uri uri = Uri.parse("geo:" + mechanic.getPosition().latitude + "," + mechanic.getPosition().longitude
				+ "?q=" + Uri.encode(mechanic.getAddress()));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// When no installed app handles the intent nothing happens, so startActivity cannot throw
		// ActivityNotFoundException here.
		if (intent.resolveActivity(adapter.mechanicActivity.getPackageManager()) != null) {
			adapter.mechanicActivity.startActivity(intent);
		}
	}
}
