/*
 * Drives ScheduleScreen, AlarmReceiver and the airplane countdown in Robolectric, with every
 * AsyncTask run inline from the @Before hook. click presses a button on the latest dialog, then
 * idles the main looper so that whatever the click posted runs before the asserts. The first test
 * sets root_status through the menu dialog and fires an airplane alarm (ringer -1). It then steps
 * the looper clock through the countdown and checks that the settings file appears only after the
 * last tick. The other tests cover what the start-up dialogs do with airplane rows when root is
 * missing.
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;

import com.alretix.ring.scheduler.ViewIds;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The root check, the airplane countdown through the shell stand-ins, the replace dialog without root. */
@RunWith(RobolectricTestRunner.class)
public class AirplaneModeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void runTasksInline() {
		// doInBackground runs in execute(); onPostExecute when the main looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * The latest dialog must be an AlertDialog, or the cast fails.
	 */
	private static void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the first notification; the countdown is expected to be the only one posted.
	 */
	private static String countdownText(NotificationManager nm) {
		return shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void rootCheckThenCountdownSwitchesAirplaneMode() throws Exception {
		String tmp = System.getenv("TMPDIR");
		// Falls back to /tmp when TMPDIR is unset; the file is deleted first so that a leftover
		// from an earlier run cannot satisfy the checks below.
		File settings = new File(tmp == null ? "/tmp" : tmp, "stub-settings.global");
		settings.delete();
		ScheduleScreen screen = Robolectric.buildActivity(ScheduleScreen.class).setup().get();
		shadowOf(screen).clickMenuItem(ViewIds.GetAirplaneModeBack);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, PreferencesHelper.getMainPreferences(app).getInt("root_status", 0));

		// Ringer -1 selects airplane mode; the notification text asserted next shows that the
		// countdown path was taken.
		AlarmReceiverTest.fire(app, -1, -1, -1, -1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(String.valueOf(RingerMode.maxPrompt), countdownText(nm));
		// Ticks are one second apart, so 10 shows at t=0 and 1 shows at t=9; nine seconds later
		// the text reads "1" and no switch has happened yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(RingerMode.maxPrompt - 1));
		assertEquals("1", countdownText(nm));
		assertTrue(!settings.exists());
		// At t=10 the counter is 0, so the notification is cancelled and the switch writes
		// airplane_mode_on=1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, shadowOf(nm).size());
		assertTrue(Files.readAllLines(settings.toPath()).contains("airplane_mode_on=1"));
		settings.delete();
	}

	@Test
	public void withoutRootReplaceTurnsAirplaneRowsSilent() {
		AlarmDb db = new AlarmDb(app);
		db.open();
		// The third argument is the ringer mode; -1 makes this an airplane mode row.
		long id = db.insertAlarm(8 * 60, null, -1, false, false, -1, false, false, false, 0, -1, true, 0, null);
		Robolectric.buildActivity(ScheduleScreen.class).setup();
		// Declines the root dialog shown at start-up, which rewrites the airplane row and the
		// alarm already scheduled for it to ringer mode 0.
		click(DialogInterface.BUTTON_NEGATIVE);
		Cursor row = db.queryById(id);
		row.moveToFirst();
		assertEquals(0, row.getInt(2));
		AlarmDb.AlarmData next = (AlarmDb.AlarmData) shadowOf(AlarmReceiverTest.pendingAlarm(app, AlarmReceiverTest.ALARM).operation)
				.getSavedIntent().getParcelableExtra(AlarmReceiverTest.DATA);
		assertEquals(0, next.ringerMode);
		db.close();
	}

	@Test
	public void airplaneDialogsFollowRootAndThePromptAnswer() {
		Robolectric.buildActivity(ScheduleScreen.class).setup();
		click(DialogInterface.BUTTON_NEGATIVE); // the prompt's "later"
		Robolectric.buildActivity(ScheduleScreen.class).setup();
		AlarmDb db = new AlarmDb(app);
		db.open();
		db.insertAlarm(8 * 60, null, -1, false, false, -1, false, false, false, 0, -1, true, 0, null);
		db.close();
		PreferencesHelper.getMainPreferences(app).edit().putInt("root_status", 1).commit();
		Robolectric.buildActivity(ScheduleScreen.class).setup();
		// Shown dialogs accumulate across the test, so 1 here means the launches after the prompt
		// added none while root_status is 1.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		PreferencesHelper.getMainPreferences(app).edit().putInt("root_status", -1).commit();
		Robolectric.buildActivity(ScheduleScreen.class).setup();
		// With root_status -1 and an airplane row stored, this launch adds exactly one dialog.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
