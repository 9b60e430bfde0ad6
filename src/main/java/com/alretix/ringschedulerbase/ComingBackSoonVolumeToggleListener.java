/*
 * Shows the volume slider only while the volume box is checked; ComingBackSoonSettings stores -1
 * instead of the slider value when it is unchecked.
 */
package com.alretix.ringschedulerbase;

import android.view.View;
import android.widget.CompoundButton;

class ComingBackSoonVolumeToggleListener implements CompoundButton.OnCheckedChangeListener {

	final ComingBackSoonBaseScreen activity;
	
	ComingBackSoonVolumeToggleListener(ComingBackSoonBaseScreen activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.volumeSeek.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}

}
