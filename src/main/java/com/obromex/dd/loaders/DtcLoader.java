/*
 * Fetches one vehicle's trouble codes twice, once per HistoryMode, and hands both lists to a
 * DiagnosticsTroubleCodes stored in a fresh DtcResponse. Both service calls run one after the
 * other inside loadDataFromNetwork, so the request lasts about as long as both calls together.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.DiagnosticsTroubleCodes;
import com.obromex.dd.networking.model.HistoryMode;
import com.obromex.dd.networking.response.DtcResponse;

/**
 * Loads current and historical diagnostics for one vehicle and wraps both in a single
 * DtcResponse. The class token passed to super must match the generic type.
 */
public class DtcLoader extends SpiceRequest<DtcResponse>{

    /**
     * Set once in the constructor and read by both service calls, so the two lists always belong
     * to the same vehicle.
     */
    private long vehicleId;

    @Override
    public DtcResponse loadDataFromNetwork() {
        return buildDtcs();
    }

    public DtcLoader(long vehicleId) {
        super(DtcResponse.class);
        this.vehicleId = vehicleId;
    }

    public DtcResponse buildDtcs(){
        DtcResponse dtcResponse = new DtcResponse();
        // Current is fetched before history; if either fetch throws, no response is built.
        dtcResponse.setTroubleCodes(new DiagnosticsTroubleCodes
                (UBIApplication.getUbiService().getDtcs(vehicleId,HistoryMode.CURRENT),
                        UBIApplication.getUbiService().getDtcs(vehicleId,HistoryMode.HISTORY)));
        return dtcResponse;
    }
}
