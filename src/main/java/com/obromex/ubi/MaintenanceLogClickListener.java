/*
 * Opens ScheduledMaintenanceLogActivity for the activity's recordId, passed under the "_id" key,
 * with a slide-from-right transition.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.telkomsel.R;

class MaintenanceLogClickListener implements View.OnClickListener {

    final ScheduledMaintenanceActivity activity;

    MaintenanceLogClickListener(ScheduledMaintenanceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, ScheduledMaintenanceLogActivity.class);
        i.putExtra("_id", activity.recordId);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
