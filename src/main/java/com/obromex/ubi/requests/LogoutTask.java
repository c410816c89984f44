/*
 * Keeps BaseRequestTask's doInBackground, so the argument given to execute is the path called. A
 * 401 and any other failure are only printed, and a successful reply goes to the default
 * onSuccess, which does nothing.
 */
package com.obromex.ubi.requests;

import android.content.Context;

import com.obromex.ubi.tasks.BaseRequestTask;

/**
 * Tells the server that the session ends. The local logout is already done, so the reply is only
 * logged.
 */
public class LogoutTask extends BaseRequestTask {

    public LogoutTask(Context context) {
        super(context);
    }

    @Override
    protected void onUnauthorized() {
        System.out.println("Logout: session already closed");
    }

    @Override
    protected void onError(String err) {
        System.out.println("Logout failed: " + err);
    }
}
