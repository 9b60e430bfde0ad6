/*
 * One Robolectric test that follows the next-action display from start to end. A schedule two days
 * ahead appears in ScheduleScreen's next-action row and in a notification. The row refreshes each
 * minute only while the screen is resumed. The midnight sync alarm posts the notification again,
 * the settings preference removes it, and a time change with no enabled schedule hides the row and
 * leaves no alarm. All steps share one database, one screen and one notification manager, so their
 * order matters.
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alretix.ring.scheduler.ViewIds;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The next-action row, its notification, the setting that removes it and SyncDisplayReceiver's refresh. */
@RunWith(RobolectricTestRunner.class)
public class NextActionTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads text by id under any root, used both for the activity window and for the inflated
	 * notification layout.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void nextActionRowAndNotification() {
		Calendar day = Calendar.getInstance();
		// The target day is two days ahead; if today is Monday, the row and the notification name
		// Wednesday.
		day.add(Calendar.DAY_OF_YEAR, 2);
		boolean[] days = new boolean[7];
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives the index in the
		// seven-element days array.
		days[day.get(Calendar.DAY_OF_WEEK) - 1] = true;
		String when = day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US) + " at 12:00";
		AlarmDb db = new AlarmDb(app);
		db.open();
		// 12 * 60 minutes past midnight is the 12:00 the expected text names.
		long id = db.insertAlarm(12 * 60, days, 0, false, false, -1, false, false, false, 0, -1, true, 0, null);

		ActivityController<ScheduleScreen> controller = Robolectric.buildActivity(ScheduleScreen.class).setup();
		ScheduleScreen screen = controller.get();
		View root = screen.getWindow().getDecorView();
		assertEquals(View.VISIBLE, screen.findViewById(ViewIds.Schedule_Next_Action_Layout).getVisibility());
		// "Silent, " is 8 characters, so the substring keeps that prefix plus the when text and
		// drops whatever follows it.
		assertEquals("Silent, " + when, text(root, ViewIds.Schedule_Next_Action_TextView).substring(0, 8 + when.length()));

		// the row refreshes every minute while the screen is resumed, and not while it is paused
		SharedPreferences prefs = PreferencesHelper.getMainPreferences(app);
		// The row reads the mode from preferences on each refresh, so after 61 seconds, past one
		// minute tick, the stored 1 shows as "Vibrate, ".
		prefs.edit().putInt("next_action_ringer_mode", 1).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("Vibrate, ", text(root, ViewIds.Schedule_Next_Action_TextView).substring(0, 9));
		controller.pause();
		prefs.edit().putInt("next_action_ringer_mode", 0).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("Vibrate, ", text(root, ViewIds.Schedule_Next_Action_TextView).substring(0, 9));
		controller.resume();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		// contentView is a RemoteViews; apply inflates it into real views whose text can be read.
		View view = notification.contentView.apply(app, null);
		assertEquals(when, text(view, ViewIds.NextEvent_Time_TextView).substring(0, when.length()));
		assertEquals("Silent", text(view, ViewIds.NextEvent_RingerMode_TextView));

		// the midnight alarm makes SyncDisplayReceiver post it again
		// (an intent with the app's package, not a class, so the open screen's receiver gets it too)
		nm.cancelAll();
		ScheduledAlarm midnight = AlarmReceiverTest.pendingAlarm(app, "com.alretix.ring.scheduler.action.SYNC_NEXT_ACTION_DATE_DISPLAY");
		Intent sync = shadowOf(midnight.operation).getSavedIntent();
		assertNull(sync.getComponent());
		assertEquals(app.getPackageName(), sync.getPackage());
		// fireAlarm sends the alarm's pending intent, and idling delivers the broadcast to the
		// receivers.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(midnight);
		shadowOf(Looper.getMainLooper()).idle();
		// The notifications were cancelled just before, so exactly one here means the sync posted
		// it again.
		assertEquals(1, shadowOf(nm).size());

		SettingsScreen settings = Robolectric.buildActivity(SettingsScreen.class).setup().get();
		// Clicking the preference changes the setting, and the notification is gone at once.
		settings.findPreference("next_action_notification").performClick(settings.getPreferenceScreen());
		assertEquals(0, shadowOf(nm).size());

		// no enabled schedule: a time change clears the next action and the row hides
		db.setScheduleEnabled(id, false);
		// The only schedule is now disabled, so this time change leaves nothing to show or
		// schedule.
		AlarmReceiverTest.send(app, new Intent(Intent.ACTION_TIME_CHANGED));
		assertEquals(View.GONE, screen.findViewById(ViewIds.Schedule_Next_Action_Layout).getVisibility());
		assertNull(AlarmReceiverTest.pendingAlarm(app, AlarmReceiverTest.ALARM));
		db.close();
	}
}
