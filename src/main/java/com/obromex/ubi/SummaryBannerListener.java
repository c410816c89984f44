package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.TripCategory;

class SummaryBannerListener implements c_2<TripCategory> {

    final TripActivity activity;

    SummaryBannerListener(TripActivity activity) {
        this.activity = activity;
    }

    /**
     * Errors are ignored, so the banner keeps its current look.
     */
    @Override public void a(d_2 volleyError) {}

    @Override
    public void a(TripCategory category) {

        // A null category also leaves the banner's color and text unchanged.
        if (category != null) {
            activity.tagLabel.setBackgroundColor(category.getColor());
            activity.tagLabel.setText(category.getName());
        }
    }
}
