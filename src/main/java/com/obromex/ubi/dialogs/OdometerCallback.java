package com.obromex.ubi.dialogs;

/**
 * onSubmitStarted fires on Update, and onUpdated only after a reply without an error message.
 */
public interface OdometerCallback {
    public void onUpdated();
    public void onSubmitStarted();
}
