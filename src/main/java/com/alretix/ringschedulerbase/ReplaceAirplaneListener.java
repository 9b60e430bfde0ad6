/*
 * Dialog button handler that calls replaceAirplaneMode on the alarm database, requeries the
 * screen's cursor and schedules the next alarm.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class ReplaceAirplaneListener implements DialogInterface.OnClickListener {

	final ScheduleScreen screen;

	ReplaceAirplaneListener(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The database change comes first, so both the refreshed list and the scheduling below
		// read the updated data.
		screen.alarmDb.replaceAirplaneMode();
		screen.cursor.requery();
		AlarmScheduler.scheduleNextAlarm(screen, screen.alarmDb, screen.prefs, true);
	}
}
