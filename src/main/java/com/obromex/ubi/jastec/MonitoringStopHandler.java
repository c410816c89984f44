/*
 * Handles a monitoring-stop packet by logging it only. The packet bytes are ignored and it always
 * returns true.
 */
package com.obromex.ubi.jastec;

import android.util.Log;

class MonitoringStopHandler
    implements PacketHandler
{

    final DongleManager owner;

    MonitoringStopHandler(DongleManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public boolean handle(Byte data[])
    {
        Log.e("Jastec", "OnMonitoringStop");
        return true;
    }
}
