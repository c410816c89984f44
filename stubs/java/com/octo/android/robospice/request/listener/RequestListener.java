/*
 * Stand-in for RoboSpice's RequestListener (not served from Maven Central): told on the main
 * thread how a request ended.
 */
package com.octo.android.robospice.request.listener;

import com.octo.android.robospice.persistence.exception.SpiceException;

public interface RequestListener<RESULT> {

    void onRequestFailure(SpiceException spiceException);

    void onRequestSuccess(RESULT result);
}
