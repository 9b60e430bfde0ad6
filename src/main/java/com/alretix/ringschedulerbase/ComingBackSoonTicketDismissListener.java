/*
 * Calls the ticket's onSetup, opens the coming-back-soon screen from the clicked view's context,
 * then finishes the ticket.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class ComingBackSoonTicketDismissListener implements View.OnClickListener {

	final ComingBackSoonTicket ticket;
	
	ComingBackSoonTicketDismissListener(ComingBackSoonTicket ticket) {
		this.ticket = ticket;
	}

	@Override
	public void onClick(View view) {
		ticket.onSetup();
		ComingBackSoon.showScreen(view.getContext());
		ticket.finish();		
	}
	
}
