/*
 * Loads help HTML from the server into the help view and keeps a copy in preferences under help,
 * only when the text is non-empty, so an empty reply leaves the shown page and stored copy alone.
 * Failures go to NetworkErrorHandler.
 */
package com.obromex.ubi;

import android.text.TextUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.ubi.util.NetworkErrorHandler;

class HelpCallback implements RequestListener {
	final HelpActivity activity;

    HelpCallback(HelpActivity activity) {
        this.activity = activity;
    }

    public void onRequestSuccess(Object obj) {
        onHelpLoaded((String) obj);
    }

    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, activity, "");
    }

    public void onHelpLoaded(String html) {
        if(!TextUtils.isEmpty(html)) {
            activity.helpView.loadData(html, "text/html", "UTF-8");
            activity.preferences.edit().putString("help", html).commit();
        }
    }
}
