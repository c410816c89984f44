/*
 * Stand-in for RoboSpice's SpiceException (not served from Maven Central): the failure that a
 * RequestListener receives. Unlike the real one it is unchecked, because the app throws a
 * NetworkException from BaseResponse.handleError without a throws clause.
 */
package com.octo.android.robospice.persistence.exception;

public class SpiceException extends RuntimeException {

    public SpiceException(String message) {
        super(message);
    }

    public SpiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
