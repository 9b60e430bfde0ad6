/*
 * Stores the upcoming ringer change in the main preferences, shows it as an ongoing notification,
 * and arms a broadcast for the next midnight so the day text can be recomputed. saveNextAction and
 * clearNextAction both commit the preference change, broadcast the NEXT_ACTION action and call
 * refreshNextAction. That method reads the stored values back and either posts the notification
 * and sets the alarm or cancels both. formatActionTime and the mode helpers build the text; the
 * notification uses the short form and other callers can ask for the full one.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import java.util.Calendar;
import java.util.Date;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

/**
 * Keeps the next action in the main preferences, its ongoing notification and the midnight alarm
 * that moves its "today" / "tomorrow" / weekday text on.
 */
public final class NextActionScheduler {
	/**
	 * Shared by notify and cancel, so a new post replaces the previous notification.
	 */
	private static final int NOTIFICATION_ID = 13;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, with 0 = Sunday.
	 */
	private static final int[] weekdays = {
		StringRes.Sunday, StringRes.Monday, StringRes.Tuesday, StringRes.Wednesday,
		StringRes.Thursday, StringRes.Friday, StringRes.Saturday
	};

	public static void saveNextAction(Context context, long time, int ringerMode, boolean vibrateOn,
			boolean blacklistOn, String label) {
		// commit writes synchronously, so the values are in place before the broadcast is sent and
		// before refreshNextAction reads them.
		PreferencesHelper.getMainPreferences(context).edit()
				.putLong("next_action_time", time)
				.putInt("next_action_ringer_mode", ringerMode)
				.putBoolean("vibrate_on", vibrateOn)
				.putBoolean("blacklist_on", blacklistOn)
				.putString("next_action_ringer_mode_label", label).commit();
		context.sendBroadcast(new Intent("com.alretix.ring.scheduler.action.NEXT_ACTION"));
		refreshNextAction(context);
	}

	public static void clearNextAction(Context context) {
		// Removes the same five keys saveNextAction writes. With the time and mode gone,
		// refreshNextAction takes its cancel branch; here the refresh runs before the broadcast,
		// the reverse of saveNextAction.
		PreferencesHelper.getMainPreferences(context).edit()
				.remove("next_action_time")
				.remove("next_action_ringer_mode")
				.remove("vibrate_on")
				.remove("next_action_ringer_mode_label")
				.remove("blacklist_on").commit();
		refreshNextAction(context);
		context.sendBroadcast(new Intent("com.alretix.ring.scheduler.action.NEXT_ACTION"));
	}

	/**
	 * Shows the notification only when it is switched on and both a time (not -1) and a ringer mode
	 * (not 255) are stored. The midnight alarm is armed again each time, so the day text stays right
	 * for an action several days ahead.
	 */
	public static void refreshNextAction(Context context) {
		SharedPreferences prefs = PreferencesHelper.getMainPreferences(context);
		long time = prefs.getLong("next_action_time", -1);
		int ringerMode = prefs.getInt("next_action_ringer_mode", 255);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Example: after clearNextAction, time reads -1 and mode 255, so the notification and the
		// midnight alarm are cancelled. With next_action_notification off, the same happens even
		// when an action is stored.
		if (prefs.getBoolean("next_action_notification", true) && time > -1 && ringerMode != 255) {
			Notification notification = buildNotification(context, time, ringerMode,
					prefs.getBoolean("vibrate_on", false), prefs.getBoolean("blacklist_on", false),
					prefs.getString("next_action_ringer_mode_label", null));
			// Below SDK level 9, the old notification is cancelled before the new one is posted
			// under the same id.
			if (SdkVersion.sdkInt < 9) {
				notificationManager.cancel(NOTIFICATION_ID);
			}
			notificationManager.notify(NOTIFICATION_ID, notification);
			// RTC does not wake the device, so the sync broadcast may arrive after midnight when
			// the device next wakes. Setting it again with an equal PendingIntent replaces the
			// earlier alarm.
			alarmManager.set(AlarmManager.RTC, getMidnight(1), createSyncPendingIntent(context));
		} else {
			notificationManager.cancel(NOTIFICATION_ID);
			// Cancels by an equal PendingIntent: same action, package and request code.
			alarmManager.cancel(createSyncPendingIntent(context));
		}
	}

	/**
	 * full adds the mode name (+ vibrate, + blacklist) in front of the day and time; the
	 * notification shows the mode in its own views.
	 */
	public static String formatActionTime(Context context, long time, int ringerMode, boolean vibrateOn,
			boolean blacklistOn, boolean full) {
		StringBuilder text = new StringBuilder();
		if (full) {
			text.append(getModeText(context, ringerMode, null, vibrateOn, blacklistOn)).append(", ");
		}

		// Times before the start of tomorrow, past ones included, read as today. Example: on
		// Monday, an action on Tuesday at 07:00 is before Wednesday's midnight and reads as
		// tomorrow, while Wednesday at 07:00 is not and gets its weekday name.
		if (time < getMidnight(1)) {
			text.append(context.getString(StringRes.today));
		} else if (time < getMidnight(2)) {
			text.append(context.getString(StringRes.tomorrow));
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			text.append(context.getString(weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
		}
		text.append(' ').append(context.getString(StringRes.at)).append(' ')
				.append(DateFormat.getTimeFormat(context).format(new Date(time)));
		return text.toString();
	}

	private static Notification buildNotification(Context context, long time, int ringerMode,
			boolean vibrateOn, boolean blacklistOn, String label) {
		Intent intent = new Intent(context, ScheduleScreen.class);

		Notification notification = new Notification(getModeIcon(ringerMode), null, System.currentTimeMillis());
		// An ongoing notification cannot be cleared by the user; it goes away only through cancel
		// in refreshNextAction.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// Tapping opens ScheduleScreen; request code 0 with FLAG_UPDATE_CURRENT reuses one
		// PendingIntent.
		notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView = new RemoteViews(context.getPackageName(), LayoutIds.next_event_notification_view);

		// Day and time only; the mode has its own text and icon views.
		notification.contentView.setTextViewText(ViewIds.NextEvent_Time_TextView,
				formatActionTime(context, time, ringerMode, vibrateOn, blacklistOn, false));
		notification.contentView.setImageViewResource(ViewIds.NextEvent_RingerMode_ImageView, getModeIcon(ringerMode));
		// vibrateOn is passed as false so this text leaves out "+ vibrate". The vibrate icon below
		// shows it instead and is hidden in vibrate mode (1).
		notification.contentView.setTextViewText(ViewIds.NextEvent_RingerMode_TextView,
				getModeText(context, ringerMode, label, false, blacklistOn));
		notification.contentView.setViewVisibility(ViewIds.NextEvent_VibrateOn_ImageView,
				vibrateOn && ringerMode != 1 ? View.VISIBLE : View.GONE);
		return notification;
	}

	private static String getModeName(Context context, int ringerMode) {
		// Any value other than -1, 0 or 1 shows as normal mode; getModeIcon uses the same mapping.
		switch (ringerMode) {
		case -1:
			return context.getString(StringRes.airplaneMode);
		case 0:
			return context.getString(StringRes.ringerModeSilent);
		case 1:
			return context.getString(StringRes.ringerModeVibrate);
		default:
			return context.getString(StringRes.ringerModeNormal);
		}
	}

	/**
	 * The label (volume or kept radios) follows the mode name. Vibrate mode already names the
	 * vibration, so vibrateOn adds nothing there.
	 */
	private static String getModeText(Context context, int ringerMode, String label, boolean vibrateOn,
			boolean blacklistOn) {
		// Example: mode 0 with no label and both flags on gives the silent name, " + ", the
		// vibrate string, " + ", the blacklist string. Mode 1 with vibrateOn gives the vibrate
		// name alone.
		String text = getModeName(context, ringerMode);
		if (label != null) {
			text += " " + label;
		}
		if (vibrateOn && ringerMode != 1) {
			text += " + " + context.getString(StringRes.vibrate);
		}
		if (blacklistOn) {
			text += " + " + context.getString(StringRes.blacklist);
		}
		return text;
	}

	private static int getModeIcon(int ringerMode) {
		switch (ringerMode) {
		case -1:
			return DrawableResources.ic_airplane_mode;
		case 0:
			return DrawableResources.ic_silent_mode;
		case 1:
			return DrawableResources.ic_vibrate_mode;
		default:
			return DrawableResources.ic_normal_mode;
		}
	}

	/**
	 * The start of the day that is days after today.
	 */
	private static long getMidnight(int days) {
		// Starts from now in the default time zone. Adding days after zeroing the time rolls over
		// month and year ends, so on the last day of a month, days = 1 gives the 1st of the next
		// month.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTimeInMillis();
	}

	private static PendingIntent createSyncPendingIntent(Context context) {
		// setPackage limits delivery to this app. The fixed action and request code 0 make every
		// call return an equal PendingIntent, which lets refreshNextAction replace or cancel the
		// one alarm.
		Intent intent = new Intent("com.alretix.ring.scheduler.action.SYNC_NEXT_ACTION_DATE_DISPLAY");
		intent.setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
