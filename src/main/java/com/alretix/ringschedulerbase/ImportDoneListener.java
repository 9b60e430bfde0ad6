/*
 * Dialog button handler that tries to open the Uninstall activity inside the package named by
 * screen.exporterPackage. If that launch throws, it falls back to ScheduleScreen.uninstallApp for
 * the same package.
 */
package com.alretix.ringschedulerbase;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

class ImportDoneListener implements DialogInterface.OnClickListener {

	final ScheduleScreen screen;

	ImportDoneListener(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Pairs the other package's name with this app's Uninstall class name, so the explicit
		// intent targets that class inside exporterPackage.
		ComponentName name = new ComponentName(screen.exporterPackage, Uninstall.class.getName());
		Intent intent = new Intent("com.alretix.ringschedulerbase.action.UNINSTALL");
		intent.setComponent(name);
		try {
			screen.startActivity(intent);
		} catch (Exception e2) {
			screen.uninstallApp(screen.exporterPackage);
		}
	}
}
