/*
 * Dialog cancel listener that runs an optional callback through RatingPrompt.runCallback, which
 * skips a null callback.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	/**
	 * May be null, in which case cancelling does nothing further.
	 */
	private final Runnable onDone;

	CancelListener(Runnable onDone) {
		this.onDone = onDone;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		RatingPrompt.runCallback(onDone);
	}
}
