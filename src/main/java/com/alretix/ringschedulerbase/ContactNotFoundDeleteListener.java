/*
 * Dialog button handler that tells the blacklist screen to delete its pending entry, whichever
 * button was pressed.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class ContactNotFoundDeleteListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	ContactNotFoundDeleteListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.deletePendingEntry();
	}
}
