/*
 * Ignores the path given to execute and always calls driver.json. A 401 calls AppUtils.logout with
 * true, other failures are only printed, and a successful reply goes to the default onSuccess,
 * which does nothing with it.
 */
package com.obromex.ubi.tasks;

import android.content.Context;

import com.obromex.ubi.util.AppUtils;

/**
 * Asks the server whether the stored auth_key is still valid; a refused key logs the user out.
 */
public class AuthCheckTask extends BaseRequestTask {

    public AuthCheckTask(Context context) {
        super(context);
    }

    @Override
    protected org.json.JSONObject doInBackground(String... path) {
        return super.doInBackground("driver.json");
    }

    @Override
    protected void onUnauthorized() {
        AppUtils.logout(context, true);
    }

    @Override
    protected void onError(String err) {
        System.out.println("Auth check failed: " + err);
    }
}
