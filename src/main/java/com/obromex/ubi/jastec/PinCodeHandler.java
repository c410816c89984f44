/*
 * Answers a PIN-code packet by building a pairing PIN command with the shared CommandBuilder
 * singleton. It then writes that command, followed by the manager's pairing request, pairing
 * confirm and identity request, in that order.
 */
package com.obromex.ubi.jastec;

import android.util.Log;

import java.io.IOException;

class PinCodeHandler
    implements PacketHandler
{

    final DongleManager owner;

    PinCodeHandler(DongleManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public boolean handle(Byte data[])
    {
        Log.e("Jastec", "OnBluetoothPinCode");
        // A length of 4 matches the four bytes of the "0000" PIN that is set as data below.
        CommandBuilder.getInstance().setLength((short)4);
        CommandBuilder.getInstance().setStart(CommandBuilder.START);
        CommandBuilder.getInstance().setCommand(DongleManager.PAIRING);
        CommandBuilder.getInstance().setSubCommand(DongleManager.PIN_CODE);
        byte pin[] = "0000".getBytes();
        CommandBuilder.getInstance().setData(pin);
        byte pinCommand[] = CommandBuilder.getInstance().build();
        byte pairingRequest[] = owner.buildPairingRequest();
        byte pairingConfirm[] = owner.buildPairingConfirm();
        byte identityRequest[] = owner.buildIdentityRequest();
        try
        {
            // If one write fails, the rest of the sequence is skipped and the exception is only
            // printed; the method still returns true.
            BluetoothConnection.getInstance().write(pinCommand);
            BluetoothConnection.getInstance().write(pairingRequest);
            BluetoothConnection.getInstance().write(pairingConfirm);
            BluetoothConnection.getInstance().write(identityRequest);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return true;
    }
}
