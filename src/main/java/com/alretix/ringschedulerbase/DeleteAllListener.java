/*
 * Dialog button handler that calls ScheduleScreen.deleteAllSchedules on any button it is attached
 * to.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class DeleteAllListener implements DialogInterface.OnClickListener {

	final ScheduleScreen screen;

	DeleteAllListener(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.deleteAllSchedules();
	}
}
