/*
 * Dialog button handler that deletes one alarm, chosen when the listener is built, through
 * ScheduleScreen.deleteAlarm.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class DeleteAlarmListener implements DialogInterface.OnClickListener {

	final ScheduleScreen screen;
	/**
	 * Fixed at construction, so the dialog deletes the item it was created for even if another
	 * item is selected later.
	 */
	private final long itemId;

	DeleteAlarmListener(ScheduleScreen context, long itemId) {
		this.screen = context;
		this.itemId = itemId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.deleteAlarm(itemId);
	}
}
