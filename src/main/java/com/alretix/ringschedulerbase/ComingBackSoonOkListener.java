/*
 * OK-button handler that schedules the ringer from the current controls, then closes the screen.
 * When a rating prompt is shown instead, finishRunnable is left to close it.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class ComingBackSoonOkListener implements View.OnClickListener {

	final ComingBackSoonBaseScreen activity;
	/**
	 * Built once in the constructor and reused on every click.
	 */
	private Runnable finishRunnable;
	
	ComingBackSoonOkListener(ComingBackSoonBaseScreen activity) {
		this.activity = activity;
		this.finishRunnable = new ComingBackSoonFinishRunnable(this);	
	}
	
	public void onClick(View view) {
		activity.scheduleRinger(new ComingBackSoonSettings(activity));
		
		// On the lock screen no prompt is offered, and the screen closes at once.
		if (activity.isOnLockScreen()) {
			activity.finish();
		} else {
			boolean showingDialog = RatingPrompt.maybeShowRatingPrompt(activity, activity.prefs, finishRunnable);
			if (!showingDialog) {
				activity.finish();
			}
		}
	}

}
