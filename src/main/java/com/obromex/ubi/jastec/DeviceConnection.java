/*
 * Keeps one session per process. connect picks the dongle's address, makes a DongleManager and
 * starts a DongleReader thread for it; disconnect closes the shared link, interrupts the thread
 * and drops the manager's pending messages. The trip listener should be set before connect,
 * because each session's manager takes the listener that is current when the session starts.
 */
package com.obromex.ubi.jastec;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.UUID;

/**
 * The session with the OBD dongle (device type "obdble"): connects to the paired dongle whose
 * address is in "jastecAddress" and runs the dongle's protocol, telling the trip listener about
 * sensor updates and trip starts and stops.
 */
public class DeviceConnection
{

    /**
     * The serial port service the dongle offers.
     */
    static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static DeviceConnection instance;

    private final Context context;
    private final SharedPreferences prefs;
    private TripListener tripListener;
    private Thread reader;
    private DongleManager manager;

    private DeviceConnection(Context context)
    {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized DeviceConnection getInstance(Context context)
    {
        // The application context is kept, so the singleton never holds on to an activity it was
        // handed.
        if (instance == null)
            instance = new DeviceConnection(context.getApplicationContext());
        return instance;
    }

    public void setTripListener(TripListener tripListener)
    {
        this.tripListener = tripListener;
    }

    /**
     * Opens a session unless one is running. With no stored address, the first paired device that
     * offers the serial port service is taken as the dongle and its address stored.
     */
    public synchronized void connect()
    {
        // A live reader means a session is running, so a second call does nothing; once the reader
        // has ended, for example because the link failed, the next call starts over.
        if (reader != null && reader.isAlive())
            return;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter or with Bluetooth off, the call returns without reporting anything.
        if (adapter == null || !adapter.isEnabled())
            return;
        String address = prefs.getString("jastecAddress", "");
        if (TextUtils.isEmpty(address))
        {
            // getBondedDevices gives null when it cannot read the list.
            if (adapter.getBondedDevices() != null)
                for (BluetoothDevice device : adapter.getBondedDevices())
                    if (device.getUuids() != null && Arrays.asList(device.getUuids()).contains(new ParcelUuid(SERIAL_PORT)))
                    {
                        // Paired devices whose service list is unknown (null) are skipped, and the
                        // search stops at the first device that matches.
                        address = device.getAddress();
                        break;
                    }
            if (TextUtils.isEmpty(address))
                return;
            // commit writes at once, so later calls reuse this device without searching again.
            prefs.edit().putString("jastecAddress", address).commit();
        }
        // Each session gets a fresh manager, so no buffered bytes or stop-timer state carry over
        // from the last one.
        manager = new DongleManager(context, tripListener);
        reader = new Thread(new DongleReader(adapter.getRemoteDevice(address), manager), "Jastec");
        reader.start();
    }

    public synchronized void disconnect()
    {
        // The socket is closed first; that close is what ends the reader's read loop, because the
        // loop stops only when a read fails or reaches end of stream.
        BluetoothConnection.getInstance().reset();
        if (reader != null)
            reader.interrupt();
        // Cleared so that the next connect starts a new session without looking at the old thread.
        reader = null;
        // Frames not yet handled and a running stop timer go with the session.
        if (manager != null)
            manager.handler.removeCallbacksAndMessages(null);
    }
}
