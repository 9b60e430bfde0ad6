/*
 * Close-button handler for ComingBackSoon.SystemAlertService that stops the service without
 * scheduling anything.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class ComingBackSoonServiceCloseListener implements View.OnClickListener {

	final ComingBackSoon.SystemAlertService service;
	
	ComingBackSoonServiceCloseListener(ComingBackSoon.SystemAlertService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		service.stopSelf();
	}
	
}
