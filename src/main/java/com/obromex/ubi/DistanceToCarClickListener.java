/*
 * Starts walking navigation to the vehicle's stored coordinates in the maps app named by its
 * package. When no activity can handle that intent, it opens the in-app FindMyCarActivity for the
 * same vehicle id instead. The click is logged in either case.
 */
package com.obromex.ubi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obromex.ubi.util.AppUtils;

class DistanceToCarClickListener implements View.OnClickListener{
    final DriverDetailsFragment fragment;
    DistanceToCarClickListener(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // The navigation URI takes the destination as q=lat,lng and walking mode as mode=w; e.g.
        // 10.5 and -66.9 give google.navigation:q=10.5,-66.9&mode=w.
        Uri gmapIntentUri = Uri.parse("google.navigation:q=" + fragment.driver.latitude + "," + fragment.driver.longitude + "&mode=w");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmapIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            fragment.startActivity(mapIntent);
        } catch (ActivityNotFoundException e) {
            Intent findMyCarIntent = new Intent(fragment.getActivity(), FindMyCarActivity.class);
            findMyCarIntent.putExtra("_id", fragment.driver.id);
            fragment.startActivity(findMyCarIntent);
        }
        AppUtils.trackEvent(fragment.getActivity(), "click", "driver detail", "Distance to car button");
    }
}
