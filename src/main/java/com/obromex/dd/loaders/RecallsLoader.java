package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.RecallUpdates;
import com.obromex.dd.networking.response.CommandResponse;

/**
 * Loads recall updates for one vehicle in two modes and combines them in a CommandResponse.
 */
public class RecallsLoader extends SpiceRequest<CommandResponse> {

    private long vehicleId;


    @Override
    public CommandResponse loadDataFromNetwork() {
        return buildRecalls();
    }

    public RecallsLoader(long vehicleId) {
        super(CommandResponse.class);
        this.vehicleId = vehicleId;
    }

    public CommandResponse buildRecalls(){
        CommandResponse commandResponse = new CommandResponse();
        // The "current" request runs before "history"; these literals go to the service unchanged.
        commandResponse.setRecalls(new RecallUpdates(UBIApplication.getUbiService().getRecalls(vehicleId, "current"),
                UBIApplication.getUbiService().getRecalls(vehicleId, "history")));
        return commandResponse;
    }
}
