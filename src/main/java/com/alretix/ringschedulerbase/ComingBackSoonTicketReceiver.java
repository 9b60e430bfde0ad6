/*
 * Finishes the ticket on any broadcast it receives; which actions arrive depends on the filter it
 * is registered with.
 */
package com.alretix.ringschedulerbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ComingBackSoonTicketReceiver extends BroadcastReceiver {

	final ComingBackSoonTicket ticket;
	
	ComingBackSoonTicketReceiver(ComingBackSoonTicket ticket) {
		this.ticket = ticket;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ticket.finish();
	}
	
}
