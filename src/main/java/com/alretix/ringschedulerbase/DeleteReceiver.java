/*
 * Broadcast receiver that deletes the alarm whose id arrives in an intent extra and refreshes the
 * screen's cursor. Its only constructor takes a ScheduleScreen, so it can only be registered at
 * run time with an instance.
 */
package com.alretix.ringschedulerbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeleteReceiver extends BroadcastReceiver {

	final ScheduleScreen screen;

	DeleteReceiver(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra yields -1, which is passed to deleteAlarm unchanged.
		long id = intent.getLongExtra("com.alretix.ring.scheduler.BroadcastReceiver.extra.ID_TO_DELETE", -1L);
		if (screen.alarmDb.deleteAlarm(id)) {
			// Result code 1 tells the sender of an ordered broadcast that the deletion succeeded;
			// on failure the code stays untouched.
			setResultCode(1);
			// Requeried only after a successful delete, so the list is not refreshed needlessly.
			screen.cursor.requery();
		}
	}
}
