package com.obromex.ubi;

import com.a.a.b.g_2;
import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.SettingsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class SaveResponseCallback2 implements c_2<SettingsResponse> {

    final SaveClickListener2 parent;

    SaveResponseCallback2(SaveClickListener2 parent) {
        this.parent = parent;
    }

    /**
     * The error path also hides the progress indicator before handing the error on.
     */
    @Override
    public void a(d_2 networkError) {
        parent.parent.fragment.hideProgress();
        NetworkErrorHandler.handleError(networkError, parent.parent.fragment.j(), "");
    }

    @Override
    public void a(SettingsResponse response) {
        // The two g_2 calls run only when photoData is non-empty.
        if (!parent.parent.fragment.photoData.equals("")) {
            g_2.a().d();
            g_2.a().c();
        }
        // A failure here is logged and swallowed, so hideProgress still runs.
        try {
            parent.parent.fragment.j().f().c();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        parent.parent.fragment.hideProgress();
    }
}
