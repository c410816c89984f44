/*
 * Checked exception carrying a message and the registration activity it concerns.
 */
package com.obromex.receivers;

class RegisterException extends Exception {

    final RegisterByCodeActivity activity;
    
    public RegisterException(RegisterByCodeActivity activity, String message) {
        super(message);
        this.activity = activity;
    }
}
