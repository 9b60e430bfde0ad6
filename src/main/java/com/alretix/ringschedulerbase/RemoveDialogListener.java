package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class RemoveDialogListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	RemoveDialogListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.pickPhoneNumber();
	}
}
