/*
 * Turns RoboSpice request failures into user feedback. Both handlers branch on the exception type.
 * For no network, they toast the cause's message or a fallback about the internet connection. For
 * a network error whose cause's cause is an HttpResponseException with status 401, handleError
 * forces a logout while handleErrorWithToast only shows logoutMsg briefly. Other status codes show
 * nothing. Any other SpiceException subclass is ignored.
 */
package com.obromex.ubi.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.obromex.ubi.requests.LogoutTask;

import org.apache.http.client.HttpResponseException;

public class NetworkErrorHandler {

    public static void handleError(SpiceException error, Context context, String logoutMsg) {
        if (error instanceof NoNetworkException) {
            if (error.getCause() != null && error.getCause().getMessage() != null) {
                showToast(error.getCause().getMessage(), context);
            }else {
                showToast("Check your internet connection", context);
            }
        } else if (error instanceof NetworkException) {
            // Reads two levels down the cause chain, so error.getCause() must be non-null here.
            if (error.getCause().getCause() instanceof HttpResponseException) {
                // something went wrong with the request
                switch (((HttpResponseException) error.getCause().getCause()).getStatusCode()) {
                    case 401:
                        forceLogout(context, logoutMsg);
                        break;
                    default:
                }
            } else {
                // A network failure without an HTTP status is reported as a connectivity problem.
                showToast("Check your internet connection", context);
            }
        }
    }

    public static void handleErrorWithToast(SpiceException error, Context context, String logoutMsg) {
        if (error instanceof NoNetworkException) {
            if (error.getCause() != null && error.getCause().getMessage() != null) {
                showToast(error.getCause().getMessage(), context);
            } else {
                showToast("Check your internet connection", context);
            }
        } else if (error instanceof NetworkException) {
            // Unlike handleError, a network failure without an HTTP status shows nothing here.
            if (error.getCause().getCause() instanceof HttpResponseException) {
                // something went wrong with the request
                switch (((HttpResponseException) error.getCause().getCause()).getStatusCode()) {
                    case 401:
                        if(!TextUtils.isEmpty(logoutMsg)) {
                            Toast.makeText(context, logoutMsg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                }
            }
        }
    }

    private static void forceLogout(Context context, String logoutMsg) {
        // The local logout runs first, then the message, and only then the logout request to
        // "/logout.json".
        AppUtils.logout(context, true);
        showToast(logoutMsg, context);
        new LogoutTask(context).execute("/logout.json");
    }

    private static void showToast(String message, Context context) {
        // A null or empty message, or a null context, shows nothing.
        if (!TextUtils.isEmpty(message) && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
