/*
 * Runnable that finishes the given ticket when run, so the close can be posted or passed on as a
 * task.
 */
package com.alretix.ringschedulerbase;

class ComingBackSoonTicketFinishRunnable implements Runnable {

	final ComingBackSoonTicket ticket;
	
	ComingBackSoonTicketFinishRunnable(ComingBackSoonTicket ticket) {
		this.ticket = ticket;
	}
	
	public void run() {
		ticket.finish();
	}
	
}
