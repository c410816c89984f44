package com.obromex.ubi;

/**
 * Values kept for the running process only.
 */
public class Session {
    public static int maintenanceCount;
}
