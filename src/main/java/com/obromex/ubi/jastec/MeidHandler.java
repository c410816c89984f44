/*
 * Parses an MEID packet and stores the MEID string under the shared preference key jastecMEID,
 * using a synchronous commit. ProtocolHandler later compares that value with deviceMEID.
 */
package com.obromex.ubi.jastec;

import com.obromex.ubi.jastec.packet.MeidPacket;

class MeidHandler
    implements PacketHandler
{

    final DongleManager owner;
    private MeidPacket meidPacket;

    public MeidHandler(DongleManager manager)
    {
        super();
        owner = manager;
        meidPacket = new MeidPacket();
    }

    @Override
    public boolean handle(Byte data[])
    {
        meidPacket.parse(data);
        System.out.println("MEID : " + meidPacket.meid);
        DongleManager.prefs.edit().putString("jastecMEID", meidPacket.meid).commit();
        return true;
    }
}
