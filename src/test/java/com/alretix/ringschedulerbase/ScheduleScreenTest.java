/*
 * Robolectric tests for ScheduleScreen and EditScheduleScreen, plus AlarmDb's next-alarm and
 * repeat-day text rules. setUp fixes the clock at NOW, a Wednesday at 10:00:30, and opens the
 * database, and at() turns a day offset and time into the expected alarm instant. Helpers drive
 * the real UI: save runs the editor the screen started and returns its result, contextMenu opens a
 * row's long-press menu, and alarms reads the shadow AlarmManager. Most tests compare the earliest
 * scheduled alarm with at().
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.alretix.ring.scheduler.ViewIds;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The schedule list, the editor, menus and master switch, then the next-alarm and repeat-days rules. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alretix.ringschedulerbase") // so the app's System.currentTimeMillis is the fixed clock
public class ScheduleScreenTest {
	// Wednesday 11 June 2025, 10:00:30
	static final Calendar NOW = Calendar.getInstance();
	/**
	 * Both are set again in setUp before every test.
	 */
	Context app;
	AlarmDb db;

	@Before
	public void setUp() {
		// NOW is static and mutable; clear() also zeroes the milliseconds, so the fixed clock and
		// every at() value are exact.
		NOW.clear();
		NOW.set(2025, Calendar.JUNE, 11, 10, 0, 30);
		// The instrumented app code reads this fixed time through System.currentTimeMillis.
		SystemClock.setCurrentTimeMillis(NOW.getTimeInMillis());
		app = RuntimeEnvironment.getApplication();
		db = new AlarmDb(app);
		db.open();
	}

	/** NOW plus days, at h:m. */
	static long at(int days, int h, int m) {
		// Works on a clone so NOW stays fixed; at(2, 7, 30) is the Friday after NOW at 7:30:00.
		Calendar c = (Calendar) NOW.clone();
		c.add(Calendar.DAY_OF_YEAR, days);
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, 0);
		return c.getTimeInMillis();
	}

	long add(int minutes, boolean[] days) {
		// Every argument except minutes and days is the same on each call. The true before the
		// last two makes the row enabled, as the disabled row in nextAlarmDayAndMinuteRules passes
		// false there. Returns the new row id.
		return db.addSchedule(minutes, days, 0, false, false, -1, false, false, false, 0, -1, true, 0, null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Dialog buttons post their listener's call to the main looper. */
	static void clickOk(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static ScheduleScreen launch() {
		return Robolectric.buildActivity(ScheduleScreen.class).setup().get();
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	long alarmTime() {
		return alarms().getNextScheduledAlarm().getTriggerAtMs();
	}

	static String text(View row, int id) {
		TextView view = row.findViewById(id);
		// Returns null for a view that is not visible, so tests can assert a field is hidden.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	static View row(ScheduleScreen screen, int position) {
		ListView list = screen.getListView();
		// Builds a fresh row from the adapter without layout, so any position can be read.
		return list.getAdapter().getView(position, null, list);
	}

	/** Runs the editor the screen started, lets it change, saves, and hands its result back. */
	static EditScheduleScreen save(ScheduleScreen screen, java.util.function.Consumer<EditScheduleScreen> change) {
		// The editor is built from the exact intent the screen started, so extras such as the
		// schedule id come through.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		EditScheduleScreen editor = Robolectric.buildActivity(EditScheduleScreen.class, started.intent).setup().get();
		change.accept(editor);
		editor.findViewById(ViewIds.EditSchedule_OK_Button).performClick();
		assertTrue(editor.isFinishing());
		// Delivers the editor's result code and data to the screen as the framework would, then
		// idles for anything it posts.
		shadowOf(screen).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		idle();
		return editor;
	}

	/** What a long press on a row ends in: the real context menu, shown as a dialog. */
	static ShadowAlertDialog contextMenu(ScheduleScreen screen, int position) {
		ListView list = screen.getListView();
		// getChildAt counts only laid-out children, so position must be a visible row.
		assertTrue(list.showContextMenuForChild(list.getChildAt(position)));
		idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void launcherShowsListWithMasterSwitchOn() {
		add(8 * 60, null);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The launcher query for the app's package resolves to ScheduleScreen.
		String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		assertEquals(ScheduleScreen.class.getName(), name);
		ScheduleScreen screen = launch();
		assertEquals(1, screen.getListView().getCount());
		assertEquals("8:00 AM", text(row(screen, 0), ViewIds.ScheduleItem_Time_TextView));
		assertEquals(View.VISIBLE, screen.findViewById(ViewIds.Schedule_Header_Layout).getVisibility());
		assertTrue(((CheckBox) screen.findViewById(ViewIds.Schedule_Enable_Checkbox)).isChecked());
		// The editor component keeps its default state here, unlike in the random delay test.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, EditScheduleScreen.class)));
	}

	@Test
	public void addScheduleInEditorIsListedAndSet() {
		ScheduleScreen screen = launch();
		screen.findViewById(ViewIds.Schedule_Add_Layout).performClick();
		save(screen, editor -> {
			editor.timePicker.setCurrentHour(7);
			editor.timePicker.setCurrentMinute(30);
			// A new schedule starts on every day; unchecking four of the seven dialog rows leaves
			// three.
			assertEquals("Every day", editor.repeatButton.getText().toString());
			editor.repeatButton.performClick();
			idle();
			AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
			for (int row : new int[] {1, 3, 5, 6}) // Tue, Thu, Sat, Sun off: Mon, Wed, Fri stay
				shadowOf(days).clickOnItem(row);
			clickOk(days);
			assertEquals("Mon, Wed, Fri", editor.repeatButton.getText().toString());
			editor.ringerModeSpinner.setSelection(1); // silent
			editor.notesEdit.setText("Gym");
		});
		assertEquals(1, screen.getListView().getCount());
		View row = row(screen, 0);
		assertEquals("7:30 AM", text(row, ViewIds.ScheduleItem_Time_TextView));
		assertEquals("Mon, Wed, Fri", text(row, ViewIds.ScheduleItem_Repeat_TextView));
		assertEquals("Silent", text(row, ViewIds.ScheduleItem_SilentMode_TextView));
		assertNull(text(row, ViewIds.ScheduleItem_NormalMode_TextView));
		assertEquals("Gym", text(row, ViewIds.ScheduleItem_Notes_TextView));
		// At Wednesday 10:00:30, 7:30 has passed, so the next listed day is Friday, two days on.
		assertEquals(at(2, 7, 30), alarmTime()); // Friday
	}

	@Test
	public void contextMenuEditsDisablesEnablesDeletesAndRemoveAll() {
		long first = add(8 * 60, new boolean[] {true, true, true, true, true, true, true});
		add(9 * 60, null);
		ScheduleScreen screen = launch();
		// The every-day 8:00 has passed today, so it fires tomorrow, ahead of the one-shot 9:00
		// that is also tomorrow.
		assertEquals(at(1, 8, 0), alarmTime());

		contextMenu(screen, 0).clickOnItem(0); // Edit
		EditScheduleScreen editor = save(screen, e -> e.notesEdit.setText("Edited"));
		// The editor was started with the first row's id and opened on its hour.
		assertEquals(first, editor.getIntent().getLongExtra("com.alretix.ring.scheduler.EditScheduleScreen.extra.ID", -1));
		assertEquals(8, (int) editor.timePicker.getCurrentHour());
		assertEquals(2, screen.getListView().getCount());
		assertEquals("Edited", text(row(screen, 0), ViewIds.ScheduleItem_Notes_TextView));

		ShadowAlertDialog menu = contextMenu(screen, 0);
		// Item 1's label follows the row's state, turning to "Enable" once the row is disabled.
		assertEquals("Disable", menu.getAdapter().getItem(1).toString());
		menu.clickOnItem(1);
		assertEquals(at(1, 9, 0), alarmTime()); // the one-shot row is next now
		menu = contextMenu(screen, 0);
		assertEquals("Enable", menu.getAdapter().getItem(1).toString());
		menu.clickOnItem(1);
		assertEquals(at(1, 8, 0), alarmTime());

		contextMenu(screen, 0).clickOnItem(2); // Delete, then confirm
		clickOk(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, screen.getListView().getCount());
		// The confirmed delete removes position 0, the 8:00 row, leaving 9:00.
		assertEquals("9:00 AM", text(row(screen, 0), ViewIds.ScheduleItem_Time_TextView));

		assertTrue(shadowOf(screen).clickMenuItem(ViewIds.ScheduleOpt_RemoveAll));
		clickOk(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, screen.getListView().getCount());
		assertEquals(View.GONE, screen.findViewById(ViewIds.Schedule_Header_Layout).getVisibility());
		// Removing all also hides the header and leaves no scheduled alarm.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void masterSwitchCancelsAndSetsTheAlarm() {
		add(11 * 60, null);
		ScheduleScreen screen = launch();
		// 11:00 today is still ahead of 10:00:30.
		assertEquals(at(0, 11, 0), alarmTime());
		CheckBox master = screen.findViewById(ViewIds.Schedule_Enable_Checkbox);
		// Unchecking cancels every alarm; checking again sets the same 11:00.
		master.performClick();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		master.performClick();
		assertEquals(at(0, 11, 0), alarmTime());
	}

	@Test
	public void ratingPromptAtTenthSave() {
		ScheduleScreen screen = launch();
		ShadowAlertDialog.reset(); // the airplane mode prompt of a device without root
		for (int i = 1; i <= 10; ++i) {
			// Checked before each save, so there is no dialog through the ninth save and the
			// prompt first appears after the tenth.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			screen.findViewById(ViewIds.Schedule_Add_Layout).performClick();
			save(screen, e -> { });
		}
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(StringRes.doYouWantToRateMe), shadowOf(rate).getMessage().toString());
		// OK starts an activity whose data is the market details URI for the app's package.
		clickOk(rate);
		assertEquals("market://details?id=com.alretix.ring.scheduler",
				shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void aboutDialogShowsVersion() {
		ScheduleScreen screen = launch();
		assertTrue(shadowOf(screen).clickMenuItem(ViewIds.ScheduleOpt_About));
		TextView version = ShadowDialog.getLatestDialog().findViewById(ViewIds.About_VersionTextView);
		assertEquals("1.0", version.getText().toString());
	}

	@Test
	public void badRandomDelayDisablesEditorAndAlarmReceiver() {
		((AppContext) app).randomDelay = 12;
		launch();
		PackageManager pm = app.getPackageManager();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				pm.getComponentEnabledSetting(new ComponentName(app, EditScheduleScreen.class)));
		// After a time change, AlarmReceiver is disabled as well.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				pm.getComponentEnabledSetting(new ComponentName(app, AlarmReceiver.class)));
	}

	static void command(EditScheduleScreen editor, String notes) {
		// Notes such as "*#rateme#" act as commands: OK keeps the editor open and clears the field
		// instead of saving.
		editor.notesEdit.setText(notes);
		editor.findViewById(ViewIds.EditSchedule_OK_Button).performClick();
		assertFalse(editor.isFinishing());
		assertEquals("", editor.notesEdit.getText().toString());
	}

	@Test
	public void notesDebugCommands() throws Exception {
		EditScheduleScreen editor = Robolectric.buildActivity(EditScheduleScreen.class).setup().get();
		command(editor, "*#rateme#");
		assertEquals(app.getString(StringRes.doYouWantToRateMe),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		command(editor, "*#root#echo hi; exit 3");
		// The text after "*#root#" runs in a shell, and the toast reports the exit value, the
		// output and the error output.
		assertEquals("Exit value: 3\nOut:hi\nErr:", ShadowToast.getTextOfLatestToast());

		String tmp = System.getenv("TMPDIR");
		// The airplane command's result is read from this file under TMPDIR, or /tmp when TMPDIR
		// is unset or empty; deleting the file first makes sure the line comes from this run.
		File settings = new File(tmp == null || tmp.isEmpty() ? "/tmp" : tmp, "stub-settings.global");
		settings.delete();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the shell task runs at once
		command(editor, "*#airplane#");
		idle();
		assertTrue(Files.readAllLines(settings.toPath()).contains("airplane_mode_on=1"));
		// The airplane command sets root_status to 1, and none of the commands adds a schedule
		// row.
		assertEquals(1, PreferencesHelper.getMainPreferences(app).getInt("root_status", 0));
		assertEquals(0, db.countRows());
	}

	@Test
	public void nextAlarmDayAndMinuteRules() {
		// An empty database has no next alarm.
		assertNull(db.getNextAlarm(false));
		boolean[] wednesday = new boolean[7], friday = new boolean[7];
		// DAY_OF_WEEK starts at 1 for Sunday, so subtracting 1 gives the flag index.
		wednesday[Calendar.WEDNESDAY - 1] = true;
		friday[Calendar.FRIDAY - 1] = true;
		add(9 * 60 + 45, wednesday); // today's time has passed: next week's Wednesday
		AlarmDb.AlarmData next = db.getNextAlarm(false);
		assertEquals(at(7, 9, 45), next.time);
		// A repeating row gives deleteId -1.
		assertEquals(-1, next.deleteId);

		db.addSchedule(8 * 60 + 15, friday, 2, true, false, 60, false, false, true, 0, 5, true, 0, null);
		next = db.getNextAlarm(false);
		// Friday 8:15 is two days on, earlier than next Wednesday, so that row wins and its mode,
		// volume, list and flags are returned.
		assertEquals(at(2, 8, 15), next.time);
		assertEquals(2, next.ringerMode);
		assertEquals(60, next.ringerVolume);
		assertEquals(5, next.blacklistId);
		assertTrue(next.vibrate && next.useWhiteList && !next.applyToSms);

		db.addSchedule(10 * 60 + 30, null, 0, false, false, -1, false, false, false, 0, -1, false, 0, null);
		assertEquals(at(2, 8, 15), db.getNextAlarm(false).time); // the disabled row does not count

		long once = add(10 * 60, null); // a one-shot row at the current minute
		// With true, a row at the current minute counts as due now, at 10:00 today even though the
		// clock reads 10:00:30; with false it moves to tomorrow. deleteId carries the one-shot
		// row's id either way.
		next = db.getNextAlarm(true);
		assertEquals(at(0, 10, 0), next.time);
		assertEquals(once, next.deleteId);
		next = db.getNextAlarm(false);
		assertEquals(at(1, 10, 0), next.time);
		assertEquals(once, next.deleteId);
	}

	@Test
	public void repeatDaysText() {
		boolean[] none = new boolean[7];
		// All seven days give "Every day", and none gives "Does not repeat".
		assertEquals("Every day", db.formatRepeatDays(new boolean[] {true, true, true, true, true, true, true}, true));
		assertEquals("Does not repeat", db.formatRepeatDays(none, true));
		// A stored row with no days gives null instead of the text.
		assertNull(db.getRepeatDaysString(add(600, none), true));
		// Flags are Sunday-first, like DAY_OF_WEEK - 1, but the text lists Monday first and Sunday
		// last, so flags 0, 1 and 6 read "Mon, Sat, Sun".
		assertEquals("Mon, Sat, Sun", db.getRepeatDaysString(add(600,
				new boolean[] {true, true, false, false, false, false, true}), true));
	}
}
