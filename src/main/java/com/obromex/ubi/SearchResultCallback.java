package com.obromex.ubi;

import com.obromex.dd.networking.response.ReminderListResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class SearchResultCallback implements com.b.a.a.e.a.c_2 {
    final SearchRunnable searchRunnable;

    SearchResultCallback(SearchRunnable searchRunnable) {
        this.searchRunnable = searchRunnable;
    }

    @Override
    public void a(Object o) {
        handleSearchResults((ReminderListResponse) o);
    }

    @Override
    public void a(com.b.a.a.c.a.d_2 error) {
        NetworkErrorHandler.handleError(error, searchRunnable.fragment.j(), "");
    }

    /**
     * An empty response clears the list, so stale predictions are not shown for the new text.
     */
    public void handleSearchResults(ReminderListResponse response) {
        if (response.getReminders().size() > 0) {
            searchRunnable.fragment.results.clear();
            // The list is replaced by the response's list, not copied into the old one.
            searchRunnable.fragment.results = response.getReminders();
            searchRunnable.fragment.resultAdapter.notifyDataSetChanged();
        } else {
            searchRunnable.fragment.results.clear();
            searchRunnable.fragment.resultAdapter.notifyDataSetChanged();
        }

    }
}
