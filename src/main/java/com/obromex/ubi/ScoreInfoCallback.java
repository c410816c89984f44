/*
 * Stores the received record on the activity, where ScoreInfoItemClickListener reads it. A failed
 * request leaves whatever the activity already held.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.ubi.model.TextRecord;

class ScoreInfoCallback implements RequestListener<TextRecord> {

    final ScoreInfoActivity activity;

    ScoreInfoCallback(ScoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException networkError) {
    }

    @Override
    public void onRequestSuccess(TextRecord info) {
        activity.scoreInfo = info;
    }
}
