/*
 * Schedules one wake-up broadcast for the next stored alarm through AlarmManager and keeps the
 * saved next action in step with it. scheduleAlarms opens an AlarmDb, passes it to
 * scheduleNextAlarm and closes it afterwards. scheduleNextAlarm asks the database for the next
 * alarm and either sets the broadcast or cancels it. Every path builds an intent with the same
 * action, the same receiver class and request code 0, so a new PendingIntent replaces the old one
 * and a cancel reaches whatever was set before. Both scheduling methods do nothing when the
 * "enable" preference is false, and it defaults to true.
 */
package com.alretix.ringschedulerbase;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 闹铃设置组件
 */
public class AlarmScheduler {
  private static PendingIntent createAlarmPendingIntent(Context context, Intent intent) {
    // FLAG_CANCEL_CURRENT drops any matching PendingIntent before creating a new one, so the
    // extras attached in scheduleNextAlarm are never stale ones left from an earlier alarm.
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  /**
   * Only ringer mode 2 (a percentage) and ringer mode -1 (wireless flags) get a label; others
   * yield null.
   */
  private static String getScheduleLabel(int ringerMode, int ringerVolume, boolean keepWifi, boolean keepBluetooth) {
    String label = null;
    if (ringerMode == 2) {
      label = EditScheduleScreen.formatPercent(ringerVolume);
    } else if (ringerMode == -1) {
      label = EditScheduleScreen.describeWirelessFlags(keepWifi, keepBluetooth);
    }
    return label;
  }

  /**
   * 取消所有闹铃
   */
  public static void cancelAlarms(Context context) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent("com.alretix.ring.scheduler.action.ALARM", null, context, AlarmReceiver.class);
    cancelAlarm(context, alarmManager, createAlarmPendingIntent(context, intent));
  }

  private static void cancelAlarm(Context context, AlarmManager manager, PendingIntent pendingIntent) {
    manager.cancel(pendingIntent);
    // Clearing the stored next action together with the alarm keeps the display from showing an
    // alarm that will no longer fire.
    NextActionScheduler.clearNextAction(context);
  }

  /**
   * 取消所有闹铃，然后重新设置下一个闹铃
   */
  public static void scheduleAlarms(Context context, SharedPreferences prefs, boolean justChecking) {
    // This checks the prefs passed in, while scheduleNextAlarm reads the main preferences and
    // checks again, so both must be enabled.
    if (isEnabled(prefs)) {
      AlarmDb alarmDb = new AlarmDb(context);
      alarmDb.open();

      scheduleNextAlarm(context, alarmDb, PreferencesHelper.getMainPreferences(context), justChecking);
      alarmDb.close();
    }
  }

  public static void scheduleNextAlarm(Context context, AlarmDb alarmDb, SharedPreferences preferences,
      boolean justChecking) {
    if (isEnabled(preferences)) {
      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

      Intent intent = new Intent("com.alretix.ring.scheduler.action.ALARM", null, context, AlarmReceiver.class);

      // A null result means no alarm is left to schedule, so the pending broadcast is cancelled
      // rather than left to fire.
      AlarmDb.AlarmData alarmData = alarmDb.getNextAlarm(justChecking);
      if (alarmData == null) {
        cancelAlarm(context, alarmManager, createAlarmPendingIntent(context, intent));
      } else {
        intent.putExtra("com.alretix.ring.scheduler.extra.ALARM_DATA", alarmData);

        // RTC_WAKEUP treats alarmData.time as wall-clock milliseconds and wakes the device when it
        // fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmData.time, createAlarmPendingIntent(context, intent));

        // A blacklistId of -1 is passed as false, and the label may be null for ringer modes other
        // than 2 and -1.
        NextActionScheduler.saveNextAction(context, alarmData.time, alarmData.ringerMode, alarmData.vibrate,
            alarmData.blacklistId != -1, getScheduleLabel(alarmData.ringerMode, alarmData.ringerVolume,
                alarmData.keepWifi, alarmData.keepBluetooth));
      }
    }
  }

  private static boolean isEnabled(SharedPreferences preferences) {
    return preferences.getBoolean("enable", true);
  }
}
