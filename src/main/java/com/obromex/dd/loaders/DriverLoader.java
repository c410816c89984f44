package com.obromex.dd.loaders;

import com.b.a.a.e.k;
import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.model.TextRecord;

/**
 * Loads the driver record straight from the service, without wrapping it.
 */
public class DriverLoader extends k<TextRecord> {

    @Override
    public TextRecord b() {
        return fetchDriverInfo();
    }

    public DriverLoader() {
        super(TextRecord.class);
    }

    public TextRecord fetchDriverInfo(){
        return UBIApplication.getUbiService().fetchDriverInfo();
    }
}
