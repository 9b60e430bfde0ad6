package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class ImportDialogListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	ImportDialogListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.addFromContact();
	}
}
