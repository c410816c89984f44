/*
 * Puts the place predictions of one search into the search fragment and redraws its list; a failed
 * search is reported through NetworkErrorHandler.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.response.PlacePredictionsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class SearchResultCallback implements com.octo.android.robospice.request.listener.RequestListener {
    final SearchRunnable searchRunnable;

    SearchResultCallback(SearchRunnable searchRunnable) {
        this.searchRunnable = searchRunnable;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleSearchResults((PlacePredictionsResponse) o);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        NetworkErrorHandler.handleError(error, searchRunnable.fragment.getActivity(), "");
    }

    public void handleSearchResults(PlacePredictionsResponse response) {
        if (response.getPredictions().size() > 0) {
            searchRunnable.fragment.results.clear();
            // The cleared old list is replaced by the response's list object, so any other
            // reference to the old list stays empty.
            searchRunnable.fragment.results = response.getPredictions();
            searchRunnable.fragment.resultAdapter.notifyDataSetChanged();
        } else {
            // An empty answer empties the current list instead of keeping old predictions.
            searchRunnable.fragment.results.clear();
            searchRunnable.fragment.resultAdapter.notifyDataSetChanged();
        }

    }
}
