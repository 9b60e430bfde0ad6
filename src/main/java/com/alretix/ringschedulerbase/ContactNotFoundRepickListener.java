/*
 * Dialog button handler that sends the blacklist screen back to adding from a contact, no matter
 * which button fired.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class ContactNotFoundRepickListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	ContactNotFoundRepickListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.addFromContact();
	}
}
