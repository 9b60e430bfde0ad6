package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	ResetDialogListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.pickContact();
	}
}
