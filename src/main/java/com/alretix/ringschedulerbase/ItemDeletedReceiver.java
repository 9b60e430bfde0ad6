/*
 * Broadcast receiver that requeries the screen's cursor on every broadcast it gets, ignoring the
 * intent's contents.
 */
package com.alretix.ringschedulerbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ItemDeletedReceiver extends BroadcastReceiver {

	final ScheduleScreen screen;

	ItemDeletedReceiver(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Unlike DeleteReceiver, this deletes nothing and only refreshes the data already in the
		// cursor.
		screen.cursor.requery();
	}
}
