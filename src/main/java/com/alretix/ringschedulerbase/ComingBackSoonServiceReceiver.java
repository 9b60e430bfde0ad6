/*
 * Runs the alert service's dismissTask synchronously inside onReceive whenever a broadcast it is
 * registered for arrives.
 */
package com.alretix.ringschedulerbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ComingBackSoonServiceReceiver extends BroadcastReceiver {

	final ComingBackSoon.SystemAlertService service;
	
	ComingBackSoonServiceReceiver(ComingBackSoon.SystemAlertService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		service.dismissTask.run();
	}

}
