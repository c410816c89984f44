/*
 * Receives the name typed into the boundary dialog on Save. This happens after the boundary's
 * label has already been set.
 */
package com.obromex.ubi.dialogs;

public interface NameListener {
	public void onNameSet(String name);
}
