/*
 * Stops the system alert service, then opens the full coming-back-soon screen through
 * ComingBackSoon.showScreen, using the service as the context.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class ComingBackSoonServiceDismissListener implements View.OnClickListener {

	final ComingBackSoon.SystemAlertService service;
	
	ComingBackSoonServiceDismissListener(ComingBackSoon.SystemAlertService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		service.stopSelf();
		ComingBackSoon.showScreen(service);
	}
	
}
