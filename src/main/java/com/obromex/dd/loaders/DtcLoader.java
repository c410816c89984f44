package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.DiagnosticsTroubleCodes;
import com.obromex.dd.networking.model.HistoryMode;
import com.obromex.dd.networking.response.ConfigResponse;

/**
 * Loads current and historical diagnostics for one vehicle and wraps both in a single
 * ConfigResponse. The class token passed to super must match the generic type.
 */
public class DtcLoader extends SpiceRequest<ConfigResponse>{

    private long vehicleId;

    @Override
    public ConfigResponse loadDataFromNetwork() {
        return buildDtcs();
    }

    public DtcLoader(long vehicleId) {
        super(ConfigResponse.class);
        this.vehicleId = vehicleId;
    }

    public ConfigResponse buildDtcs(){
        ConfigResponse configResponse = new ConfigResponse();
        // Current is fetched before history; if either fetch throws, no response is built.
        configResponse.setTroubleCodes(new DiagnosticsTroubleCodes
                (UBIApplication.getUbiService().getDtcs(vehicleId,HistoryMode.CURRENT),
                        UBIApplication.getUbiService().getDtcs(vehicleId,HistoryMode.HISTORY)));
        return configResponse;
    }
}
