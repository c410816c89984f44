/*
 * Stand-in for RoboSpice's SpiceRequest (not served from Maven Central): one job that a
 * SpiceManager runs on its worker thread. The result type is not needed without a cache.
 */
package com.octo.android.robospice.request;

public abstract class SpiceRequest<RESULT> {

    /**
     * Ignored; the library stores it.
     */
    public SpiceRequest(Class<RESULT> resultType) {
    }

    public abstract RESULT loadDataFromNetwork() throws Exception;
}
