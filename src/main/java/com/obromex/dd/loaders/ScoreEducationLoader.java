/*
 * A parameterless RoboSpice request that makes one service call per execution. The TextRecord
 * class passed to super is the declared result type, and any service exception fails the request.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.model.TextRecord;

/**
 * Loads the driver record straight from the service, without wrapping it.
 */
public class ScoreEducationLoader extends SpiceRequest<TextRecord> {

    @Override
    public TextRecord loadDataFromNetwork() {
        return fetchDriverInfo();
    }

    public ScoreEducationLoader() {
        super(TextRecord.class);
    }

    public TextRecord fetchDriverInfo(){
        return UBIApplication.getUbiService().getScoreEducation();
    }
}
