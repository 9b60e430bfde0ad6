/*
 * Robolectric tests for the coming-back-soon flow. A change to silent starts
 * ComingBackSoon.SystemAlertService. ComingBackSoonScreen fills its hour and minute spinners from
 * comma-separated preference strings. OK stores one row in AlarmDb and finishes the screen, while
 * "set as default" saves the chosen pair instead. A second test checks that the spinners never
 * settle on zero hours and zero minutes together, and a third walks the ringer receiver's
 * preference branches. Every test starts from the silent ringer set in the @Before method.
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.alretix.ring.scheduler.ViewIds;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Coming back soon, its spinner guard and the ringer-change receiver. */
@RunWith(RobolectricTestRunner.class)
public class ComingBackSoonTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The screen and the receiver read these preferences, so tests write keys here with commit()
	 * before they open the screen or send a broadcast.
	 */
	private final SharedPreferences prefs = PreferencesHelper.getMainPreferences(app);

	/**
	 * Runs before each test; the broadcasts from ringerChanged only carry a mode in their extra,
	 * so this sets the actual AudioManager state the code can read.
	 */
	@Before
	public void silenced() {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	/**
	 * Builds the platform's ringer-mode-changed intent with mode as its EXTRA_RINGER_MODE and
	 * hands it to AlarmReceiverTest.send.
	 */
	private void ringerChanged(int mode) {
		AlarmReceiverTest.send(app, new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, mode));
	}

	/**
	 * Pops the next service start recorded on the shadow application, or returns null when none is
	 * left, which the receiver branch test relies on.
	 */
	private Intent ticket() {
		return shadowOf(app).getNextStartedService();
	}

	/**
	 * setup() drives create, start and resume, so the spinners are already filled when the screen
	 * is returned.
	 */
	private static ComingBackSoonScreen open() {
		return Robolectric.buildActivity(ComingBackSoonScreen.class).setup().get();
	}

	/**
	 * Joins every item with a trailing comma, the same form as the stored preference strings;
	 * items "0" and "2" give "0,2,".
	 */
	private static String items(Spinner spinner) {
		String s = "";
		for (int i = 0; i < spinner.getCount(); ++i)
			s += spinner.getItemAtPosition(i) + ",";
		return s;
	}

	/**
	 * The spinner's selection listener runs from the main looper, so idling lets the screen react,
	 * and possibly move a spinner back, before the next assertion.
	 */
	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void silencingShowsTicketAndScreenSchedulesRingerBack() {
		ringerChanged(AudioManager.RINGER_MODE_SILENT);
		assertEquals(ComingBackSoon.SystemAlertService.class.getName(), ticket().getComponent().getClassName());

		// Two items in each list: hours 0 and 2, minutes 0 and 15.
		prefs.edit().putString("coming_back_soon_hours", "0,2,").putString("coming_back_soon_minutes", "0,15,").commit();
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ComingBackSoonScreen screen = open();
		assertEquals(View.GONE, screen.volumeSeek.getVisibility()); // "Ringer volume" starts off
		assertEquals("0,2,", items(screen.hoursSpinner));
		assertEquals("0,15,", items(screen.minutesSpinner));
		select(screen.hoursSpinner, 1);
		// With hours at "2" and minutes still on "15", the expected end is now plus 135 minutes,
		// taken just before OK is clicked.
		Calendar due = Calendar.getInstance();
		due.add(Calendar.MINUTE, 2 * 60 + 15);
		screen.findViewById(ViewIds.ok).performClick();
		assertTrue(screen.isFinishing());
		AlarmDb db = new AlarmDb(app);
		db.open();
		Cursor rows = db.queryAll();
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(1, rows.getInt(11));
		assertEquals(2, rows.getInt(2));
		// Column 1 must equal the due time as minutes since midnight; a due time of 14:45 gives 14
		// * 60 + 45 = 885.
		assertEquals(due.get(Calendar.HOUR_OF_DAY) * 60 + due.get(Calendar.MINUTE), rows.getLong(1));

		screen = open();
		select(screen.hoursSpinner, 1);
		select(screen.minutesSpinner, 0);
		// Hours is nonzero, so minutes may rest on 0; the defaults are stored without adding a
		// row, and the next screen opens on hours "2".
		screen.findViewById(ViewIds.set_as_default).performClick();
		assertEquals(2, prefs.getInt("coming_back_soon_def_hr", -1));
		assertEquals(0, prefs.getInt("coming_back_soon_def_min", -1));
		assertEquals(1, db.queryAll().getCount());
		assertEquals("2", open().hoursSpinner.getSelectedItem());
		db.close();
	}

	@Test
	public void spinnersRefuseZeroDuration() {
		ComingBackSoonScreen screen = open();
		// Hours starts on "0", so picking minutes "0" would make an empty duration; the screen
		// puts minutes back on position 1 and shows a toast.
		assertEquals(0, screen.hoursSpinner.getSelectedItemPosition());
		select(screen.minutesSpinner, 0);
		assertEquals(1, screen.minutesSpinner.getSelectedItemPosition());
		assertEquals("!!", ShadowToast.getTextOfLatestToast());
		// Minutes reaches 0 only while hours is nonzero; putting hours back to 0 is then the
		// refused move, so hours returns to 1 and minutes stays at 0.
		select(screen.hoursSpinner, 1);
		select(screen.minutesSpinner, 0);
		select(screen.hoursSpinner, 0);
		assertEquals(1, screen.hoursSpinner.getSelectedItemPosition());
		assertEquals(0, screen.minutesSpinner.getSelectedItemPosition());
	}

	@Test
	public void ringerChangeReceiverBranches() {
		// While changing_ringer_mode is set, a ringer change makes the receiver remove that key.
		prefs.edit().putBoolean("changing_ringer_mode", true).commit();
		ringerChanged(AudioManager.RINGER_MODE_SILENT);
		assertFalse(prefs.contains("changing_ringer_mode"));
		// With coming_back_soon false, a vibrate change starts no service.
		prefs.edit().putBoolean("coming_back_soon", false).commit();
		ringerChanged(AudioManager.RINGER_MODE_VIBRATE);
		assertNull(ticket());
		prefs.edit().putBoolean("coming_back_soon", true).commit();
		// With it true, airplane mode turning on also starts the alert service.
		AlarmReceiverTest.send(app, new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
		assertEquals(ComingBackSoon.SystemAlertService.class.getName(), ticket().getComponent().getClassName());

		ComingBackSoonScreen screen = open();
		// A screen that is open finishes once the ringer goes back to normal.
		ringerChanged(AudioManager.RINGER_MODE_NORMAL);
		assertTrue(screen.isFinishing());
	}
}
