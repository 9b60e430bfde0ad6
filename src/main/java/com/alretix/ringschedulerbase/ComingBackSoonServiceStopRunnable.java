/*
 * Runnable that stops the system alert service when run, so the stop can be posted or scheduled as
 * a task.
 */
package com.alretix.ringschedulerbase;

class ComingBackSoonServiceStopRunnable implements Runnable {

	final ComingBackSoon.SystemAlertService service;
	
	ComingBackSoonServiceStopRunnable(ComingBackSoon.SystemAlertService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		service.stopSelf();
	}
	
}
