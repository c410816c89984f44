/*
 * Clears two static caches and then runs the real application start-up, so each Robolectric test
 * starts with a fresh database singleton and a fresh file-provider folder cache.
 */
package com.obromex.receivers;

import android.support.v4.content.FileProvider;

import com.obromex.ubi.model.VehicleDatabase;

import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application under Robolectric (robolectric.properties). Each test gets a new application and
 * data folder within one JVM, so the statics that a phone's process starts without (the database
 * singleton, the file provider's cached folders) are dropped before the app uses them again.
 */
public class TestUBIApplication extends UBIApplication {

    @Override
    public void onCreate() {
        // Cleared before super.onCreate(), so the next getInstance builds a database in this
        // test's data folder.
        ReflectionHelpers.setStaticField(VehicleDatabase.class, "instance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        super.onCreate();
    }
}
