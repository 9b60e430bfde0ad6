/*
 * Confirming the dialog starts contact picking on the blacklist screen; the pressed button is
 * ignored.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	ConfirmDialogListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.pickContact();
	}
}
