/*
 * Dialog button handler that opens the screen's DIALOG_GET_AIRPLANE_MODE_BACK dialog through
 * Activity.showDialog.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class AirplaneModeBackListener implements DialogInterface.OnClickListener {

	final ScheduleScreen screen;

	AirplaneModeBackListener(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is not read, so attaching this to any button gives the same result.
		screen.showDialog(ScheduleScreen.DIALOG_GET_AIRPLANE_MODE_BACK);
	}
}
