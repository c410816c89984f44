package com.obromex.ubi.dialogs;

public interface ThreeIntCallback {
	/**
	 * Delivers hour, minute and second together as one change.
	 */
	public void onValuesChanged(int hour, int min, int sec);
}
