/*
 * Dialog button handler that opens DIALOG_GET_AIRPLANE_MODE_BACK and then stores true under the
 * "get_airplane_mode_back_prompt" preference.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class AirplaneModeBackPromptListener implements DialogInterface.OnClickListener {

	final ScheduleScreen screen;

	AirplaneModeBackPromptListener(ScheduleScreen context) {
		this.screen = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.showDialog(ScheduleScreen.DIALOG_GET_AIRPLANE_MODE_BACK);
		// commit writes synchronously; LaterListener sets the same key to true without opening the
		// dialog, so both choices leave the flag in the same state.
		screen.prefs.edit().putBoolean("get_airplane_mode_back_prompt", true).commit();
	}
}
