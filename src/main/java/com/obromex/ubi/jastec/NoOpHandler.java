/*
 * Accepts any packet without reading it or touching the manager, and always reports it as handled.
 */
package com.obromex.ubi.jastec;

class NoOpHandler
    implements PacketHandler
{

    final DongleManager owner;

    NoOpHandler(DongleManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public boolean handle(Byte data[])
    {
        return true;
    }
}
