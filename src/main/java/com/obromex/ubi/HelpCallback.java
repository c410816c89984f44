package com.obromex.ubi;

import android.text.TextUtils;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.ubi.util.NetworkErrorHandler;

class HelpCallback implements c_2 {
	final HelpActivity activity;

    HelpCallback(HelpActivity activity) {
        this.activity = activity;
    }

    public void a(Object obj) {
        onHelpLoaded((String) obj);
    }

    public void a(d_2 error) {
        NetworkErrorHandler.handleError(error, activity, "");
    }

    public void onHelpLoaded(String html) {
        // Empty help is neither shown nor stored, so a copy saved earlier under "help" is kept.
        if(!TextUtils.isEmpty(html)) {
            activity.helpView.loadData(html, "text/html", "UTF-8");
            activity.preferences.edit().putString("help", html).commit();
        }
    }
}
