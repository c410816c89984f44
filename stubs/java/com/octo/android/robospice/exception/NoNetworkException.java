/*
 * Stand-in for RoboSpice's NoNetworkException (not served from Maven Central): the network state
 * checker said no network, so the request did not run.
 */
package com.octo.android.robospice.exception;

public class NoNetworkException extends NetworkException {

    public NoNetworkException() {
        super("Network is not available", null);
    }
}
