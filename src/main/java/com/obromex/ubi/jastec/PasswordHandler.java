/*
 * Handles a password packet the same way as a device-name packet: it logs, resets the shared
 * BluetoothConnection and returns true.
 */
package com.obromex.ubi.jastec;

import android.util.Log;

class PasswordHandler
    implements PacketHandler
{

    final DongleManager owner;

    PasswordHandler(DongleManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public boolean handle(Byte data[])
    {
        Log.e("Jastec", "OnBluetoothPassword");
        BluetoothConnection.getInstance().reset();
        return true;
    }
}
