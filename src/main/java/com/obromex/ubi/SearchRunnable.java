/*
 * Runs one delayed place search for whatever the field holds when it fires, passing the user's
 * latitude and longitude, and hands the reply to SearchResultCallback.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.request.PlacesSearchRequest;

class SearchRunnable implements Runnable {
    final DestinationSearchFragment fragment;

    SearchRunnable(DestinationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PlacesSearchRequest request = new PlacesSearchRequest(fragment.searchField.getText().toString(),
                fragment.user.latitude, fragment.user.longitude);
        fragment.requestManager.execute(request, new SearchResultCallback(this));
    }
}
