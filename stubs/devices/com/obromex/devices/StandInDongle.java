// Stand-in for the OBD Bluetooth dongle of device type "obdble" (a device that cannot be had here); used by tests only.
package com.obromex.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.UUID;

/**
 * Stands in for the OBD Bluetooth dongle of device type "obdble": a device paired with the phone that
 * offers the serial port service, playing the dongle's side of the link over the streams of
 * Robolectric's BluetoothSocket shadow. Frames both ways: A0, command, sub-command, data length (2
 * bytes, high first), data, XOR of the bytes before. Once the app connects it asks for the PIN; after
 * PIN "0000" it answers an identity request with its MEID, VIN and protocol, a support query with its
 * support table, and after monitoring start and the sensor request it sends its script's readings
 * (speed km/h, rpm, volts as 4-byte floats), one every interval ms, then monitoring stop.
 */
public class StandInDongle implements Runnable {

    public static final String ADDRESS = "00:11:22:AA:BB:CC";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final String meid;
    private final String vin;
    private final long interval;
    private final float[][] script;
    private BluetoothSocket socket;
    private Thread thread;
    private OutputStream toPhone;
    private boolean paired;

    public StandInDongle(String meid, String vin, long interval, float[]... script) {
        this.meid = meid;
        this.vin = vin;
        this.interval = interval;
        this.script = script;
    }

    /** Pairs the dongle with the phone (Bluetooth on) and switches it on. */
    public void plugIn() throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setUuids(new ParcelUuid[] {new ParcelUuid(SERIAL_PORT)});
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // Robolectric hands every RFCOMM connection the same socket, so this is the app's one.
        socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        thread = new Thread(this, "stand-in dongle");
        thread.setDaemon(true);
        thread.start();
    }

    public void unplug() {
        thread.interrupt();
    }

    /** Whether the phone holds the link open. */
    public boolean linked() {
        return socket.isConnected();
    }

    @Override
    public void run() {
        try {
            while (!socket.isConnected()) {
                Thread.sleep(20);
            }
            toPhone = shadowOf(socket).getInputStreamFeeder();
            DataInputStream fromPhone = new DataInputStream(shadowOf(socket).getOutputStreamSink());
            send(0x70, 0x50, new byte[0]);
            while (true) {
                if (fromPhone.readUnsignedByte() != 0xA0) {
                    continue;
                }
                int command = fromPhone.readUnsignedByte();
                int subCommand = fromPhone.readUnsignedByte();
                byte[] data = new byte[fromPhone.readUnsignedShort()];
                fromPhone.readFully(data);
                fromPhone.readUnsignedByte();
                answer(command << 8 | subCommand, data);
            }
        } catch (IOException | InterruptedException e) {
            // unplugged, or the phone went away
        }
    }

    private void answer(int request, byte[] data) throws IOException, InterruptedException {
        switch (request) {
            case 0x7050: // PIN
                paired = new String(data).equals("0000");
                break;
            case 0x7149: // identity request
                if (paired) {
                    send(0x71, 0x4D, meid.getBytes());
                    send(0x71, 0x56, vin.getBytes());
                    send(0x73, 0x50, new byte[] {6});
                }
                break;
            case 0x7451: // support query: support table 1, every driving and sensor item
                send(0x74, 0x53, new byte[] {1, (byte) 0xFF, (byte) 0xFF});
                break;
            case 0x7651: // sensor request, after monitoring start
                for (float[] reading : script) {
                    send(0x76, 0x44, ByteBuffer.allocate(12).putFloat(reading[0]).putFloat(reading[1]).putFloat(reading[2]).array());
                    Thread.sleep(interval);
                }
                send(0x75, 0x00, new byte[0]);
                break;
            default:
                break;
        }
    }

    private void send(int command, int subCommand, byte[] data) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0xA0);
        frame.write(command);
        frame.write(subCommand);
        frame.write(data.length >> 8);
        frame.write(data.length);
        frame.write(data);
        int check = 0;
        for (byte b : frame.toByteArray()) {
            check ^= b;
        }
        frame.write(check);
        toPhone.write(frame.toByteArray());
        toPhone.flush();
    }
}
