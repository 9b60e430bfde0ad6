/*
 * Settings-button handler that opens SettingsScreen with request code 1. The base screen's
 * onActivityResult uses that code to refresh the vibrate mode controls.
 */
package com.alretix.ringschedulerbase;

import android.content.Intent;
import android.view.View;

class ComingBackSoonSettingsListener implements View.OnClickListener {

	final ComingBackSoonBaseScreen activity;
	
	ComingBackSoonSettingsListener(ComingBackSoonBaseScreen activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		Intent i = new Intent(activity.getApplicationContext(), SettingsScreen.class);			
		activity.startActivityForResult(i, 1);
	}
	
}
