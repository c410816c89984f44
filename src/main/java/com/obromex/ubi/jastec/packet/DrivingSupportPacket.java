/*
 * init sets an all-zero three-byte table. parse copies the frame data unboxed, keeping whatever
 * length arrived, and sets hasSupport from it.
 */
package com.obromex.ubi.jastec.packet;

/**
 * What the vehicle can report: byte 0 is the support table the dongle read (0 when the vehicle
 * gave none), byte 1 the driving-data bits and byte 2 the sensor-data bits.
 */
public class DrivingSupportPacket
{

    public boolean hasSupport;
    public byte supportBytes[];

    public void init()
    {
        hasSupport = false;
        supportBytes = new byte[3];
    }

    public void parse(Byte data[])
    {
        supportBytes = new byte[data.length];
        for (int i = 0; i < data.length; i++)
            supportBytes[i] = data[i];
        // A reply shorter than three bytes always counts as no support, whatever its first byte
        // is.
        hasSupport = supportBytes.length >= 3 && supportBytes[0] != 0;
    }
}
