package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.Vehicle;

/**
 * Stores the fetched vehicle on the activity; errors are ignored, so the previous vehicle stays.
 */
class RecallActivityProfileCallback implements c_2 {
    final RecallActivity activity;

    RecallActivityProfileCallback(RecallActivity recallActivity) {
        activity = recallActivity;
    }

    @Override
    public void a(Object result) {
        handleProfile((Vehicle) result);
    }


    @Override
    public void a(d_2 error) {

    }

    public void handleProfile(Vehicle result) {
        activity.vehicle = result;
    }
}
