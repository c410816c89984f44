/*
 * parse unboxes the data and decodes it into vin with the platform's default charset.
 */
package com.obromex.ubi.jastec.packet;

/**
 * The vehicle's VIN as read by the dongle, sent as ASCII text.
 */
public class VinPacket
{

    public String vin;

    public void parse(Byte data[])
    {
        byte text[] = new byte[data.length];
        for (int i = 0; i < data.length; i++)
            text[i] = data[i];
        vin = new String(text);
    }
}
