/*
 * Handles a device-name packet by logging it and resetting the shared BluetoothConnection
 * singleton. It ignores the packet bytes and always returns true.
 */
package com.obromex.ubi.jastec;

import android.util.Log;

class DeviceNameHandler
    implements PacketHandler
{

    final DongleManager owner;

    DeviceNameHandler(DongleManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public boolean handle(Byte data[])
    {
        Log.e("Jastec", "OnBluetoothDeviceName");
        BluetoothConnection.getInstance().reset();
        return true;
    }
}
