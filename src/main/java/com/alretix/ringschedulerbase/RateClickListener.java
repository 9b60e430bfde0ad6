/*
 * Dialog button handler that launches a stored intent and then runs an optional callback.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

class RateClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final Intent intent;
	private final Runnable onDone;

	RateClickListener(Activity activity, Intent intent, Runnable onDone) {
		this.activity = activity;
		this.intent = intent;
		this.onDone = onDone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// If no installed app can handle the intent, the exception is dropped and no message
			// is shown.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
		// Runs whether or not the launch worked, so the caller's follow-up happens on every path.
		RatingPrompt.runCallback(onDone);
	}
}
