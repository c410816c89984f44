/*
 * Decides what to send after a protocol packet by checking whether the MEID stored from the dongle
 * (jastecMEID) equals the deviceMEID preference. On a match it saves the parsed protocol in the
 * manager and writes a support query. Otherwise it writes an identity request, a register request
 * and a register confirm.
 */
package com.obromex.ubi.jastec;

import com.obromex.ubi.jastec.packet.ProtocolPacket;

import java.io.IOException;

class ProtocolHandler
    implements PacketHandler
{

    final DongleManager owner;
    private ProtocolPacket protocolPacket;

    public ProtocolHandler(DongleManager manager)
    {
        super();
        owner = manager;
        protocolPacket = new ProtocolPacket();
    }

    @Override
    public boolean handle(Byte data[])
    {
        // Only continue with the protocol when the dongle's MEID matches the stored device MEID.
        if (DongleManager.prefs.getString("deviceMEID", "-").equals(DongleManager.prefs.getString("jastecMEID", "+")))
        {
            // The packet is parsed only on the matching branch, so owner.protocol keeps its
            // earlier value when the MEIDs differ.
            protocolPacket.parse(data);
            owner.protocol = protocolPacket.protocol;
            System.out.println("Protocol received: " + owner.protocol);
            byte supportQuery[] = owner.buildSupportQuery();
            try
            {
                BluetoothConnection.getInstance().write(supportQuery);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        } else
        {
            // The two defaults differ ("-" versus "+"), so a missing key on either side comes
            // here, just like a real mismatch. The identity request is built last but written
            // first.
            byte registerRequest[] = owner.buildRegisterRequest();
            byte registerConfirm[] = owner.buildRegisterConfirm();
            byte identityRequest[] = owner.buildIdentityRequest();
            try
            {
                BluetoothConnection.getInstance().write(identityRequest);
                BluetoothConnection.getInstance().write(registerRequest);
                BluetoothConnection.getInstance().write(registerConfirm);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
}
