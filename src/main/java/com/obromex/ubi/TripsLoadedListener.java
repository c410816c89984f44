package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.CategoryStatsResponse;

class TripsLoadedListener implements c_2<CategoryStatsResponse> {

    final TripLogActivity activity;
    final String period;

    TripsLoadedListener(TripLogActivity activity, String period) {
        this.activity = activity;
        this.period = period;
    }

    @Override
    public void a(d_2 volleyError) {}

    @Override
    public void a(CategoryStatsResponse response) {
        activity.tagSummaries = response.getCategories();

        if (activity.tagSummaries.size() == 0)
            activity.showProgress();

        // Total, shares and colors come from the new summaries, so they must follow the assignment
        // above and precede the legend update.
        activity.total = activity.getTotalValue();
        activity.sectorShares = activity.getSectorShares();
        activity.sectorColors = activity.getSectorColors();

        activity.updateLegend(false);
        activity.legendAdapter.notifyDataSetChanged();

        // The filter label is updated before loading the range, so a later call with the same
        // period does not load again.
        if (!period.equals(activity.filterLabel)) {
            activity.filterLabel = period;
            activity.loadTripsInRange(period);
        }
    }
}
