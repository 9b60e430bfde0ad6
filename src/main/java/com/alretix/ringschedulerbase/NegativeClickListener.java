/*
 * Dialog button handler that runs an optional callback through RatingPrompt.runCallback, which
 * skips a null callback.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
	private final Runnable onDone;

	NegativeClickListener(Runnable onDone) {
		this.onDone = onDone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RatingPrompt.runCallback(onDone);
	}
}
