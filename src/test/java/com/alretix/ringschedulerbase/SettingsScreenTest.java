/*
 * Robolectric tests that drive the settings screen through its preferences: saving, restoring,
 * listing and deleting schedule backups kept as .xml files in a folder named after the package
 * under external storage, and switching the background service on and off, including the one-time
 * offer from the blacklist screen. The helpers open a fully set-up activity, click a preference by
 * key and then drain the main looper so the dialogs and toasts it posts can be read, and count
 * schedule rows through a short-lived database connection. Storage must be set to mounted before
 * any save or restore can succeed.
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private static SettingsScreen open() {
		// setup() takes the activity through create, start and resume, so its preferences exist
		// before findPreference is called.
		return Robolectric.buildActivity(SettingsScreen.class).setup().get();
	}

	private static void click(SettingsScreen screen, String key) {
		screen.findPreference(key).performClick(screen.getPreferenceScreen());
		// Idling the main looper runs the work the click posted, so the resulting toast or dialog
		// can be read on the next line.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int countSchedules(SettingsScreen screen) {
		AlarmDb db = new AlarmDb(screen);
		db.open();
		// The connection is closed in finally even if counting throws, so no open handle carries
		// over into later steps.
		try {
			return db.countRows();
		} finally {
			db.close();
		}
	}

	/** Save a backup, restore it, delete it; unmounted storage refuses with a toast. */
	@Test
	public void savesRestoresAndDeletesBackups() {
		SettingsScreen screen = open();
		click(screen, "save");
		assertEquals("External storage is unavailable.", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlarmDb db = new AlarmDb(screen);
		db.open();
		// The schedule is deleted again before restoring, so a count of one afterwards shows the
		// row came back from the backup file.
		long id = db.addSchedule(450, new boolean[] {false, true, false, false, false, true, false}, 0, false,
				false, -1, false, false, false, -1, -1, true, 0, "gym");
		db.close();
		click(screen, "save");
		File dir = new File(Environment.getExternalStorageDirectory(), screen.getPackageName());
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		assertEquals("Saved to " + files[0].getName(), ShadowToast.getTextOfLatestToast());
		assertTrue(files[0].getName().endsWith(".xml"));

		db.open();
		db.deleteSchedule(id);
		db.close();
		click(screen, "restore");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Restored.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, countSchedules(screen));
		// A successful restore finishes the screen, which is why a fresh one is opened for the
		// delete step.
		assertTrue(screen.isFinishing());

		screen = open();
		click(screen, "delete");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The delete chooser lets files be ticked: item 0 is ticked here and then confirmed with
		// the positive button.
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new File[0], dir.listFiles());
	}

	/** A checkbox changed on the screen is what the code reads, and it starts/stops the service. */
	@Test
	public void backgroundServiceSettingStartsAndStopsTheService() {
		SettingsScreen screen = open();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Services started earlier are cleared, so getNextStartedService returns the one started
		// by this click.
		app.clearStartedServices();
		click(screen, "run_background_service");
		assertTrue(PreferencesHelper.getMainPreferences(screen).getBoolean("run_background_service", false));
		assertEquals(FastProcessService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// The second click unticks the checkbox, and the screen stops the same service.
		click(screen, "run_background_service");
		assertEquals(FastProcessService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
	}

	/** The restore list shows only .xml files, shorter names first; a bad file fails to restore and the screen
	 * stays; confirming a delete with nothing ticked deletes nothing. */
	@Test
	public void backupFileRules() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingsScreen screen = open();
		click(screen, "restore");
		assertEquals("No saved data.", ShadowToast.getTextOfLatestToast());
		File dir = new File(Environment.getExternalStorageDirectory(), screen.getPackageName());
		dir.mkdirs();
		for (String name : new String[] {"10.xml", "notes.txt", "b.xml", "9.xml"})
			new FileWriter(new File(dir, name)).append("<junk/>").close();

		click(screen, "restore");
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// notes.txt is left out; "9.xml" and "b.xml" both have five characters and are ordered
		// character by character, and "10.xml" has six, so it comes last.
		assertArrayEquals(new CharSequence[] {"9.xml", "b.xml", "10.xml"}, chooser.getItems());
		// Item 2 is 10.xml, which holds only <junk/>, so the restore fails and the screen stays
		// open.
		chooser.clickOnItem(2);
		assertEquals("Restore failed.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		click(screen, "delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No file selected.", ShadowToast.getTextOfLatestToast());
		// Confirming with nothing ticked leaves all four files, the .txt one included.
		assertEquals(4, dir.list().length);
	}

	/** Making a blacklist current offers the background service once; its Yes turns the service on. */
	@Test
	public void backgroundServicePromptIsOfferedOnce() {
		AlarmDb db = new AlarmDb(RuntimeEnvironment.getApplication());
		db.open();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlacklistScreen.class)
				.putExtra("com.alretix.ringschedulerbase.BlackListScreen.extra.LIST_ID", db.addBlacklist("Work"))
				.putExtra("com.alretix.ringschedulerbase.BlackListScreen.extra.SERVICE_PROMPT", true);
		db.close();
		// The SERVICE_PROMPT extra makes the blacklist screen show the service offer as soon as it
		// is set up.
		Robolectric.buildActivity(BlacklistScreen.class, intent).setup();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(FastProcessService.class.getName(), app.getNextStartedService().getComponent().getClassName());

		// Turning the setting off again means only the once-only rule can stop a second offer;
		// assertSame shows no new dialog appeared.
		PreferencesHelper.getMainPreferences(prompt.getContext()).edit().putBoolean("run_background_service", false)
				.commit();
		Robolectric.buildActivity(BlacklistScreen.class, intent).setup();
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}
}
