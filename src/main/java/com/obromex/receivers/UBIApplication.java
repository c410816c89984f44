package com.obromex.receivers;

import android.content.Context;

import com.obromex.ubi.model.VehicleDatabase;

/**
 * Holds the database and application context in statics; both stay null until onCreate runs.
 */
public class UBIApplication extends android.support.multidex.MultiDexApplication {

    private static VehicleDatabase ubiService;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        ubiService  = VehicleDatabase.getInstance(this);
        appContext=getApplicationContext();
    }

    public static VehicleDatabase getUbiService(){
        return ubiService;
    }
    
    public static  Context getAppContext() { 
        return appContext;
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so the close here is not reached
        // on devices. The handle is null while nothing has opened the database.
        if (ubiService.getDatabase() != null) {
            ubiService.getDatabase().close();
        }
    }
}
