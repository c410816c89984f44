/*
 * Starts the screen that adds an entry to a service log, handing it the log screen's recordId and
 * playing a vertical slide.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.telkomsel.R;

class LogAddClickListener implements View.OnClickListener {

    final ScheduledMaintenanceLogActivity activity;

    LogAddClickListener(ScheduledMaintenanceLogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, ScheduledMaintenanceAddActivity.class);
        // The add screen gets the log's recordId under "_id"; the log reloads when it resumes.
        i.putExtra("_id", activity.recordId);
        // overridePendingTransition comes right after startActivity so that it applies to this
        // launch.
        activity.startActivity(i);
        // Slides in from the top; the add screen slides back out the same way.
        activity.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

}
