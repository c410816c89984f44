/*
 * While an auth key is stored, runs an auth check and reschedules itself hourly on the service
 * handler; an empty key ends the cycle.
 */
package com.obromex.receivers;

import com.obromex.ubi.tasks.AuthCheckTask;

class AuthCheckRunnable implements Runnable {

    final LocationService service;

    AuthCheckRunnable(LocationService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        if(!service.prefs.getString("auth_key","").equals("")) {
            new AuthCheckTask(service).execute(new String[]{});
            service.authCheckHandler.postDelayed(this, 3600000L);
        }
    }
}
