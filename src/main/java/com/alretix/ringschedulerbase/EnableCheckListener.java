/*
 * Checkbox handler that stores the "enable" preference and then schedules the next alarm when
 * checked or cancels alarms when unchecked.
 */
package com.alretix.ringschedulerbase;

import android.widget.CompoundButton;

class EnableCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ScheduleScreen screen;

	EnableCheckListener(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean checked) {
		// Committed before the branch, so the stored flag already matches the checkbox when
		// scheduling or cancelling runs.
		screen.prefs.edit().putBoolean("enable", checked).commit();
		if (checked) {
			// The screen serves as the context and supplies the alarm database and preferences.
			AlarmScheduler.scheduleNextAlarm(screen, screen.alarmDb, screen.prefs, true);
		} else {
			AlarmScheduler.cancelAlarms(screen);
		}
	}
}
