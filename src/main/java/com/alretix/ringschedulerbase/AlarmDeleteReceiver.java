/*
 * Handles the DELETE broadcast for the one alarm id given at construction. It removes that alarm
 * from the database unless the result code is 1, then reschedules all alarms from the main
 * preferences.
 */
package com.alretix.ringschedulerbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmDeleteReceiver extends BroadcastReceiver {
	
	private long alarmId;
	
	public AlarmDeleteReceiver(long alarmId) {
		this.alarmId = alarmId;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.alretix.ring.scheduler.BroadcastReceiver.action.DELETE")) {					
			// A result code of 1, set earlier in an ordered broadcast, skips only the deletion;
			// the rescheduling below still runs.
			if (this.getResultCode() != 1) {
				AlarmDb db = new AlarmDb(context);
				db.openForWriting();
				db.deleteAlarm(alarmId);
				db.closeDatabase();
			}
			AlarmScheduler.scheduleAlarms(context, PreferencesHelper.getMainPreferences(context), true);
		}					
	}

}
