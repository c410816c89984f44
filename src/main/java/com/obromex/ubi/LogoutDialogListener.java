/*
 * Runs when the user confirms logout. It logs the user out and disconnects the paired device if an
 * address is stored. It then clears all preferences, recreates and closes the local database, and
 * restarts at InitActivity in a new, cleared task.
 */
package com.obromex.ubi;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.obromex.ubi.jastec.DeviceConnection;
import com.obromex.ubi.util.AppUtils;

class LogoutDialogListener implements DialogInterface.OnClickListener{
	final LogoutConfirmation owner;
	LogoutDialogListener(LogoutConfirmation owner){
	this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	
		AppUtils.logout(owner.activity,false);
		
		// The stored address must be read before the preferences are cleared two lines below.
		if(!TextUtils.isEmpty(owner.activity.preferences.getString("jastecAddress","")))
			DeviceConnection.getInstance(owner.activity).disconnect();
		owner.activity.preferences.edit().clear().commit();
		owner.activity.dbHelper.recreateTables();
		owner.activity.dbHelper.close();
		Intent intent=new Intent(owner.activity, InitActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		owner.activity.startActivity(intent);
		
	}
}
