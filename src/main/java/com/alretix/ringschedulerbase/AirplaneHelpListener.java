/*
 * Dialog button handler that starts ScheduleScreen's static root check, passing along the screen
 * it was built with.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class AirplaneHelpListener implements DialogInterface.OnClickListener {

	final ScheduleScreen screen;

	AirplaneHelpListener(ScheduleScreen context) {
		this.screen = context;
	}

	/**
	 * The dialog and button index are ignored, so the check starts from whichever button this
	 * listener is attached to.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Starts ScheduleScreen's root check.
		ScheduleScreen.startRootCheck(screen);
	}
}
