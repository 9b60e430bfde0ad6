/*
 * Responds to the vibrate checkbox by swapping the mode list. The mode spinner is shown only on
 * SDK 8 to 14 with advanced_vibrate on.
 */
package com.alretix.ringschedulerbase;

import android.view.View;
import android.widget.CompoundButton;

class ComingBackSoonVibrateListener implements
		CompoundButton.OnCheckedChangeListener {

	final ComingBackSoonBaseScreen activity;
	
	ComingBackSoonVibrateListener(ComingBackSoonBaseScreen activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.setVibrateEnabled(isChecked);
		if (SdkVersion.sdkInt >= 8 && SdkVersion.sdkInt <= 14 && activity.prefs.getBoolean("advanced_vibrate", false)) {
			activity.vibrateModeSpinner.setVisibility(View.VISIBLE);						
		}
		else {
			// Resetting to the first entry before hiding keeps ComingBackSoonSettings from reading
			// a stale mode.
			activity.vibrateModeSpinner.setSelection(0);
			activity.vibrateModeSpinner.setVisibility(View.GONE);
		}
	}

}
