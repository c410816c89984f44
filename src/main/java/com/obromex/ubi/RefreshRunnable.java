/*
 * Runnable whose run method calls refreshTrips on the TripsFragment it holds.
 */
package com.obromex.ubi;

class RefreshRunnable implements Runnable {
    final TripsFragment fragment;

    RefreshRunnable(TripsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshTrips();
    }
}
