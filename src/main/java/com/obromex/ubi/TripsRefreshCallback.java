/*
 * Applies a trips response to fragment.trips after stopping the refresh spinner. When the response
 * has no error message, it may first apply a pending clear. It then removes leading trips the
 * response repeats and inserts the page at the top when refreshingTop is set, or appends it
 * otherwise. A network failure or an error message calls onLoadFailed.
 */
package com.obromex.ubi;

import android.text.TextUtils;
import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.response.TripsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripsRefreshCallback implements RequestListener<TripsResponse> {
    final TripsFragment fragment;

    TripsRefreshCallback(TripsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        fragment.swipeRefreshLayout.setRefreshing(false);
        NetworkErrorHandler.handleError(error, fragment.getActivity(), "");
        fragment.onLoadFailed();
    }

    @Override
    public void onRequestSuccess(TripsResponse result) {
        Trip currentItem;
        fragment.swipeRefreshLayout.setRefreshing(false);

        if (TextUtils.isEmpty(result.getErrors().getMessage())) {
            // A pending clear is applied only on a top refresh; otherwise it stays pending, and
            // the empty view stays hidden while it does.
            if (fragment.pendingClear) {
                if (fragment.refreshingTop) {
                    fragment.trips.clear();
                    fragment.pendingClear = false;
                    fragment.hasMoreTrips = true;
                }
            }

            currentItem = (fragment.trips.size() > 0) ? fragment.trips.get(0) : null;
            boolean clearList = true;

            // Each returned id is compared only with the current first trip; a match removes that
            // trip and makes the next one the head. For trips [5,4,3] and response [6,5,4], trips
            // 5 and 4 are removed, leaving [3], and the insert at the top gives [6,5,4,3].
            for (int i = 0; i < result.getTrips().size(); i++) {
                if (currentItem != null) {
                    if (((Trip) result.getTrips().get(i)).id == currentItem.id) {
                        fragment.trips.remove(currentItem);
                        if (fragment.trips.size() > 0) {
                            currentItem = fragment.trips.get(0);
                        }
                        clearList = false;
                    }
                }
            }

            if (fragment.refreshingTop) {
                // When no returned trip matched, the old list is dropped and replaced by the new
                // page.
                if (clearList) {
                    fragment.trips.clear();
                }
                fragment.trips.addAll(0, result.getTrips());
            } else {
                // A page of fewer than 10 trips is taken as the last one, which stops further
                // paging.
                if (result.getTrips().size() < 10) {
                    fragment.hasMoreTrips = false;
                }
                fragment.trips.addAll(result.getTrips());
            }

            fragment.updateTripsList();
            if (fragment.trips.size() == 0 && !fragment.pendingClear) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
            }

        } else {
            fragment.onLoadFailed();
        }
    }
}
