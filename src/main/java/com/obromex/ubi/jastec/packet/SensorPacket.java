/*
 * parse copies the data into a ByteBuffer, whose default big-endian order reads the three floats
 * in turn. Fewer than 12 bytes throws BufferUnderflowException, and any bytes past the twelfth are
 * ignored.
 */
package com.obromex.ubi.jastec.packet;

import java.nio.ByteBuffer;

/**
 * One reading of the sensor stream: speed (km/h), engine rpm and battery voltage, each a 4-byte
 * float, high byte first.
 */
public class SensorPacket
{

    public float speed;
    public float rpm;
    public float voltage;

    public void parse(Byte data[])
    {
        byte values[] = new byte[data.length];
        for (int i = 0; i < data.length; i++)
            values[i] = data[i];
        ByteBuffer buffer = ByteBuffer.wrap(values);
        speed = buffer.getFloat();
        rpm = buffer.getFloat();
        voltage = buffer.getFloat();
    }
}
