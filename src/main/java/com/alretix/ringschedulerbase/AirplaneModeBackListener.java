package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class AirplaneModeBackListener implements DialogInterface.OnClickListener {

	final ScheduleScreen screen;

	AirplaneModeBackListener(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens the dialog with id 4 in ScheduleScreen.
		screen.showDialog(4);
	}
}
