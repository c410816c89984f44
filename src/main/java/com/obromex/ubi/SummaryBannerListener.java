/*
 * Shows a fetched trip category on the TripActivity's tag label, with the category's colour as the
 * background and its name as the text.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.TripCategory;

class SummaryBannerListener implements RequestListener<TripCategory> {

    final TripActivity activity;

    SummaryBannerListener(TripActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are ignored, so the label keeps whatever it showed before.
     */
    @Override public void onRequestFailure(SpiceException error) {}

    @Override
    public void onRequestSuccess(TripCategory category) {

        // A null category also leaves the label unchanged.
        if (category != null) {
            activity.tagLabel.setBackgroundColor(category.getColor());
            activity.tagLabel.setText(category.getName());
        }
    }
}
