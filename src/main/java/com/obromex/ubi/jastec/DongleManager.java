/*
 * DongleReader posts each chunk it reads to handler. receive appends the chunk to buffer, finds
 * each whole frame with a valid check byte, and calls the handler registered under the key of its
 * command and sub-command. The handlers hold this manager and read or write its package-visible
 * fields (protocol, sensorPacket, stopTimerStart, lastRpm and the two SupportSets), and they
 * answer with the build methods. Bytes of a frame that has not fully arrived stay in buffer until
 * the next chunk.
 */
package com.obromex.ubi.jastec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.obromex.ubi.jastec.packet.DrivingSupportPacket;
import com.obromex.ubi.jastec.packet.SensorPacket;

import java.util.Arrays;

/**
 * One session's protocol with the dongle: cuts the received bytes into frames (layout in
 * CommandBuilder), hands each frame's data to the handler of its command and sub-command, builds
 * the frames the handlers send back, and keeps the stop timer. Received bytes arrive as messages on
 * the main thread, so the handlers, the builds and the stop timer all run there.
 */
class DongleManager
    implements Handler.Callback
{

    static final byte PAIRING = 0x70;
    static final byte PIN_CODE = 0x50;
    static final byte PAIRING_REQUEST = 0x41;
    static final byte PAIRING_CONFIRM = 0x43;
    static final byte DEVICE_NAME = 0x4E;
    static final byte PASSWORD = 0x57;
    static final byte IDENTITY = 0x71;
    static final byte IDENTITY_REQUEST = 0x49;
    static final byte MEID = 0x4D;
    static final byte VIN = 0x56;
    static final byte REGISTER = 0x72;
    static final byte REGISTER_REQUEST = 0x52;
    static final byte REGISTER_CONFIRM = 0x43;
    static final byte PROTOCOL = 0x73;
    static final byte PROTOCOL_ID = 0x50;
    static final byte SUPPORT = 0x74;
    static final byte SUPPORT_QUERY = 0x51;
    static final byte DRIVING_SUPPORT = 0x53;
    static final byte SUPPORT_SELECTION = 0x73;
    static final byte MONITORING = 0x75;
    static final byte MONITORING_START = 0x01;
    static final byte MONITORING_STOP = 0x00;
    static final byte SENSOR = 0x76;
    static final byte SENSOR_REQUEST = 0x51;
    static final byte SENSOR_DATA = 0x44;

    /**
     * Static, so every session's handlers share one reference; each constructor assigns it again.
     */
    static SharedPreferences prefs;

    final Context context;
    final Handler handler;
    final TripListener tripListener;
    /**
     * The non-private fields from here down are read and written by the handler classes of this
     * package.
     */
    int protocol;
    final SensorPacket sensorPacket = new SensorPacket();
    /**
     * A value of 0 means the stop timer is idle; otherwise it holds the wall-clock time at which
     * startStopTimer ran.
     */
    long stopTimerStart;
    float lastRpm;
    final SupportSet drivingSupport = new SupportSet();
    final SupportSet sensorSupport = new SupportSet();

    private final Runnable stopTimer = new StopTimerRunnable(this);
    private final SparseArray<PacketHandler> handlers = new SparseArray<PacketHandler>();
    /**
     * Receives every frame whose key has no entry in handlers.
     */
    private final PacketHandler otherHandler = new NoOpHandler(this);
    /**
     * Holds the received bytes that are not yet part of a whole frame, kept between receive calls.
     */
    private byte buffer[] = new byte[0];

    DongleManager(Context context, TripListener tripListener)
    {
        this.context = context;
        this.tripListener = tripListener;
        // The Handler uses this manager as its callback, so every message sent to it reaches
        // handleMessage.
        handler = new Handler(context.getMainLooper(), this);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Sub-command bytes repeat across commands, so the key combines both: PIN_CODE and
        // PROTOCOL_ID are both 0x50, but they map to 0x7050 and 0x7350.
        handlers.put(key(PAIRING, PIN_CODE), new PinCodeHandler(this));
        handlers.put(key(PAIRING, DEVICE_NAME), new DeviceNameHandler(this));
        handlers.put(key(PAIRING, PASSWORD), new PasswordHandler(this));
        handlers.put(key(IDENTITY, MEID), new MeidHandler(this));
        handlers.put(key(IDENTITY, VIN), new VinHandler(this));
        handlers.put(key(PROTOCOL, PROTOCOL_ID), new ProtocolHandler(this));
        handlers.put(key(SUPPORT, DRIVING_SUPPORT), new DrivingSupportHandler(this));
        handlers.put(key(MONITORING, MONITORING_STOP), new MonitoringStopHandler(this));
        handlers.put(key(SENSOR, SENSOR_DATA), new SensorDataHandler(this));
    }

    private static int key(byte command, byte subCommand)
    {
        // Masking stops a byte of 0x80 or more from sign-extending into the upper bits;
        // key(SENSOR, SENSOR_DATA) is 0x7644.
        return (command & 0xFF) << 8 | subCommand & 0xFF;
    }

    /**
     * Takes bytes read from the link (the message's obj), in any pieces.
     */
    @Override
    public boolean handleMessage(Message message)
    {
        // Returning true marks the message as handled.
        receive((byte[])message.obj);
        return true;
    }

    void receive(byte bytes[])
    {
        int count = buffer.length;
        // The buffer grows to hold the old bytes followed by the new ones.
        buffer = Arrays.copyOf(buffer, count + bytes.length);
        System.arraycopy(bytes, 0, buffer, count, bytes.length);
        int offset = 0;
        while (true)
        {
            // Bytes before a start byte belong to no frame and are dropped.
            while (offset < buffer.length && buffer[offset] != CommandBuilder.START)
                offset++;
            // With less than a full header left, the loop stops and the bytes from the start byte
            // onward wait for the next chunk.
            if (buffer.length - offset < CommandBuilder.HEADER_LENGTH)
                break;
            // A header whose length bytes are 00 0C gives a frame of 5 + 12 + 1 = 18 bytes, which
            // is the size of a 12-byte sensor reading.
            int frameLength = CommandBuilder.frameLength(buffer, offset);
            if (buffer.length - offset < frameLength)
                break;
            // The check byte is compared with the XOR of everything before it. On a mismatch the
            // loop moves only one byte on, so a start byte inside the bad frame's data is tried
            // next.
            if (CommandBuilder.checksum(buffer, offset, frameLength - 1) != buffer[(offset + frameLength) - 1])
            {
                // Not a whole frame: look for the next start byte.
                offset++;
                continue;
            }
            // PacketHandler takes boxed Byte values, so only the data bytes, without header or
            // check byte, are copied one by one.
            Byte data[] = new Byte[frameLength - CommandBuilder.HEADER_LENGTH - 1];
            for (int i = 0; i < data.length; i++)
                data[i] = buffer[offset + CommandBuilder.HEADER_LENGTH + i];
            // The handler runs inside this loop on the main thread, and its boolean result is not
            // used.
            handlers.get(key(buffer[offset + 1], buffer[offset + 2]), otherHandler).handle(data);
            offset += frameLength;
        }
        // Only the bytes from offset onward are kept; when every byte was consumed or dropped, the
        // buffer becomes empty.
        buffer = Arrays.copyOfRange(buffer, offset, buffer.length);
    }

    /**
     * Starts the timer on the first standing-still packet only; later ones leave it running.
     */
    void startStopTimer()
    {
        // stopTimerStart is the only sign of whether the timer is running, and stopTimer is posted
        // to run as soon as the main thread is free.
        if (stopTimerStart == 0L)
        {
            stopTimerStart = System.currentTimeMillis();
            handler.post(stopTimer);
        }
    }

    void cancelStopTimer()
    {
        // Resetting to 0 lets the next startStopTimer post the timer again, and removeCallbacks
        // drops any run of stopTimer that is still queued.
        stopTimerStart = 0L;
        handler.removeCallbacks(stopTimer);
    }

    private byte[] build(byte command, byte subCommand, byte data[])
    {
        // The length is taken from data itself, so the header always matches the bytes that build
        // copies.
        CommandBuilder.getInstance().setLength((short)data.length);
        CommandBuilder.getInstance().setStart(CommandBuilder.START);
        CommandBuilder.getInstance().setCommand(command);
        CommandBuilder.getInstance().setSubCommand(subCommand);
        CommandBuilder.getInstance().setData(data);
        return CommandBuilder.getInstance().build();
    }

    byte[] buildPairingRequest()
    {
        return build(PAIRING, PAIRING_REQUEST, new byte[0]);
    }

    byte[] buildPairingConfirm()
    {
        return build(PAIRING, PAIRING_CONFIRM, new byte[0]);
    }

    byte[] buildIdentityRequest()
    {
        return build(IDENTITY, IDENTITY_REQUEST, new byte[0]);
    }

    byte[] buildRegisterRequest()
    {
        return build(REGISTER, REGISTER_REQUEST, new byte[0]);
    }

    byte[] buildRegisterConfirm()
    {
        return build(REGISTER, REGISTER_CONFIRM, new byte[0]);
    }

    byte[] buildSupportQuery()
    {
        return build(SUPPORT, SUPPORT_QUERY, new byte[0]);
    }

    /**
     * Asks for every item the vehicle supports: the support table, then the driving and sensor
     * bits.
     */
    static byte[] buildSupportSelection(DongleManager manager, DrivingSupportPacket packet)
    {
        // Only the first table byte comes from the packet. The two bit bytes come from the
        // manager's SupportSets, so whatever was last stored with update is what goes out;
        // packet.supportBytes must hold at least one byte, which init guarantees with three.
        return manager.build(SUPPORT, SUPPORT_SELECTION, new byte[] {
            packet.supportBytes[0], manager.drivingSupport.supported, manager.sensorSupport.supported
        });
    }

    byte[] buildMonitoringStart()
    {
        return build(MONITORING, MONITORING_START, new byte[0]);
    }

    byte[] buildSensorRequest()
    {
        return build(SENSOR, SENSOR_REQUEST, new byte[0]);
    }
}
