/*
 * Applies per-tag trip statistics for a requested period to the TripLogActivity. It stores the
 * list, recomputes the chart's total, sector shares and colours, and refreshes the legend. When
 * the period differs from the activity's current filter label, the label is switched and
 * loadTripsInRange runs for that period. Failures are ignored.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.CategoryStatsResponse;

class TripsLoadedListener implements RequestListener<CategoryStatsResponse> {

    final TripLogActivity activity;
    final String period;

    TripsLoadedListener(TripLogActivity activity, String period) {
        this.activity = activity;
        this.period = period;
    }

    @Override
    public void onRequestFailure(SpiceException error) {}

    @Override
    public void onRequestSuccess(CategoryStatsResponse response) {
        activity.tagSummaries = response.getCategories();

        // The progress indicator is shown only for an empty list belonging to a period other than
        // the current label.
        if (activity.tagSummaries.size() == 0 && !period.equals(activity.filterLabel))
            activity.showProgress();

        activity.total = activity.getTotalValue();
        activity.sectorShares = activity.getSectorShares();
        activity.sectorColors = activity.getSectorColors();

        activity.updateLegend(false);
        activity.legendAdapter.notifyDataSetChanged();

        if (!period.equals(activity.filterLabel)) {
            activity.filterLabel = period;
            activity.loadTripsInRange(period);
        }
    }
}
