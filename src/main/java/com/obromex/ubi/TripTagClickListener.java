/*
 * Lets the user tag the trip shown on the trip screen. A permitted click opens a TagDialogFragment
 * for the vehicle id and trip, and TripTagSelectCallback handles the chosen tag. Other clicks get
 * a toast instead.
 */
package com.obromex.ubi;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.obromex.telkomsel.R;
import com.obromex.ubi.dialogs.TagDialogFragment;
import com.obromex.ubi.dialogs.TagSelectionListener;

class TripTagClickListener implements View.OnClickListener {
    final TripActivity activity;

    TripTagClickListener(TripActivity tripActivity) {
        this.activity = tripActivity;
    }

    @Override
    public void onClick(View view) {
        // Refused only when the trip's vehicle differs from the stored vehicle_id and the stored
        // role is neither "owner" nor "dispatch". For example, an owner may tag any vehicle's
        // trip, while a missing role with a different vehicle gets the toast.
        if(this.activity.vehicle.id != this.activity.preferences.getLong("vehicle_id", 0L) && !this.activity.preferences.getString("role", "").equals("owner") && !this.activity.preferences.getString("role", "").equals("dispatch")) {
            Toast.makeText(this.activity, R.string.trip_tag_other_user_message, Toast.LENGTH_SHORT).show();
        } else {
            TagSelectionListener listener = new TripTagSelectCallback(this);
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            TagDialogFragment dialog = new TagDialogFragment(this.activity.vehicle.id, this.activity.trip, listener);
            dialog.show(fragmentManager, "TripTagsDialog");
        }

    }
}
