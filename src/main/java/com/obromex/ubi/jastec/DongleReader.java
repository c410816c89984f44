/*
 * Connects an RFCOMM socket to the device's serial port service and registers it with
 * BluetoothConnection so that handler writes can reach the dongle. It then reads up to 256 bytes
 * at a time and posts a copy of each chunk as a message to the manager's handler. The thread ends
 * when a read returns -1 or throws.
 */
package com.obromex.ubi.jastec;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Runs one session on its own thread: opens the serial link to the dongle and sends what it reads
 * to the session's DongleManager, until the link fails or is closed.
 */
class DongleReader
    implements Runnable
{

    final BluetoothDevice device;
    final DongleManager manager;

    DongleReader(BluetoothDevice device, DongleManager manager)
    {
        this.device = device;
        this.manager = manager;
    }

    @Override
    public void run()
    {
        BluetoothSocket socket;
        try
        {
            // If the socket cannot be created, the thread just ends; DeviceConnection then sees a
            // dead reader and its next connect tries again.
            socket = device.createRfcommSocketToServiceRecord(DeviceConnection.SERIAL_PORT);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }
        try
        {
            // connect blocks this thread until the link is up or fails with an IOException.
            socket.connect();
            BluetoothConnection.getInstance().open(socket);
            InputStream input = socket.getInputStream();
            byte bytes[] = new byte[256];
            int count;
            while ((count = input.read(bytes)) != -1)
                manager.handler.obtainMessage(0, Arrays.copyOf(bytes, count)).sendToTarget();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Only this session's socket is closed: a later session may already have opened another.
        try
        {
            // This close runs after both a normal end and a failure.
            socket.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
