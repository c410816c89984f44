/*
 * Parses a VIN packet with a reused VinPacket and stores the result under the jastecVIN preference
 * using a synchronous commit. It always reports the packet as handled.
 */
package com.obromex.ubi.jastec;

import com.obromex.ubi.jastec.packet.VinPacket;

class VinHandler
    implements PacketHandler
{

    final DongleManager owner;
    private VinPacket vinPacket;

    public VinHandler(DongleManager manager)
    {
        super();
        owner = manager;
        vinPacket = new VinPacket();
    }

    @Override
    public boolean handle(Byte data[])
    {
        vinPacket.parse(data);
        DongleManager.prefs.edit().putString("jastecVIN", vinPacket.vin).commit();
        return true;
    }
}
