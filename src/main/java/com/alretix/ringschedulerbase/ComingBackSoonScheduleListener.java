/*
 * App icon handler that opens ScheduleScreen and closes this screen. The base screen attaches it
 * only when isAppIconClickable returns true.
 */
package com.alretix.ringschedulerbase;

import android.content.Intent;
import android.view.View;

class ComingBackSoonScheduleListener implements View.OnClickListener {

	final ComingBackSoonBaseScreen activity;
	
	ComingBackSoonScheduleListener(ComingBackSoonBaseScreen activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		activity.startActivity(new Intent(view.getContext(), ScheduleScreen.class));
		activity.finish();
	}
	
}
