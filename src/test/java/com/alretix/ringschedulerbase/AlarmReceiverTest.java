/*
 * Sends the ALARM broadcast straight to AlarmReceiver with an AlarmData parcel, the way
 * AirplaneModeTest also uses it. send idles the main looper after each broadcast so that receivers
 * and any work they post finish before the asserts. pendingAlarm finds a scheduled PendingIntent
 * in the shadow AlarmManager by its saved action, and nextAlarm unparcels its AlarmData. The tests
 * check the ringer, volume and current_blacklist results, the deletion of a one-shot row, and the
 * rescheduling that follows an alarm, boot or a time change. They also check that a late alarm
 * changes nothing.
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The ALARM broadcast applies a schedule, reschedules, deletes a one-shot row; boot and time change reschedule. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	static final String ALARM = "com.alretix.ring.scheduler.action.ALARM";
	static final String DATA = "com.alretix.ring.scheduler.extra.ALARM_DATA";

	private final Application app = RuntimeEnvironment.getApplication();

	static void send(Context context, Intent intent) {
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends the ALARM broadcast the way AlarmScheduler's PendingIntent does, due now. */
	static void fire(Context context, int ringerMode, int volume, long blacklistId, long deleteId) {
		// Stamped with the current time so the alarm counts as on time; a late alarm passes an
		// older time to the other overload.
		fire(context, System.currentTimeMillis(), ringerMode, volume, blacklistId, deleteId);
	}

	static void fire(Context context, long time, int ringerMode, int volume, long blacklistId, long deleteId) {
		// The explicit component delivers the intent to AlarmReceiver only; blacklistId and
		// deleteId take the 8th and 11th constructor slots.
		send(context, new Intent(ALARM, null, context, AlarmReceiver.class).putExtra(DATA, new AlarmDb.AlarmData(
				time, ringerMode, volume, false, false, false, 0, blacklistId, false, false, deleteId)));
	}

	/** The pending ALARM alarm, or null. */
	static ScheduledAlarm pendingAlarm(Context context, String action) {
		// Returns the first alarm with a matching action, in the order the shadow lists them.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
				return alarm;
		return null;
	}

	private AlarmDb.AlarmData nextAlarm() {
		ScheduledAlarm alarm = pendingAlarm(app, ALARM);
		return alarm == null ? null : (AlarmDb.AlarmData) shadowOf(alarm.operation).getSavedIntent().getParcelableExtra(DATA);
	}

	private void cancelPending() {
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(pendingAlarm(app, ALARM).operation);
		assertNull(nextAlarm());
	}

	@Test
	public void alarmAppliesScheduleAndReschedules() {
		AlarmDb db = new AlarmDb(app);
		db.open();
		boolean[] everyDay = new boolean[7];
		Arrays.fill(everyDay, true);
		// A daily 9:00 row with ringer mode 2 (normal); it is the row that every reschedule below
		// must pick.
		db.insertAlarm(9 * 60, everyDay, 2, false, false, 60, false, false, false, 0, -1, true, 0, null);
		// A one-shot 10:00 row with ringer mode 0; its id is passed as deleteId when the alarm
		// fires.
		long once = db.insertAlarm(10 * 60, null, 0, false, false, -1, false, false, false, 0, 3, true, 1, null);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

		fire(app, 0, -1, 3, once);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(3, PreferencesHelper.getMainPreferences(app).getLong("current_blacklist", -2));
		assertEquals(0, db.queryById(once).getCount());
		assertEquals(2, nextAlarm().ringerMode);
		// The daily row repeats, so its scheduled alarm carries no row to delete.
		assertEquals(-1, nextAlarm().deleteId);

		cancelPending();
		fire(app, 2, 60, -1, -1);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
		// 60 percent of the ring maximum, rounded; with a maximum of 7, round(4.2f) gives 4, the
		// same as applyRingerMode computes.
		assertEquals(Math.round(max * 0.6f), audio.getStreamVolume(AudioManager.STREAM_RING));
		// A normal-mode alarm with blacklist -1 stores -1, replacing the 3 stored above.
		assertEquals(-1, PreferencesHelper.getMainPreferences(app).getLong("current_blacklist", -2));
		assertEquals(2, nextAlarm().ringerMode);

		cancelPending();
		// Boot and time-change broadcasts must each reschedule the daily row on their own, so the
		// pending alarm is cleared before each one.
		send(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(2, nextAlarm().ringerMode);
		cancelPending();
		send(app, new Intent(Intent.ACTION_TIME_CHANGED));
		assertEquals(2, nextAlarm().ringerMode);
		db.close();
	}

	@Test
	public void lateAlarmAndBlacklistRules() {
		AlarmDb db = new AlarmDb(app);
		db.open();
		long once = db.insertAlarm(10 * 60, null, 0, false, false, -1, false, false, false, 0, 3, true, 1, null);
		ScheduleScreen screen = Robolectric.buildActivity(ScheduleScreen.class).setup().get();
		// The open list must see the deletion without being reopened.
		assertEquals(1, screen.getListView().getCount());
		// two minutes late: the ringer is left alone, the open list still loses the one-shot row
		fire(app, System.currentTimeMillis() - 120000, 0, -1, 3, once);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(0, screen.getListView().getCount());
		assertNull(nextAlarm());

		fire(app, -1, -1, 3, -1); // airplane mode keeps the current blacklist
		// -2 is the getLong default here, so this asserts that the airplane alarm wrote no
		// current_blacklist.
		assertEquals(-2, PreferencesHelper.getMainPreferences(app).getLong("current_blacklist", -2));
		PreferencesHelper.getMainPreferences(app).edit().putBoolean("do_not_schedule_blacklist", true).commit();
		// With do_not_schedule_blacklist set, the ringer change still applies but the blacklist id
		// is not stored.
		fire(app, 0, -1, 3, -1);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(-2, PreferencesHelper.getMainPreferences(app).getLong("current_blacklist", -2));
		db.close();
	}
}
