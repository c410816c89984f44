/*
 * Detects a nearby iBeacon by repeating BLE scan windows on a handler. A start task scans for 2.5
 * s, and a cycle task then stops the scan, reports the window's result and schedules the next
 * window 5 s later. The adapter callback parses each advertisement, checks the manufacturer prefix
 * and the optional device filter, and sets inRange when the estimated distance is at most 4. One
 * missed window is tolerated; a second consecutive miss reports the beacon lost.
 */
package com.obromex.receivers;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BeaconScanner implements BluetoothAdapter.LeScanCallback {

    /**
     * Manufacturer data (AD type 0xFF) must begin with these four bytes before a packet is
     * considered.
     */
    private static final byte[] ibeaconPrefix = new byte[]{
            0x4C, 0x00, 0x02, 0x15
    };

    private BluetoothAdapter bluetoothAdapter;
    private final int scanMode;

    Runnable startScanTask;
    Runnable stopScanTask;
    Handler handler;

    private boolean scanning;
    boolean stopped;

    private BeaconScanListener listener;
    private String deviceFilter;

    /**
     * Written by the scan callback and read by the cycle task on the handler thread, hence
     * volatile; startScan clears it at the start of each window.
     */
    volatile boolean inRange;
    /**
     * Counts consecutive missed windows; reportLost sets it to 2, so while the beacon stays away
     * every further miss reports lost again.
     */
    int missCount;

    public BeaconScanner(Context context) {
        scanMode = 1;

        startScanTask = new ScanStartRunnable(this);
        stopScanTask = new ScanCycleRunnable(this);

        // Bound to the looper of the thread running the constructor; both cycle tasks run there.
        handler = new Handler();

        scanning = false;
        stopped = true;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        missCount = 0;

    }

    public void setListener(BeaconScanListener listener) {
        this.listener = listener;
    }

    public void setDeviceFilter(String deviceFilter) {
        this.deviceFilter = deviceFilter;
    }

    public void start() {
        if (stopped) {
            stopped = false;
            // Clears any pending cycle tasks so a fresh window starts at once with no leftover
            // timers.
            handler.removeCallbacksAndMessages(null);
            handler.post(startScanTask);
        }
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            handler.removeCallbacksAndMessages(null);
            stopScan();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        // Parse advertising packet
        SparseArray<byte[]> fields = parseAdvertisement(scanRecord);

        // Get advertising manufacturer data (0xFF)
        byte[] data = fields.get(0xFF);

        // Check it's an iBeacon
        if (data == null || data.length < 25 || !startsWith(data, ibeaconPrefix)) {
            return;
        }

        // Get device identifier from the service data (0x16) if set
        String name = "";
        byte[] service = fields.get(0x16);
        if (service != null && service.length >= 2) {
            // Takes bytes 2 to 5 of the service data as a four-character identifier for comparison
            // with deviceFilter.
            name = new String(Arrays.copyOfRange(service, 2, 6));
        }

        // Compare device identifier
        if (!TextUtils.isEmpty(deviceFilter)) {
            if (!deviceFilter.equals(name)) {
                return;
            }
        }

        // Get TX power and calculate distance
        int txPower = data[24];
        double distance = estimateDistance(txPower, rssi);
        if (distance <= 4) {
            inRange = true;
            // Ending the scan early reports nothing; the pending cycle task still runs and sees
            // inRange true.
            stopScan();
        }
    }

    final synchronized void startScan() {
        inRange = false;
        // With no adapter or Bluetooth off, no scan starts and inRange stays false, so the window
        // counts as a miss.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && !scanning) {
            scanning = true;
            bluetoothAdapter.startLeScan(this);
        }
    }

    final synchronized void stopScan() {
        if (scanning) {
            scanning = false;
            bluetoothAdapter.stopLeScan(this);
        }
    }

    final void reportFound() {
        missCount = 0;
        if (listener != null) {
            listener.onBeaconFound();
        }
    }

    final void reportLost() {
        missCount = 2;
        if (listener != null) {
            listener.onBeaconLost();
        }
    }

    /**
     * Splits a raw advertisement into AD structures keyed by type. Each structure is a length
     * byte, a type byte and length-1 data bytes, so 02 01 06 maps type 1 to {06}. Parsing stops at
     * a zero length, a structure running past the end, or type 0; a repeated type keeps the last
     * one.
     */
    private static SparseArray<byte[]> parseAdvertisement(byte[] data) {
        SparseArray<byte[]> map = new SparseArray<byte[]>();
        int length = data.length;
        int offset = 0;
        while (offset < length) {
            int len = toUnsigned(data[offset++]);
            if (len == 0 || offset + len > length) {
                break;
            }
            int type = toUnsigned(data[offset++]);
            if (type == 0) {
                break;
            }
            map.put(type, Arrays.copyOfRange(data, offset, offset + len - 1));
            offset += len - 1;
        }
        return map;
    }

    private static int toUnsigned(byte value) {
        return value & 0xFF;
    }

    /**
     * Compares only the first prefix.length bytes of data, copying them when data is longer.
     */
    private static boolean startsWith(byte[] data, byte[] prefix) {
        if (data.length < prefix.length) {
            return false;
        }

        byte[] dataPrefix;
        if (data.length != prefix.length) {
            dataPrefix = Arrays.copyOf(data, prefix.length);
        } else {
            dataPrefix = data;
        }
        return Arrays.equals(dataPrefix, prefix);
    }

    /**
     * Turns the rssi-to-txPower ratio into a distance with a power curve. rssi -59 and txPower -59
     * give ratio 1.0 and 0.89976 + 0.111 ≈ 1.01, while rssi -50 gives ratio about 0.847 and
     * 0.847^10 ≈ 0.19. A zero rssi returns -1.
     */
    private static double estimateDistance(int txPower, double rssi) {
        if (rssi == 0) {
            return -1.0;
        }
        double ratio = rssi * 1.0 / txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        } else {
            return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
        }
    }

}
