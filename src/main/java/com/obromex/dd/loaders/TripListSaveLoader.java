package com.obromex.dd.loaders;

import com.b.a.a.e.k;
import com.obromex.receivers.UBIApplication;

import java.util.ArrayList;

public class TripListSaveLoader extends k<String> {

    private ArrayList trips;
    private long vehicleId;

    @Override
    public String b() {
        return saveTripList();
    }

    public TripListSaveLoader(long vehicleId, ArrayList trips) {
        super(String.class);
        this.trips = trips;
        this.vehicleId = vehicleId;
    }

    /**
     * The result is "success" whenever saveTripList returns without throwing. A thrown exception
     * propagates.
     */
    public String saveTripList(){
        UBIApplication.getUbiService().saveTripList(vehicleId,trips);
        return "success";
    }
}
