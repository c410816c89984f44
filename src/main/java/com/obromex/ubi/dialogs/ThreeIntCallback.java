package com.obromex.ubi.dialogs;

public interface ThreeIntCallback {
	/**
	 * Delivers year, month (0-based) and day together as one change.
	 */
	public void onValuesChanged(int year, int month, int day);
}
