package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class ExportDialogListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	ExportDialogListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.onPendingDone();
	}
}
