/*
 * Confirms the add-entry dialog by reading the screen's phone number field, trimming it and
 * handing it to the screen to add.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class AddEntryDialogListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	AddEntryDialogListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String phoneNumber = screen.phoneNumberEdit.getText().toString().trim();// remove whitespace
		// Input made only of whitespace trims to empty and is ignored with no feedback.
		if (phoneNumber.length() > 0) {
			screen.addPhoneNumber(phoneNumber);
		}
	}
}
