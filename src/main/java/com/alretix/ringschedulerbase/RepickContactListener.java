/*
 * Dialog button handler that restarts contact picking on the blacklist screen, whichever button
 * was pressed.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class RepickContactListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	RepickContactListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.pickContact();
	}
}
