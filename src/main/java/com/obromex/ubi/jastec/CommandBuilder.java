/*
 * One shared builder: a caller sets the length, start, command, sub-command and data, then build
 * packs them into a frame; DongleManager.build is the caller here. The static frameLength and
 * checksum also serve DongleManager.receive when it finds and checks incoming frames.
 */
package com.obromex.ubi.jastec;

/**
 * Builds one frame. Frames go both ways in one layout: start byte, command, sub-command, data
 * length (two bytes, high byte first), the data, and a check byte that is the XOR of every byte
 * before it. The fields stay set between builds, so each build sets all of them.
 */
class CommandBuilder
{

    static final byte START = (byte)-96;
    /**
     * Start, command, sub-command and the two length bytes.
     */
    static final int HEADER_LENGTH = 5;

    private static CommandBuilder instance;

    private short length;
    private byte start;
    private byte command;
    private byte subCommand;
    private byte data[];

    static synchronized CommandBuilder getInstance()
    {
        if (instance == null)
            instance = new CommandBuilder();
        return instance;
    }

    void setLength(short length)
    {
        this.length = length;
    }

    void setStart(byte start)
    {
        this.start = start;
    }

    void setCommand(byte command)
    {
        this.command = command;
    }

    void setSubCommand(byte subCommand)
    {
        this.subCommand = subCommand;
    }

    void setData(byte data[])
    {
        this.data = data;
    }

    byte[] build()
    {
        // The size is the header plus the data plus the check byte: empty data gives 6 bytes and 3
        // data bytes give 9.
        byte frame[] = new byte[HEADER_LENGTH + length + 1];
        frame[0] = start;
        frame[1] = command;
        frame[2] = subCommand;
        frame[3] = (byte)(length >> 8);
        frame[4] = (byte)length;
        // Exactly length bytes are copied, so data must hold at least that many.
        System.arraycopy(data, 0, frame, HEADER_LENGTH, length);
        frame[frame.length - 1] = checksum(frame, 0, frame.length - 1);
        return frame;
    }

    /**
     * The whole frame's size, read from the header that starts at offset.
     */
    static int frameLength(byte buffer[], int offset)
    {
        // Both length bytes are read unsigned so that a high byte of 0x80 or more cannot turn the
        // length negative; length bytes 0x01 0x2C give 300, and the frame is 5 + 300 + 1 = 306
        // bytes.
        return HEADER_LENGTH + ((buffer[offset + 3] & 0xFF) << 8 | buffer[offset + 4] & 0xFF) + 1;
    }

    static byte checksum(byte buffer[], int offset, int count)
    {
        byte check = 0;
        for (int i = offset; i < offset + count; i++)
            check ^= buffer[i];
        return check;
    }
}
