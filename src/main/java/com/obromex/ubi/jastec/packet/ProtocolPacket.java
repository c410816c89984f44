/*
 * parse reads only the first data byte, masked so that values of 0x80 and above stay positive.
 */
package com.obromex.ubi.jastec.packet;

/**
 * The OBD protocol the dongle found on the vehicle, one unsigned byte.
 */
public class ProtocolPacket
{

    public int protocol;

    public void parse(Byte data[])
    {
        protocol = data[0] & 0xFF;
    }
}
