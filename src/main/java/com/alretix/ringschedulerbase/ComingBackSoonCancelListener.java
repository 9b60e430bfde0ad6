/*
 * Cancel-button handler that closes the screen without scheduling anything or saving defaults.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class ComingBackSoonCancelListener implements View.OnClickListener {

	final ComingBackSoonBaseScreen activity;
	
	ComingBackSoonCancelListener(ComingBackSoonBaseScreen activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
	
}
