/*
 * Sets screen.selectedId to -1 when run.
 */
package com.alretix.ringschedulerbase;

class RefreshRunnable implements Runnable {
	final ScheduleScreen screen;

	RefreshRunnable(ScheduleScreen screen) {
		this.screen = screen;
	}

	public void run() {
		screen.selectedId = -1;
	}
}
