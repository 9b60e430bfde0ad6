/*
 * Click handler that asks ScheduleScreen to add a schedule, whichever view was clicked.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class AddClickListener implements View.OnClickListener {

	final ScheduleScreen screen;

	AddClickListener(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is ignored, so one instance can serve any number of buttons with the
		// same effect.
		screen.addSchedule();
	}
}
