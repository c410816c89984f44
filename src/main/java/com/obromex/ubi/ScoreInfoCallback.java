package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.ubi.model.TextRecord;

/**
 * Caches the loaded TextRecord on the activity. Network errors are ignored and leave scoreInfo as
 * it was.
 */
class ScoreInfoCallback implements c_2<TextRecord> {

    final ScoreInfoActivity activity;

    ScoreInfoCallback(ScoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d_2 networkError) {
    }

    @Override
    public void a(TextRecord info) {
        activity.scoreInfo = info;
    }
}
