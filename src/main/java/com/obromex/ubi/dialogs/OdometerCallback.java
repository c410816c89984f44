package com.obromex.ubi.dialogs;

/**
 * onSubmitStarted fires when Update sends a reading, and onUpdated only after a reply without an
 * error message.
 */
public interface OdometerCallback {
    public void onUpdated();
    public void onSubmitStarted();
}
