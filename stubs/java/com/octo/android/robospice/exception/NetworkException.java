/*
 * Stand-in for RoboSpice's NetworkException (not served from Maven Central): a request failed
 * while loading its data; the cause is what loadDataFromNetwork threw.
 */
package com.octo.android.robospice.exception;

import com.octo.android.robospice.persistence.exception.SpiceException;

public class NetworkException extends SpiceException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
