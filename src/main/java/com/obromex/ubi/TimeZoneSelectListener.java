/*
 * Colors the selected time-zone item and sets timeZoneChanged by comparing its position with
 * initialTimeZonePosition.
 */
package com.obromex.ubi;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class TimeZoneSelectListener implements AdapterView.OnItemSelectedListener {

    final ProfileFragment fragment;

    TimeZoneSelectListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For example, with initial position 2, picking 5 applies the first color and sets true;
        // going back to 2 restores the second color and sets false.
        if (position != fragment.initialTimeZonePosition) {
            ((TextView)view).setTextColor(Color.parseColor("#00aeef"));
            fragment.timeZoneChanged = true;
        } else {
            ((TextView)view).setTextColor(Color.parseColor("#697078"));
            fragment.timeZoneChanged = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
