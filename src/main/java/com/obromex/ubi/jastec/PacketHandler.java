/*
 * Implementations get only a frame's data bytes, boxed, with the header and check byte removed.
 */
package com.obromex.ubi.jastec;

/**
 * Takes the data of one frame from the dongle; DongleManager picks the handler by the frame's
 * command and sub-command.
 */
interface PacketHandler
{

    public abstract boolean handle(Byte data[]);
}
