/*
 * Shows a message dialog through the activity's support fragment manager under the tag "message".
 * A context that is not a FragmentActivity throws ClassCastException.
 */
package com.obromex.ubi.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.obromex.ubi.dialogs.MessageDialogFragment;

/**
 * Shows a message in a MessageDialogFragment; the context must be a FragmentActivity.
 */
public class AppDialogs {

    public static void show(String message, Context context) {
        new MessageDialogFragment(message).show(((FragmentActivity) context).getSupportFragmentManager(), "message");
    }
}
