/*
 * Robolectric tests for ScheduleBackup's XML export and import. seed fills AlarmDb with two
 * blacklists, two schedules and a block log row, and stores preferences of every basic type.
 * export and restore wrap the static calls around strings. One test checks that importing an
 * export gives the same export text again. Another checks that altered backups throw and leave the
 * data as exported. A third checks that an EntryFilter can hold back settings and blacklist
 * entries.
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.alretix.ringschedulerbase.backup.BackupException;
import com.alretix.ringschedulerbase.backup.EntryFilter;
import com.alretix.ringschedulerbase.backup.ScheduleBackup;
import com.alretix.ringschedulerbase.backup.ValueException;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleBackupTest {
	/**
	 * Seven day flags shared by seed and the round-trip check, so the repeat days can be compared
	 * after import.
	 */
	private static final boolean[] DAYS = {false, true, false, false, false, true, false};

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferencesHelper.getMainPreferences(app);
	/**
	 * seed closes the database, so each test opens and closes it around its own queries.
	 */
	private final AlarmDb db = new AlarmDb(app);
	private long scheduleId;

	@Before
	public void seed() {
		db.open();
		long work = db.addBlacklist("Work");
		db.addEntry(work, 0, "555");
		db.addEntry(work, 1, "key7");
		db.addEntry(work, 2, null);
		db.addBlacklist("Empty");
		// The first schedule links to "Work" and has notes "gym"; the second passes null days and
		// no list (-1).
		scheduleId = db.addSchedule(450, DAYS, 1, false, false, 5, true, false, true, 2, work, true, 0, "gym");
		db.addSchedule(600, null, -1, false, false, -1, false, false, false, -1, -1, false, 1, null);
		db.addBlockLog("555", 1000L, true);
		db.close();
		// current_blacklist holds Work's id, which the import must map to the new id. The other
		// keys cover every preference value type.
		prefs.edit().putLong("current_blacklist", work).putBoolean("coming_back_soon", false)
				.putInt("i", 3).putLong("l", 4L).putFloat("f", 1.5f).putString("s", "x").commit();
	}

	private String export() {
		StringWriter out = new StringWriter();
		// Writes to a StringWriter so whole backups can be compared and edited as text.
		ScheduleBackup.exportBackup(app, out);
		return out.toString();
	}

	private void restore(String xml, EntryFilter filter) {
		ScheduleBackup.importBackup(app, new StringReader(xml), filter);
	}

	/** Export, change everything, import: the same schedules, days, lists, log and settings. */
	@Test
	public void importOfAnExportRestoresTheSameData() {
		String saved = export();
		db.open();
		db.deleteAllSchedules();
		db.deleteAllBlacklists();
		db.addBlacklist("Other");
		db.close();
		prefs.edit().putString("s", "y").putBoolean("extra", true).commit();

		// A null filter imports every setting and entry.
		restore(saved, null);
		// ids are renumbered by the import; the text names lists, so equal text means the same links
		assertEquals(saved, export());
		db.open();
		Cursor c = db.querySchedules();
		c.moveToFirst();
		// Besides matching text, the restored row is checked directly: its days, the notes in
		// column 13 and the list id in column 12, which must be the new Work id.
		assertArrayEquals(DAYS, db.getRepeatDays(c.getLong(0)));
		assertEquals("gym", c.getString(13));
		assertEquals(db.getBlacklistId("Work"), c.getLong(12));
		assertEquals(db.getBlacklistId("Work"), prefs.getLong("current_blacklist", -1));
		// Three entries, including the type 2 entry with a null value.
		assertEquals(3, db.countBlacklistEntries(db.getBlacklistId("Work")));
		c.close();
		db.close();
	}

	/** Refused backups (version, ringer mode, repetition length, bad values) change nothing. */
	@Test
	public void refusedBackupsChangeNothing() {
		String good = export();
		// Each case changes one spot of a good backup: the version, the version attribute removed,
		// ringer mode 3, the day string for DAYS written as digits cut to six, a time typed int
		// rather than long, a float "x" and a type typed short.
		refused(BackupException.class, good, "version=\"1\"", "version=\"2\"");
		refused(BackupException.class, good, " version=\"1\"", "");
		refused(BackupException.class, good, "name=\"ringer_mode\" value=\"1\"", "name=\"ringer_mode\" value=\"3\"");
		// A shortened day string fails with a plain RuntimeException rather than BackupException.
		refused(RuntimeException.class, good, "0100010", "010001");
		refused(BackupException.class, good, "<long name=\"time\" value=\"450\"", "<int name=\"time\" value=\"450\"");
		refused(ValueException.class, good, "value=\"1.5\"", "value=\"x\"");
		refused(ValueException.class, good, "<int name=\"type\" value=\"2\"", "<short name=\"type\" value=\"2\"");
	}

	/**
	 * assertNotEquals proves the from text was present, so every case really alters the backup;
	 * the final export shows the refused import changed nothing.
	 */
	private void refused(Class<? extends Throwable> type, String good, String from, String to) {
		String bad = good.replace(from, to);
		assertNotEquals(good, bad);
		assertThrows(type, () -> restore(bad, null));
		assertEquals(good, export());
	}

	/** A filter keeps chosen settings and blacklist entries out of an import; the lists themselves stay. */
	@Test
	public void entryFilterSkipsSettingsAndEntries() {
		String saved = export();
		prefs.edit().putString("s", "y").commit();
		restore(saved, new EntryFilter() {
			// Holds back the "s" setting only.
			public boolean acceptEntry(Map.Entry<?, ?> entry) {
				return !"s".equals(entry.getKey());
			}

			// Holds back list entries whose "type" is 0, here the number "555".
			public boolean acceptMap(Map<?, ?> item) {
				return !Integer.valueOf(0).equals(item.get("type"));
			}
		});
		// The local "y" is not overwritten with the saved "x".
		assertNotEquals("x", prefs.getString("s", null));
		assertEquals(3, prefs.getInt("i", 0));
		db.open();
		// Work is restored with only 2 of its 3 entries, since the type 0 entry was filtered out.
		assertEquals(2, db.countBlacklistEntries(db.getBlacklistId("Work")));
		db.close();
	}
}
