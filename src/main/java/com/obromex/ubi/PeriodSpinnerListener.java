/*
 * Turns a spinner selection into one of three trip-log periods and asks the TripLogActivity to
 * load trips for it.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.AdapterView;

class PeriodSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TripLogActivity activity;
    final String[] periods;

    PeriodSpinnerListener(TripLogActivity activity, String[] periods) {
        this.activity = activity;
        this.periods = periods;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item id, not the position, indexes periods. Labels match case-insensitively, so
        // "this month" loads "THIS MONTH". Any other label, such as "Yesterday", loads "LAST
        // MONTH".
        if (periods[(int) id].equalsIgnoreCase("ALL"))
            activity.loadTrips("ALL");
        else if (periods[(int) id].equalsIgnoreCase("THIS MONTH"))
            activity.loadTrips("THIS MONTH");
        else
            activity.loadTrips("LAST MONTH");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
