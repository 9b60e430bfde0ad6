package com.alretix.ringschedulerbase;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * Switches the ringer and airplane mode. Airplane mode waits for a countdown in a notification
 * while the screen is on, so the user can see it coming.
 */
public final class RingerMode {

	/**
	 * Seconds of the airplane mode countdown.
	 */
	public static final int maxPrompt = 10;

	/**
	 * 12 is the blacklist notification.
	 */
	private static final int PROMPT_NOTIFICATION_ID = 14;

	/**
	 * Bound to the main looper, so ticks run on the UI thread whoever starts them.
	 * removeCallbacksAndMessages(null) drops every pending tick.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Shows the seconds left, one tick a second, then switches to the pending airplane mode.
	 */
	private static class Countdown implements Runnable {
		private final Context context;
		/**
		 * Ticks show maxPrompt down to 1. The tick after 1 switches, so the switch comes maxPrompt
		 * seconds after the first notification: 10 at 0 s, 1 at 9 s, airplane mode at 10 s.
		 */
		private int seconds = maxPrompt;

		Countdown(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (seconds > 0) {
				nm.notify(PROMPT_NOTIFICATION_ID, ((AppContext) context).buildCountdownNotification(maxPrompt, seconds));
				seconds--;
				handler.postDelayed(this, 1000);
			} else {
				nm.cancel(PROMPT_NOTIFICATION_ID);
				SharedPreferences prefs = PreferencesHelper.getMainPreferences(context);
				// The keep flags are read before the commit below deletes them; each is false when
				// unset.
				boolean keepWifi = prefs.getBoolean("airplane_mode_keep_wifi", false);
				boolean keepBluetooth = prefs.getBoolean("airplane_mode_keep_bluetooth", false);
				prefs.edit()
						.remove("airplane_mode_pending")
						.remove("airplane_mode_keep_wifi")
						.remove("airplane_mode_keep_bluetooth").commit();
				setAirplaneMode(context, true, keepWifi, keepBluetooth);
			}
		}
	}

	/**
	 * ringerMode is an AudioManager ringer mode, or -1 for airplane mode; ringerVolume is a
	 * percentage, -1 leaves the volume as it is.
	 */
	public static void applyRingerMode(Context context, int ringerMode, int ringerVolume, boolean keepWifi,
			boolean keepBluetooth, boolean vibrate, int vibrateMode) {
		SharedPreferences prefs = PreferencesHelper.getMainPreferences(context);
		if (ringerMode == -1) {
			if (PowerUtils.getScreenState(context) == 1 && prefs.getBoolean("apmn_screen_on", true)) {
				// The pending keys are committed first so the countdown's last tick can read them
				// back.
				prefs.edit()
						.putBoolean("airplane_mode_pending", true)
						.putBoolean("airplane_mode_keep_wifi", keepWifi)
						.putBoolean("airplane_mode_keep_bluetooth", keepBluetooth).commit();
				// Stops any countdown already running, so only one ticks and its seconds restart
				// at maxPrompt.
				handler.removeCallbacksAndMessages(null);
				// Countdown casts its context to AppContext, so it must be the application
				// context. The first tick runs here, on the calling thread.
				new Countdown(context.getApplicationContext()).run();
			} else {
				setAirplaneMode(context, true, keepWifi, keepBluetooth);
			}
			return;
		}

		// Any real ringer mode leaves airplane mode first. Switching off writes no radios list.
		if (isAirplaneModeEnabled(context))
			setAirplaneMode(context, false, false, false);

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// No broadcast comes when the mode stays the same, and the flag would swallow the user's next change.
		if (audioManager.getRingerMode() != ringerMode) {
			// The flag is stored before the change so RingerModeChangeReceiver, on the resulting
			// broadcast, drops it as the app's own.
			prefs.edit().putBoolean("changing_ringer_mode", true).commit();
			audioManager.setRingerMode(ringerMode);
		}
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL && ringerVolume != -1) {
			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			// Percent to volume steps, rounded: 60 percent of a max of 7 is round(4.2) = 4.
			audioManager.setStreamVolume(AudioManager.STREAM_RING, Math.round(max * ringerVolume / 100f), 0);
		}

		// Below SDK 16 the ringer vibrate setting is written on every call. From 16 on, only a
		// normal ringer writes VIBRATE_WHEN_RINGING.
		if (SdkVersion.sdkInt < 16) {
			// The vibrate mode only comes from the advanced option, offered on SDK 8 to 14.
			int setting = vibrate || ringerMode == AudioManager.RINGER_MODE_VIBRATE ?
					AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF;
			if (SdkVersion.sdkInt >= 8 && SdkVersion.sdkInt <= 14 && prefs.getBoolean("advanced_vibrate", false)) {
				if (vibrateMode == VibrateMode.NEVER.value)
					setting = AudioManager.VIBRATE_SETTING_OFF;
				else if (vibrateMode == VibrateMode.ONLY_SILENT.value)
					setting = AudioManager.VIBRATE_SETTING_ONLY_SILENT;
				else
					setting = AudioManager.VIBRATE_SETTING_ON;
			}
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, setting);
		} else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, vibrate ? 1 : 0);
		}

		// A normal ringer withdraws any "coming back soon" offer.
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL)
			context.sendBroadcast(new Intent("com.alretix.ring.scheduler.action.CANCEL_COMING_BACK_SOON"));
	}

	/**
	 * Stops a running airplane mode countdown; the pending switch is dropped.
	 */
	public static void cancelPrompt(Context context) {
		handler.removeCallbacksAndMessages(null);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PROMPT_NOTIFICATION_ID);
		PreferencesHelper.getMainPreferences(context).edit()
				.remove("airplane_mode_pending")
				.remove("airplane_mode_keep_wifi")
				.remove("airplane_mode_keep_bluetooth").commit();
	}

	/**
	 * Below 4.2 the system settings are written directly; from 4.2 on only root may write them.
	 */
	public static void setAirplaneMode(Context context, boolean on, boolean keepWifi, boolean keepBluetooth) {
		// Set before switching so RingerModeChangeReceiver ignores the broadcast that follows,
		// once.
		PreferencesHelper.getMainPreferences(context).edit().putBoolean("changing_airplane_mode", true).commit();
		// The radios that airplane mode turns off.
		String radios = "cell" + (keepBluetooth ? "" : ",bluetooth") + (keepWifi ? "" : ",wifi");
		// Keeping only wifi gives "cell,bluetooth", and keeping both gives "cell". The list is
		// written only when switching on.
		if (SdkVersion.sdkInt < 17) {
			ContentResolver resolver = context.getContentResolver();
			if (on)
				Settings.System.putString(resolver, Settings.System.AIRPLANE_MODE_RADIOS, radios);
			Settings.System.putInt(resolver, Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			// The receiver reads this boolean "state" extra to tell on from off.
			intent.putExtra("state", on);
			context.sendBroadcast(intent);
		} else {
			// From SDK 17 the global settings and the broadcast go through one shell command line
			// joined by ";"; the radios part is dropped when switching off.
			new ShellCommandTask((on ? "settings put global airplane_mode_radios " + radios + "; " : "")
					+ "settings put global airplane_mode_on " + (on ? 1 : 0)
					+ "; am broadcast -a android.intent.action.AIRPLANE_MODE --ez state " + on, context).execute();
		}
	}

	public static boolean isAirplaneModeEnabled(Context context) {
		// From SDK 17 the value lives in Settings.Global. A missing setting counts as off.
		if (SdkVersion.sdkInt >= 17)
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Deletes the "coming back soon" rows (type 1, column 11) and tells the schedule list.
	 */
	public static void deleteComingBackSoonSchedules(Context context, AlarmDb db) {
		// Ids are gathered first and deleted only after the cursor is closed, so no row is deleted
		// under an open cursor.
		ArrayList<Long> ids = new ArrayList<Long>();
		Cursor c = db.queryAll();
		try {
			while (c.moveToNext()) {
				if (c.getInt(11) == 1)
					ids.add(c.getLong(0));
			}
		} finally {
			c.close();
		}
		for (Long id : ids)
			db.deleteAlarm(id.longValue());
		// Sent even when no row was deleted.
		context.sendBroadcast(new Intent("com.alretix.ring.scheduler.action.COMING_BACK_SOON_ITEM_DELETED"));
	}
}
