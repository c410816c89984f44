/*
 * Parses a driving-support reply into one DrivingSupportPacket that is reused, so each parse
 * overwrites the last result. When the vehicle reports support, the third support byte updates
 * both the manager's drivingSupport and sensorSupport. Three commands are then written in order:
 * the support selection, a monitoring start and a sensor request.
 */
package com.obromex.ubi.jastec;

import com.obromex.ubi.jastec.packet.DrivingSupportPacket;

import java.io.IOException;

class DrivingSupportHandler
    implements PacketHandler
{

    final DongleManager owner;
    private DrivingSupportPacket supportPacket;

    public DrivingSupportHandler(DongleManager manager)
    {
        super();
        owner = manager;
        supportPacket = new DrivingSupportPacket();
        supportPacket.init();
    }

    @Override
    public boolean handle(Byte data[])
    {
        supportPacket.parse(data);
        System.out.println("mDrivingSupportWhole, hasSupport = " + supportPacket.hasSupport);
        if (supportPacket.hasSupport)
        {
            // Both support sets read the same byte, supportBytes[2].
            owner.drivingSupport.update(supportPacket.supportBytes[2]);
            owner.sensorSupport.update(supportPacket.supportBytes[2]);
            byte selection[] = DongleManager.buildSupportSelection(owner, supportPacket);
            byte monitoringStart[] = owner.buildMonitoringStart();
            byte sensorRequest[] = owner.buildSensorRequest();
            try
            {
                // If a write fails, the remaining writes are skipped and the exception is only
                // printed; the packet is still reported as handled.
                BluetoothConnection.getInstance().write(selection);
                BluetoothConnection.getInstance().write(monitoringStart);
                BluetoothConnection.getInstance().write(sensorRequest);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }
}
