/*
 * Lists the navigation menu entries. Each entry pairs a display label with a numeric id and a
 * drawable icon. toString returns the label, so any list that renders entries through toString
 * shows that text. HOME and LOG pass 0 as their icon, and BILLING and TRACKING_STATE share one
 * drawable.
 */
package com.obromex.ubi;

import com.obromex.telkomsel.R;

public enum MenuItem {
	HOME("HOME", 0, 0),
	PROFILE("PROFILE", 1, R.drawable.profile),
	CALLSUPPORT("CONTACT CLAIMS", 2, R.drawable.contact_claims),
	AGENT("CALL MY AGENT", 3, R.drawable.call_agent),
	FINDAMECHANIC("FIND MECHANIC", 4, R.drawable.mechanic),
	DEVICE_MANAGER("DEVICE MANAGER", 5, R.drawable.device_manager),
	NOTIFICATION_SETTINGS("NOTIFICATIONS", 6,
			R.drawable.notification),
	TRIP_TAG("TRIP LOGS", 7, R.drawable.triptagging),
	REWARDS("REWARDS", 8, R.drawable.rewards),
	HELP("HELP", 9, R.drawable.help),
	FEEDBACK("FEEDBACK", 10, R.drawable.feedback),
	LOGOUT("LOGOUT", 11, R.drawable.logout),
	RESET("RESET", 12, R.drawable.reset),
	LOG("LOG", 13, 0),
	BILLING("BILLING", 14, R.drawable.billing),
	TRACKING_STATE("TRACKING", 15, R.drawable.billing);

	private final int id;
	final String label;
	/**
	 * A value of 0 is not a valid resource id, so code that draws icons must treat HOME and LOG
	 * separately.
	 */
	final int iconResId;

	/**
	 * The numeric second argument is stored in id. The icon comes only from the third
	 * argument.
	 */
	private MenuItem(String label, int id, int iconResId) {
		this.label = label;
		this.id = id;
		this.iconResId = iconResId;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
