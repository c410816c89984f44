/*
 * parse unboxes the data and decodes it into meid with the platform's default charset.
 */
package com.obromex.ubi.jastec.packet;

/**
 * The dongle's MEID, sent as ASCII text.
 */
public class MeidPacket
{

    public String meid;

    public void parse(Byte data[])
    {
        byte text[] = new byte[data.length];
        for (int i = 0; i < data.length; i++)
            text[i] = data[i];
        meid = new String(text);
    }
}
