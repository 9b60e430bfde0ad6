/*
 * Dialog button handler that asks the blacklist screen to delete all its entries, ignoring which
 * button fired.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class DeleteDialogListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	DeleteDialogListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.deleteAllEntries();
	}
}
