package com.obromex.ubi;

import android.database.sqlite.SQLiteDatabase;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.Vehicle;

/**
 * Stores the loaded vehicle, then builds the chart from the database. A network error leaves the
 * screen unchanged.
 */
class ScorePieChartCallback implements c_2<Vehicle> {

    final ScorePieChartActivity activity;

    ScorePieChartCallback(ScorePieChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d_2 networkError) {
    }

    @Override
    public void a(Vehicle response) {
        activity.vehicle = response;
        SQLiteDatabase sqLiteDatabase = activity.dbHelper.open();
        boolean loaded = activity.loadChartData(sqLiteDatabase);
        // The database is closed before the check, and the activity finishes only when
        // loadChartData returns false.
        activity.dbHelper.close();
        if (!loaded) activity.finish();
    }
}
