package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class AddEntryDialogListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	AddEntryDialogListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String key = screen.phoneNumberEdit.getText().toString().trim();// remove whitespace
		if (key.length() > 0) {
			screen.addPhoneNumber(key);
		}
	}
}
