/*
 * Enumerates autostart actions; its single constant resets the autostart counter.
 */
package com.obromex.receivers;

public enum AutostartAction {
	RESET_AUTOSTART_COUNTER
}
