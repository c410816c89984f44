/*
 * Stores the received vehicle on the activity, loads chart data through a database opened with the
 * activity's helper, and closes the activity when that load reports failure. A failed request is
 * ignored.
 */
package com.obromex.ubi;

import android.database.sqlite.SQLiteDatabase;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Vehicle;

class ScorePieChartCallback implements RequestListener<Vehicle> {

    final ScorePieChartActivity activity;

    ScorePieChartCallback(ScorePieChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException networkError) {
    }

    @Override
    public void onRequestSuccess(Vehicle response) {
        activity.vehicle = response;
        // openDatabase and releaseDatabase are paired around the single load call.
        SQLiteDatabase sqLiteDatabase = activity.dbHelper.openDatabase();
        boolean loaded = activity.loadChartData(sqLiteDatabase);
        // The database is released before the check, and the activity finishes only when
        // loadChartData returns false.
        activity.dbHelper.releaseDatabase();
        if (!loaded) activity.finish();
    }
}
