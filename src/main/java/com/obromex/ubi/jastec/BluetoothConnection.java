/*
 * Holds one process-wide socket and its output stream. DongleReader opens it once the socket
 * connects, packet handlers send frames through write, and DeviceConnection.disconnect clears it
 * with reset. Every method locks the single instance, so a write never interleaves with an open or
 * a reset.
 */
package com.obromex.ubi.jastec;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The open serial link to the dongle that the packet handlers write their answers to.
 */
class BluetoothConnection
{

    private static BluetoothConnection instance;

    private BluetoothSocket socket;
    private OutputStream output;

    static synchronized BluetoothConnection getInstance()
    {
        if (instance == null)
            instance = new BluetoothConnection();
        return instance;
    }

    /**
     * The output stream is fetched before either field is assigned, so if getOutputStream throws,
     * both fields are left unchanged.
     */
    synchronized void open(BluetoothSocket socket)
        throws IOException
    {
        output = socket.getOutputStream();
        this.socket = socket;
    }

    synchronized void write(byte frame[])
        throws IOException
    {
        // Before open or after reset, a write fails with this IOException instead of reaching a
        // closed or missing stream.
        if (output == null)
            throw new IOException("Dongle not connected");
        output.write(frame);
        output.flush();
    }

    /**
     * Closes the link; the next DeviceConnection.connect opens a new one.
     */
    synchronized void reset()
    {
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        socket = null;
        output = null;
    }
}
