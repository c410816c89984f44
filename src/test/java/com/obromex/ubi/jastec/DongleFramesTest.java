/*
 * Tests DongleManager's side of the dongle link over a Robolectric Bluetooth socket. openLink
 * connects the socket and hands it to BluetoothConnection's single instance. It keeps the socket's
 * output sink to read what the manager writes and records trip starts and stops. Each test feeds
 * receive() hand-built frames and then checks the shared preferences, the manager's fields or the
 * bytes sent back. frame() and concat() build that input, and sent() drains the sink, so each call
 * returns only what was written since the previous one.
 */
package com.obromex.ubi.jastec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.PipedInputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dongle protocol's rules: how frames are cut from the link, and what each answer sends back. */
@RunWith(RobolectricTestRunner.class)
public class DongleFramesTest {

    private final List<String> trip = new ArrayList<>();
    private SharedPreferences prefs;
    private DongleManager manager;
    private PipedInputStream sent;

    @Before
    public void openLink() throws IOException {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC")
                .createRfcommSocketToServiceRecord(DeviceConnection.SERIAL_PORT);
        socket.connect();
        BluetoothConnection.getInstance().open(socket);
        sent = shadowOf(socket).getOutputStreamSink();
        manager = new DongleManager(RuntimeEnvironment.getApplication(), new TripListener() {
            @Override
            public void onTripStop() {
                trip.add("stop");
            }

            @Override
            public void onTripStart() {
                trip.add("start");
            }

            @Override
            public void onSensorUpdate() {
            }
        });
    }

    @Test
    public void framesAreCutFromAnyPiecesAndDamagedOrUnknownOnesAreSkipped() {
        byte[] meid = frame(0x71, 0x4D, "357805023984942".getBytes());
        byte[] damaged = frame(0x71, 0x56, "WRONGVIN000000000".getBytes());
        // Byte 8 lies in the VIN's data, which starts at byte 5; flipping its low bit breaks the
        // frame's checksum.
        damaged[8] ^= 1;
        // Two junk bytes come before the first frame, and the 0x7E frame is one the manager does
        // not act on; neither may block the frames after them.
        byte[] bytes = concat(new byte[] {0x13, 0x37}, meid, damaged, frame(0x7E, 0x01, new byte[] {1, 2}),
                frame(0x71, 0x56, "MK2NCXTARMJ000103".getBytes()));

        // The first 9 bytes are the 2 junk bytes plus 7 of the 21-byte MEID frame (15 data bytes
        // plus 6), so nothing can be stored yet.
        manager.receive(Arrays.copyOfRange(bytes, 0, 9));
        assertEquals("", prefs.getString("jastecMEID", ""));
        // This piece completes the MEID and carries the damaged frame, which must not store its
        // VIN, the 0x7E frame and all but 3 bytes of the good VIN frame.
        manager.receive(Arrays.copyOfRange(bytes, 9, bytes.length - 3));
        assertEquals("357805023984942", prefs.getString("jastecMEID", ""));
        assertEquals("", prefs.getString("jastecVIN", ""));
        // The last 3 bytes complete the good VIN frame, and only then is it stored.
        manager.receive(Arrays.copyOfRange(bytes, bytes.length - 3, bytes.length));
        assertEquals("MK2NCXTARMJ000103", prefs.getString("jastecVIN", ""));
    }

    @Test
    public void thePinRequestIsAnsweredWithPinPairingAndIdentityRequest() throws IOException {
        manager.receive(frame(0x70, 0x50, new byte[0]));

        // The PIN reply is written out byte by byte: length 4, four ASCII zeros (0x30), and check
        // 0x84, since A0^70^50^00^04 gives 0x84 and the four 0x30 cancel out.
        assertArrayEquals(concat(new byte[] {(byte) 0xA0, 0x70, 0x50, 0x00, 0x04, 0x30, 0x30, 0x30, 0x30, (byte) 0x84},
                frame(0x70, 0x41, new byte[0]), frame(0x70, 0x43, new byte[0]), frame(0x71, 0x49, new byte[0])), sent());
    }

    @Test
    public void theProtocolGoesOnOnlyForTheServersMeid() throws IOException {
        // The manager's MEID matches the server's "deviceMEID" here, so the protocol byte 6 is
        // kept and only 0x74 0x51 is sent.
        prefs.edit().putString("deviceMEID", "357805023984942").putString("jastecMEID", "357805023984942").commit();
        manager.receive(frame(0x73, 0x50, new byte[] {6}));
        assertEquals(6, manager.protocol);
        assertArrayEquals(frame(0x74, 0x51, new byte[0]), sent());

        // another dongle is asked for its identity again and to register
        prefs.edit().putString("jastecMEID", "111111111111111").commit();
        manager.receive(frame(0x73, 0x50, new byte[] {6}));
        assertArrayEquals(concat(frame(0x71, 0x49, new byte[0]), frame(0x72, 0x52, new byte[0]), frame(0x72, 0x43, new byte[0])), sent());
    }

    @Test
    public void supportSelectsTheDrivingAndSensorItemsThenMonitoringStarts() throws IOException {
        // The support data is table 1 with driving items 0x03 and sensor items 0x01; the manager
        // keeps only 0x01 of each and sends it back before the next two frames.
        manager.receive(frame(0x74, 0x53, new byte[] {1, 0x03, 0x01}));

        assertEquals(0x01, manager.drivingSupport.supported);
        assertEquals(0x01, manager.sensorSupport.supported);
        assertArrayEquals(concat(frame(0x74, 0x73, new byte[] {1, 0x01, 0x01}), frame(0x75, 0x01, new byte[0]),
                frame(0x76, 0x51, new byte[0])), sent());

        // a vehicle that gave no support table starts nothing
        manager.receive(frame(0x74, 0x53, new byte[] {0, 0x03, 0x01}));
        // Table 0 means no support table, so nothing is written and sent() is empty.
        assertEquals(0, sent().length);
    }

    @Test
    public void drivingAgainCancelsTheStopTimer() {
        // One receive call with three sensor frames, first 30 km/h at 2000 rpm then two standstill
        // readings, gives exactly one trip start.
        manager.receive(concat(sensor(30, 2000), sensor(0, 0), sensor(0, 0)));
        assertEquals(List.of("start"), trip);

        manager.receive(sensor(20, 1500));
        // Advancing the main looper 6 s lets any stop timer posted there run; the driving reading
        // must have cancelled it, so no "stop" appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(List.of("start", "start"), trip);
        assertEquals(0, manager.stopTimerStart);
    }

    private byte[] sent() throws IOException {
        // available() counts the bytes written to the pipe and not yet read, so the array holds
        // exactly the new output.
        byte[] bytes = new byte[sent.available()];
        sent.read(bytes);
        return bytes;
    }

    private static byte[] sensor(float speed, float rpm) {
        // The three readings are 4-byte floats in ByteBuffer's default big-endian order, with the
        // voltage fixed at 12.5.
        return frame(0x76, 0x44, ByteBuffer.allocate(12).putFloat(speed).putFloat(rpm).putFloat(12.5f).array());
    }

    private static byte[] frame(int command, int subCommand, byte[] data) {
        // The frame is the data plus 6 bytes: A0, command, sub-command, a zero byte, a one-byte
        // length and the check, so the data must stay under 256 bytes.
        byte[] frame = new byte[data.length + 6];
        frame[0] = (byte) 0xA0;
        frame[1] = (byte) command;
        frame[2] = (byte) subCommand;
        frame[4] = (byte) data.length;
        System.arraycopy(data, 0, frame, 5, data.length);
        for (int i = 0; i < frame.length - 1; i++) {
            // The last byte starts at zero and collects the XOR of every byte before it.
            frame[frame.length - 1] ^= frame[i];
        }
        return frame;
    }

    private static byte[] concat(byte[]... parts) {
        ByteBuffer all = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
        for (byte[] part : parts) {
            all.put(part);
        }
        return all.array();
    }
}
