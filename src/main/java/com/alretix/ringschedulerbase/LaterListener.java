/*
 * Dialog button handler that stores true under "get_airplane_mode_back_prompt" and opens no
 * dialog.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class LaterListener implements DialogInterface.OnClickListener {

	final ScheduleScreen screen;

	LaterListener(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.prefs.edit().putBoolean("get_airplane_mode_back_prompt", true).commit();
	}
}
