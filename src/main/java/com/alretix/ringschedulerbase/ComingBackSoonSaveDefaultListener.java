/*
 * "Set as default" handler that saves the current controls as the coming-back-soon defaults in the
 * main preferences, schedules the ringer with them and closes the screen.
 */
package com.alretix.ringschedulerbase;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class ComingBackSoonSaveDefaultListener implements View.OnClickListener {

	final ComingBackSoonBaseScreen activity;
	
	ComingBackSoonSaveDefaultListener(ComingBackSoonBaseScreen activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		ComingBackSoonSettings settings = new ComingBackSoonSettings(activity);

		AppContext app = (AppContext) activity.getApplicationContext();
		// If the application returns a dialog for "As Default", that dialog is shown instead, and
		// nothing is saved or scheduled. Only a null result goes on.
		Dialog dialog = app.createDialog(activity, "As Default");
		if (dialog == null) {
			SharedPreferences.Editor prefsEditor = activity.prefs.edit();
			// A volume of -1 is saved when the box is unchecked, so the next start treats the
			// volume as having no default.
			prefsEditor.putInt("coming_back_soon_def_hr", settings.hours)
			.putInt("coming_back_soon_def_min", settings.minutes)
	    	.putInt("coming_back_soon_def_vol", settings.volume)
	    	.putBoolean("coming_back_soon_def_vibrate", settings.vibrate)
	    	.putBoolean("coming_back_soon_def_blacklist_on", settings.blacklistOn);
			// The vibrate mode is saved only on SDK 14 and below, which matches
			// ComingBackSoonSettings reading the spinner only there.
			if (SdkVersion.sdkInt <= 14) {
				prefsEditor.putInt("coming_back_soon_def_vibrate_mode", settings.vibrateMode);
			}
	    	// commit writes synchronously, before the ringer is scheduled.
	    	prefsEditor.commit();
			activity.scheduleRinger(settings);
			activity.finish();
		}
		else
			dialog.show();
	}
	
}
