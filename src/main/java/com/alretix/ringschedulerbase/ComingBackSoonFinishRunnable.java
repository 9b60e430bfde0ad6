/*
 * Closes the OK listener's activity when run; it is passed to RatingPrompt so the screen can be
 * closed later.
 */
package com.alretix.ringschedulerbase;

class ComingBackSoonFinishRunnable implements Runnable {

	final ComingBackSoonOkListener owner;
	
	ComingBackSoonFinishRunnable(ComingBackSoonOkListener owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.activity.finish();
	}
	
}
