package com.obromex.ubi;

import android.text.TextUtils;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.StatsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

/**
 * Stores loaded stats on the fragment. Network errors go to NetworkErrorHandler, and a response
 * carrying an error message is dropped without any notice.
 */
class ScoreInfoLoadCallback implements c_2<StatsResponse> {

    final BaseScoreFragment fragment;

    ScoreInfoLoadCallback(BaseScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(d_2 networkError) {
        NetworkErrorHandler.handleError(networkError, fragment.j(), "");
    }

    @Override
    public void a(StatsResponse response) {
        if (TextUtils.isEmpty(response.getErrors().getMessage())) {
            fragment.stats = response.getStats().getData();
            // The stats are stored either way, but the view is refreshed only while fragment.j()
            // is non-null.
            if (fragment.j() != null) fragment.updateView();
        }
    }
}
