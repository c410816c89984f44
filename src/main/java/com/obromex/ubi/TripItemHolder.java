/*
 * Caches the views of one trip row so that TripsAdapter.generateView finds them once and stores
 * the holder as the row's tag. After that, bindTrip reads the holder from the tag and refills the
 * same views each time the row is recycled.
 */
package com.obromex.ubi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TripItemHolder {
    TextView distanceView;
    TextView distanceUnitsView;
    ImageView alertsImage;
    TextView startTimeView;
    TextView endTimeView;
    ViewGroup scoreContainer;
    TextView scoreText;
    View fuelContainer;
    TextView fuelView;
    ImageView fuelArrowImage;
    ImageView fuelImage;
    View tagLine;
    View tripTagImage;
    Button tagButton;
    TextView incompleteMessageView;
    LinearLayout content;
    final TripsFragment fragment;

    TripItemHolder(TripsFragment fragment) {
        this.fragment = fragment;
    }
}
