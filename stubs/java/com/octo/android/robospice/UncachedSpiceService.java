/*
 * Stand-in for RoboSpice's UncachedSpiceService (not served from Maven Central): a SpiceService
 * without a cache; this stand-in has no cache layer at all.
 */
package com.octo.android.robospice;

public abstract class UncachedSpiceService extends SpiceService {
}
