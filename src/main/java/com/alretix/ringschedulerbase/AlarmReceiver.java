/*
 * Reacts to four kinds of broadcast: this app's package being replaced, a scheduled alarm firing,
 * a clock or time zone change, and boot completion. Alarm firings carry a parcelled
 * AlarmDb.AlarmData whose ringer settings are applied only if the alarm arrives within a minute of
 * its time. Every path ends either in AlarmScheduler.scheduleAlarms or, for an alarm that names an
 * entry to delete, in an ordered delete broadcast. Package replacement and boot first clear
 * transient preference keys.
 */
package com.alretix.ringschedulerbase;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Only opens and then closes AlarmDb, so its whole effect is whatever open does to the
	 * database after the package has been replaced.
	 */
	private void resetAlarmDb(Context context) {
		final AlarmDb alarmDb = new AlarmDb(context);
		alarmDb.open();
		alarmDb.close();
	}

	private void broadcastDeleteAlarm(Context context, long alarmId) {
		// lets delete the current alarm
		final Intent intent = new Intent("com.alretix.ring.scheduler.BroadcastReceiver.action.DELETE");
		intent.putExtra("com.alretix.ring.scheduler.BroadcastReceiver.extra.ID_TO_DELETE", alarmId);
		// AlarmDeleteReceiver is passed as the ordered broadcast's result receiver, so Android
		// runs it after every other receiver of the DELETE action.
		context.sendOrderedBroadcast(intent, null, new AlarmDeleteReceiver(alarmId), null, 0, null, null);		
		
	}
	
	private void rescheduleAllAlarms(final Context context, final SharedPreferences prefs) {
		// The blacklist notification is refreshed before scheduling on SDK 9 and later, and after
		// scheduling on older versions.
		if (SdkVersion.sdkInt >= 9)			
			BlacklistNotifier.refreshBlacklistNotification(context, prefs);
		AlarmScheduler.scheduleAlarms(context, prefs, true);
		if (SdkVersion.sdkInt < 9)			
			BlacklistNotifier.refreshBlacklistNotification(context, prefs);
	}

	private void handleAlarmIntent(Context context,
			SharedPreferences mainPrefs, Intent intent) {
		final AlarmDb.AlarmData alarmData = intent.getParcelableExtra("com.alretix.ring.scheduler.extra.ALARM_DATA");
		// Example: an alarm due at 10:00:00 that arrives at 10:00:45 gives 45000 < 60000, so the
		// ringer is changed; at 10:01:30 it is skipped, but the delete or reschedule below still
		// runs.
		if (System.currentTimeMillis() - alarmData.time < 1000 * 60) {
			// the action is only applied within a minute of its scheduled time
			RingerMode.applyRingerMode(context, alarmData.ringerMode, alarmData.ringerVolume, alarmData.keepWifi,
					alarmData.keepBluetooth, alarmData.vibrate, alarmData.vibrateMode);
			// The blacklist id is stored only when the alarm carries a ringer mode other than -1
			// and do_not_schedule_blacklist is not set.
			if (alarmData.ringerMode != -1
					&& !mainPrefs.getBoolean("do_not_schedule_blacklist", false))
				PreferencesHelper.getMainPreferences(context).edit().putLong(
						"current_blacklist", alarmData.blacklistId).commit();
		}
		// With a delete id present, this method does not call scheduleAlarms itself.
		if (alarmData.deleteId != -1L) {
			broadcastDeleteAlarm(context, alarmData.deleteId);
		} else {
			// Passes false, unlike the package, clock and boot paths, which pass true.
			AlarmScheduler.scheduleAlarms(context,
					PreferencesHelper.getMainPreferences(context), false);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int randomDelay = ((AppContext) context.getApplicationContext()).randomDelay;
		if (randomDelay <= 0 || randomDelay % 8 != 0) {
			// disable this receiver unless the value is a positive multiple of 8
			context.getPackageManager().setComponentEnabledSetting(
					new ComponentName(context, this.getClass()),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
		}
		final SharedPreferences prefs = PreferencesHelper.getMainPreferences(context);
		final String action = intent.getAction();
		if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
			final Uri data = intent.getData();
			if (data == null)
				return;
			final String packageName = data.getSchemeSpecificPart();
			// For a package: URI the scheme-specific part is the package name, so updates to other
			// apps are ignored.
			if (context.getPackageName().equals(packageName)) {
				resetAlarmDb(context);
				prefs.edit()
						.remove("next_action_time")
						.remove("next_action_ringer_mode")
						.remove("vibrate_on")
						.remove("next_action_ringer_mode_label")
						.remove("blacklist_on").commit();
				rescheduleAllAlarms(context, prefs);
			}			
		} else if (action.equals("com.alretix.ring.scheduler.action.ALARM")) {
			RingerMode.cancelPrompt(context);
			handleAlarmIntent(context, prefs, intent);
		} else if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
			RingerMode.cancelPrompt(context);
			AlarmScheduler.scheduleAlarms(context, prefs, true);
		} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			// reset some of the stuff
			prefs.edit()
					.remove("airplane_mode_pending")
					.remove("changing_ringer_mode")
					.remove("changing_airplane_mode").commit();
			rescheduleAllAlarms(context, prefs);
		}
	}
}
