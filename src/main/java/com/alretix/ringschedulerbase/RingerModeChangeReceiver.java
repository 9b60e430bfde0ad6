package com.alretix.ringschedulerbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

/**
 * Offers "coming back soon" when the user silences the phone or turns airplane mode on, and
 * withdraws it when the ringer comes back. Changes the app made itself only clear their flag.
 */
public class RingerModeChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final SharedPreferences prefs = PreferencesHelper.getMainPreferences(context);
		final String flag;
		final boolean silenced;
		// Any other action is handled as an airplane mode change, carrying a boolean "state"
		// extra.
		if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
			flag = "changing_ringer_mode";
			silenced = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE,
					AudioManager.RINGER_MODE_NORMAL) != AudioManager.RINGER_MODE_NORMAL;
		} else {
			flag = "changing_airplane_mode";
			silenced = intent.getBooleanExtra("state", false);
		}
		// One broadcast clears the flag, so only the first matching broadcast after the app's own
		// change is dropped.
		if (prefs.getBoolean(flag, false)) {
			prefs.edit().remove(flag).commit();
			return;
		}
		if (silenced) {
			// The offer defaults to on. The runnable gets the application context because it is
			// posted for later.
			if (prefs.getBoolean("coming_back_soon", true))
				ComingBackSoon.handler.post(new ComingBackSoonRunnable(context.getApplicationContext()));
		} else {
			context.sendBroadcast(new Intent("com.alretix.ring.scheduler.action.CANCEL_COMING_BACK_SOON"));
		}
	}
}
