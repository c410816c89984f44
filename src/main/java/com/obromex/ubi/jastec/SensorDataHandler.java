/*
 * Parses each sensor packet into the manager's shared sensorPacket and notifies the trip listener.
 * Speed and RPM then drive trip start and the stop timer, which StopTimerRunnable checks. Every
 * packet also broadcasts a log line and an ongoing-status message.
 */
package com.obromex.ubi.jastec;

import android.content.Intent;

class SensorDataHandler
    implements PacketHandler
{

    final DongleManager owner;

    SensorDataHandler(DongleManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public boolean handle(Byte data[])
    {
        owner.sensorPacket.parse(data);
        if (owner.tripListener != null)
            owner.tripListener.onSensorUpdate();
        System.out.println("Sensor braodcasting: ");
        System.out.println("protocol = " + owner.protocol);
        System.out.println("Speed = " + owner.sensorPacket.speed);
        System.out.println("RPM = " + owner.sensorPacket.rpm);
        System.out.println("Voltage = " + owner.sensorPacket.voltage);
        if (owner.sensorPacket.speed > 0.0F && owner.sensorPacket.rpm > 0.0F)
        {
            // Setting stopTimerStart to zero keeps a pending StopTimerRunnable from stopping the
            // trip. onTripStart fires on every packet with positive speed and positive RPM, not
            // just once.
            owner.stopTimerStart = 0L;
            if (owner.tripListener != null)
                owner.tripListener.onTripStart();
        } else
        if (owner.sensorPacket.speed == 0.0F)
            // Standing still: an unchanged RPM starts the stop timer, a changed one cancels it.
            if (owner.sensorPacket.rpm == owner.lastRpm)
                owner.startStopTimer();
            else
            {
                Intent intent = new Intent("com.obromex.log");
                intent.putExtra("message", "Stop timer canceled.");
                owner.context.sendBroadcast(intent);
                owner.cancelStopTimer();
            }
        // The log broadcasts go out for every packet, including ones with negative speed, which
        // match neither branch.
        Intent logIntent = new Intent("com.obromex.log");
        logIntent.putExtra("message", "Speed = " + owner.sensorPacket.speed + ", RPM = " + owner.sensorPacket.rpm + ", V = " + owner.sensorPacket.voltage);
        owner.context.sendBroadcast(logIntent);
        Intent ongoingIntent = new Intent("com.obromex.log.ongoing");
        ongoingIntent.putExtra("message", "Speed = " + owner.sensorPacket.speed + "\n" + "RPM = " + owner.sensorPacket.rpm);
        owner.context.sendBroadcast(ongoingIntent);
        // This must run after the comparison above. If lastRpm were updated earlier, rpm would
        // always equal it and the stop timer would start on every stationary packet.
        owner.lastRpm = owner.sensorPacket.rpm;
        return true;
    }
}
