/*
 * Closes the coming-back-soon screen whenever a broadcast reaches it. The base screen registers it
 * in onResume, for the cancel action only.
 */
package com.alretix.ringschedulerbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ComingBackSoonFinishReceiver extends BroadcastReceiver {

	final ComingBackSoonBaseScreen activity;
	
	ComingBackSoonFinishReceiver(ComingBackSoonBaseScreen activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
