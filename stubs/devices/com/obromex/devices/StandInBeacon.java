// Stand-in for the iBeacon of device type "ibeacon" (a device that cannot be had here); used by tests only.
package com.obromex.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Stands in for the iBeacon of device type "ibeacon": while switched on it advertises every 100 ms
 * (on the main looper, so Robolectric's clock paces it) to every LE scan the phone runs, at the given
 * signal strength. Advertisement: flags; iBeacon manufacturer data (4C 00 02 15, proximity UUID,
 * major, minor, power at 1 m: -59 dBm); service data (0x16) with a 16-bit UUID and the beacon's id.
 */
public class StandInBeacon implements Runnable {

    private static final byte[] PROXIMITY_UUID = {(byte) 0xF7, (byte) 0x82, 0x6D, (byte) 0xA6, 0x4F, (byte) 0xA2, 0x4E,
            (byte) 0x98, (byte) 0x80, 0x24, (byte) 0xBC, 0x5B, 0x71, (byte) 0xE0, (byte) 0x89, 0x3E};

    private final String id;
    private final int rssi;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:BE:84:10:41:04");

    public StandInBeacon(String id, int rssi) {
        this.id = id;
        this.rssi = rssi;
    }

    public void switchOn() {
        handler.post(this);
    }

    public void switchOff() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Only scans started with the older BluetoothAdapter LE scan callbacks get these reports,
        // always with the same fixed rssi; a real beacon is also seen by BluetoothLeScanner scans,
        // which this never serves.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, rssi, advertisement());
        }
        handler.postDelayed(this, 100);
    }

    private byte[] advertisement() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.writeBytes(new byte[] {2, 0x01, 0x06});
        record.writeBytes(new byte[] {0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
        record.writeBytes(PROXIMITY_UUID);
        record.writeBytes(new byte[] {0x00, 0x68, 0x00, 0x01, (byte) -59});
        record.writeBytes(new byte[] {(byte) (3 + id.length()), 0x16, (byte) 0xAA, (byte) 0xFE});
        record.writeBytes(id.getBytes());
        return record.toByteArray();
    }
}
