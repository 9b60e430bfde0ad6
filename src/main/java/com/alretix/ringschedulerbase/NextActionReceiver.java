package com.alretix.ringschedulerbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the next-action row when the next action changes or the date display is synced.
 */
class NextActionReceiver extends BroadcastReceiver {

	final ScheduleScreen screen;

	NextActionReceiver(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// onReceive runs on the main thread, so refreshTask runs there too. The intent's contents
		// are not read.
		screen.refreshTask.run();
	}
}
