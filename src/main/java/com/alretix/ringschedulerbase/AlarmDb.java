/*
 * Wraps one SQLite database holding schedules with their repeat days, blacklists with their
 * entries, and a log of blocked calls. open() must run before anything else: it takes the writable
 * database from ScheduleDbHelper, creates the blacklist and log tables if they are absent, and
 * builds the query helper objects that several count and lookup methods delegate to. A schedule
 * stores its time as minutes since midnight and its days as rows in repeat_days, which
 * getRepeatDays turns back into a boolean[7]. getNextAlarm walks every enabled schedule over the
 * coming week and packs the earliest occurrence into AlarmData. Many public methods are plain
 * aliases of another method.
 */
package com.alretix.ringschedulerbase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's database: schedules with their repeat days, blacklists with their entries, and the
 * block log. Repeat days are a boolean[7] indexed by Calendar.DAY_OF_WEEK - 1 (0 = Sunday).
 */
public class AlarmDb {

	// Column order matters: callers read columns by index and ScheduleDbHelper copies rows by
	// position. Columns 5 to 12 carry defaults for rows copied from older versions.
	static final String CREATE_SCHEDULE_TABLE = "create table if not exists schedule ("
			+ "_id integer primary key autoincrement, time integer, ringer_mode integer, "
			+ "use_white_list integer, apply_to_sms integer, ringer_volume integer default -1, "
			+ "keep_wifi integer default 0, keep_bluetooth integer default 0, vibrate integer default 0, "
			+ "vibrate_mode integer default 0, enabled integer default 1, type integer default 0, "
			+ "blacklist_id integer default -1, notes text)";

	// One row per ticked day.
	static final String CREATE_REPEAT_DAYS_TABLE = "create table repeat_days (schedule_id integer, day integer)";

	/**
	 * Removes a schedule's day rows whenever its row is deleted; deleteSchedule and
	 * deleteAllSchedules rely on this instead of deleting from repeat_days themselves. SQLite
	 * triggers fire per row, so a delete of many schedules clears the days of each.
	 */
	static final String CREATE_TRIGGERS = "create trigger schedule_delete_days after delete on schedule "
			+ "begin delete from repeat_days where schedule_id = old._id; end";

	/**
	 * Matches the order by time that querySchedules uses.
	 */
	static final String CREATE_INDEXES = "create index schedule_time on schedule (time)";

	// Drops day rows whose schedule was not kept; it adds no row.
	static final String DELETE_ORPHAN_REPEAT_DAYS = "delete from repeat_days where schedule_id not in (select _id from schedule)";

	/**
	 * Indexed like the repeat days, 0 = Sunday to 6 = Saturday, as is DAY_NAMES below.
	 */
	private static final int[] SHORT_DAY_NAMES = {StringRes.Sun, StringRes.Mon, StringRes.Tue,
			StringRes.Wed, StringRes.Thu, StringRes.Fri, StringRes.Sat};

	private static final int[] DAY_NAMES = {StringRes.Sunday, StringRes.Monday, StringRes.Tuesday,
			StringRes.Wednesday, StringRes.Thursday, StringRes.Friday, StringRes.Saturday};

	private final Context context;
	private final ScheduleDbHelper helper;

	/**
	 * Null until open() runs. Every query and update uses it directly, so callers must open first.
	 */
	SQLiteDatabase database;

	/**
	 * Built in open() with a reference back to this object. Methods that delegate to these helpers
	 * throw a NullPointerException if open() has not been called.
	 */
	private UnreadBlockLogCountQuery unreadBlockLogCountQuery;
	private BlacklistNameQuery blacklistNameQuery;
	private BlacklistEntryIdQuery blacklistEntryIdQuery;
	private BlacklistContactQuery blacklistContactQuery;
	private BlacklistEntryLookup blacklistEntryLookup;
	private ScheduleCountQuery scheduleCountQuery;
	private BlacklistEntryCountQuery blacklistEntryCountQuery;

	public AlarmDb(Context context) {
		this.context = context;
		helper = new ScheduleDbHelper(context);
	}

	/**
	 * Opens the database for writing and creates the blacklist and block log tables if needed.
	 */
	public void open() {
		database = helper.getWritableDatabase();
		// All three create statements use if not exists, so running them on every open has no
		// effect once the tables exist.
		database.execSQL("create table if not exists blacklists (_id integer primary key autoincrement, name text)");
		database.execSQL("create table if not exists blacklist_entries (_id integer primary key autoincrement, "
				+ "list_id integer, type integer, content text, photo_uri text, display_name text, "
				+ "contact_not_found integer default 0)");
		database.execSQL("create table if not exists block_log (_id integer primary key autoincrement, "
				+ "number text, time integer, read integer)");
		unreadBlockLogCountQuery = new UnreadBlockLogCountQuery(this);
		blacklistNameQuery = new BlacklistNameQuery(this);
		blacklistEntryIdQuery = new BlacklistEntryIdQuery(this);
		blacklistContactQuery = new BlacklistContactQuery(this);
		blacklistEntryLookup = new BlacklistEntryLookup(this);
		scheduleCountQuery = new ScheduleCountQuery(this);
		blacklistEntryCountQuery = new BlacklistEntryCountQuery(this);
	}

	/**
	 * openForWriting, openWritable, openForWrite, openForRead and openForReading all just call
	 * open(), so a database opened "for reading" is still writable.
	 */
	public void openForWriting() {
		open();
	}

	public void openWritable() {
		open();
	}

	public void openForWrite() {
		open();
	}

	public void openForRead() {
		open();
	}

	public void openForReading() {
		open();
	}

	public void close() {
		// SQLiteOpenHelper.close closes the database it handed out, while the field still points
		// at it. Call open() again before any further use.
		helper.close();
	}

	public void closeDatabase() {
		close();
	}

	public void beginTransaction() {
		// Changes made between beginTransaction and endTransaction are committed only if
		// setTransactionSuccessful was called before endTransaction; otherwise they are rolled
		// back.
		database.beginTransaction();
	}

	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public void endTransaction() {
		database.endTransaction();
	}

	/**
	 * Formats minutes since midnight, for example 450 as "07:30" or "7:30 AM".
	 */
	public static String formatTime(long minutes, boolean is24) {
		final int hour = getHour(minutes);
		final int minute = getMinute(minutes);
		if (is24)
			return String.format(Locale.US, "%02d:%02d", hour, minute);
		// In 12-hour form, hours 0 and 12 show as 12 and 13 shows as 1. For example, 780 gives
		// hour 13 and minute 0, so "1:00" followed by the second of the default locale's AM/PM
		// strings.
		return String.format(Locale.US, "%d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute,
				new DateFormatSymbols().getAmPmStrings()[hour < 12 ? 0 : 1]);
	}

	public static int getHour(long minutes) {
		// Whole hours by integer division, e.g. 450 gives 7; getMinute gives the remainder, 30.
		return (int) (minutes / 60);
	}

	public static int getMinute(long minutes) {
		return (int) (minutes % 60);
	}

	// schedules

	public Cursor querySchedules() {
		// All columns in table order, so callers can read them by index; rows are sorted by time
		// of day.
		return database.query("schedule", null, null, null, null, null, "time");
	}

	public Cursor queryAll() {
		return querySchedules();
	}

	public Cursor queryById(long id) {
		return database.query("schedule", null, "_id=?", new String[] {String.valueOf(id)}, null, null, null);
	}

	public Cursor getSchedule(long id) {
		return queryById(id);
	}

	/**
	 * Shared by addSchedule and updateSchedule so both write the same columns. Booleans go in as 1
	 * or 0, and repeat days are not part of this row.
	 */
	private static ContentValues scheduleValues(long time, int ringerMode, boolean useWhiteList,
			boolean applyToSms, int ringerVolume, boolean keepWifi, boolean keepBluetooth, boolean vibrate,
			int vibrateMode, long blacklistId, boolean enabled, int type, String notes) {
		final ContentValues values = new ContentValues();
		values.put("time", time);
		values.put("ringer_mode", ringerMode);
		values.put("use_white_list", useWhiteList);
		values.put("apply_to_sms", applyToSms);
		values.put("ringer_volume", ringerVolume);
		values.put("keep_wifi", keepWifi);
		values.put("keep_bluetooth", keepBluetooth);
		values.put("vibrate", vibrate);
		values.put("vibrate_mode", vibrateMode);
		values.put("blacklist_id", blacklistId);
		values.put("enabled", enabled);
		values.put("type", type);
		values.put("notes", notes);
		return values;
	}

	/**
	 * Writes one repeat_days row per true element, storing the array index as the day, so index 0
	 * (Sunday) becomes day 0. A null or all-false array writes nothing, which is how a one-shot
	 * schedule is stored.
	 */
	private void insertRepeatDays(long id, boolean[] days) {
		if (days == null)
			return;
		for (int day = 0; day < days.length; ++day) {
			if (days[day]) {
				final ContentValues values = new ContentValues();
				values.put("schedule_id", id);
				values.put("day", day);
				database.insert("repeat_days", null, values);
			}
		}
	}

	/**
	 * Days may be null or all false: such a schedule fires once. Returns the new id, or -1.
	 */
	public long addSchedule(long time, boolean[] days, int ringerMode, boolean useWhiteList,
			boolean applyToSms, int ringerVolume, boolean keepWifi, boolean keepBluetooth, boolean vibrate,
			int vibrateMode, long blacklistId, boolean enabled, int type, String notes) {
		final long id = database.insert("schedule", null, scheduleValues(time, ringerMode, useWhiteList,
				applyToSms, ringerVolume, keepWifi, keepBluetooth, vibrate, vibrateMode, blacklistId, enabled,
				type, notes));
		// insert returns -1 on failure, and then no day rows are written.
		if (id != -1)
			insertRepeatDays(id, days);
		return id;
	}

	public long insertAlarm(long time, boolean[] days, int ringerMode, boolean useWhiteList,
			boolean applyToSms, int ringerVolume, boolean keepWifi, boolean keepBluetooth, boolean vibrate,
			int vibrateMode, long blacklistId, boolean enabled, int type, String notes) {
		return addSchedule(time, days, ringerMode, useWhiteList, applyToSms, ringerVolume, keepWifi,
				keepBluetooth, vibrate, vibrateMode, blacklistId, enabled, type, notes);
	}

	/**
	 * Returns false when no row has this id.
	 */
	public boolean updateSchedule(long id, long time, boolean[] days, int ringerMode, boolean useWhiteList,
			boolean applyToSms, int ringerVolume, boolean keepWifi, boolean keepBluetooth, boolean vibrate,
			int vibrateMode, long blacklistId, boolean enabled, int type, String notes) {
		final String[] args = {String.valueOf(id)};
		if (database.update("schedule", scheduleValues(time, ringerMode, useWhiteList, applyToSms,
				ringerVolume, keepWifi, keepBluetooth, vibrate, vibrateMode, blacklistId, enabled, type, notes),
				"_id=?", args) == 0)
			return false;
		// Reached only when the schedule row exists. The old day rows are deleted and the new ones
		// inserted, so updating with null days leaves the schedule with none and makes it
		// one-shot.
		database.delete("repeat_days", "schedule_id=?", args);
		insertRepeatDays(id, days);
		return true;
	}

	/**
	 * Its repeat days go with it (trigger).
	 */
	public boolean deleteSchedule(long id) {
		return database.delete("schedule", "_id=?", new String[] {String.valueOf(id)}) > 0;
	}

	public boolean deleteAlarm(long id) {
		return deleteSchedule(id);
	}

	public void deleteAllSchedules() {
		// Deletes every schedule; the trigger clears their repeat days with them.
		database.delete("schedule", null, null);
	}

	public void deleteAll() {
		deleteAllSchedules();
	}

	public boolean setScheduleEnabled(long id, boolean enabled) {
		final ContentValues values = new ContentValues();
		values.put("enabled", enabled);
		return database.update("schedule", values, "_id=?", new String[] {String.valueOf(id)}) > 0;
	}

	public int countRows() {
		// Counts all schedules, enabled or not.
		return (int) DatabaseUtils.queryNumEntries(database, "schedule");
	}

	/**
	 * Counts the airplane mode schedules.
	 */
	public int countAirplaneModeSchedules() {
		return scheduleCountQuery.countAirplaneModeSchedules();
	}

	/**
	 * Airplane mode schedules become silent ones.
	 */
	public void replaceAirplaneMode() {
		final ContentValues values = new ContentValues();
		// ringer_mode -1 is airplane mode and 0 is silent, the same values NextActionScheduler
		// maps to mode names.
		values.put("ringer_mode", 0);
		database.update("schedule", values, "ringer_mode=?", new String[] {"-1"});
	}

	/**
	 * Sets vibrate_mode to what the editor saves while its vibrate mode spinner is hidden: "always"
	 * (0) with vibrate on or in vibrate mode, otherwise "never" (-1).
	 */
	public void clearAdvancedVibrate() {
		// ringer_mode 1 is vibrate mode. The update covers every row, enabled or not.
		database.execSQL("update schedule set vibrate_mode = case when vibrate = 1 or ringer_mode = 1 "
				+ "then 0 else -1 end");
	}

	public boolean[] getRepeatDays(long id) {
		// Starts all false, so a schedule with no day rows, or an unknown id, gives seven false
		// values rather than null.
		final boolean[] days = new boolean[7];
		final Cursor c = database.query("repeat_days", new String[] {"day"}, "schedule_id=?",
				new String[] {String.valueOf(id)}, null, null, null);
		try {
			while (c.moveToNext())
				days[c.getInt(0)] = true;
		} finally {
			c.close();
		}
		return days;
	}

	public boolean[] getRepetition(long id) {
		return getRepeatDays(id);
	}

	private static int countDays(boolean[] days) {
		int count = 0;
		for (boolean day : days)
			if (day)
				++count;
		return count;
	}

	/**
	 * Every day gives repeatEveryday and no day notRepeat; otherwise the day names, Monday first,
	 * joined with ", ". shortNames picks Mon over Monday.
	 */
	public String formatRepeatDays(boolean[] days, boolean shortNames) {
		final int count = countDays(days);
		if (count == 7)
			return context.getString(StringRes.repeatEveryday);
		if (count == 0)
			return context.getString(StringRes.notRepeat);
		final int[] names = shortNames ? SHORT_DAY_NAMES : DAY_NAMES;
		final StringBuilder text = new StringBuilder();
		// The loop runs i = 1 to 7 and reads days[i % 7], so Monday (1) to Saturday (6) come first
		// and Sunday (0) last. For example, Sunday and Monday ticked with shortNames give the Mon
		// name, ", ", then the Sun name.
		for (int i = 1; i <= 7; ++i) {
			if (days[i % 7]) {
				if (text.length() > 0)
					text.append(", ");
				text.append(context.getString(names[i % 7]));
			}
		}
		return text.toString();
	}

	public String getRepeatDaysText(boolean[] days, boolean shortNames) {
		return formatRepeatDays(days, shortNames);
	}

	/**
	 * Null when the schedule repeats on no day, so the list row hides the text.
	 */
	public String getRepeatDaysString(long id, boolean shortNames) {
		final boolean[] days = getRepeatDays(id);
		// Unlike formatRepeatDays, which returns the notRepeat text, no ticked day yields null
		// here.
		return countDays(days) == 0 ? null : formatRepeatDays(days, shortNames);
	}

	/**
	 * The earliest occurrence of an enabled schedule within the next 7 days, or null. A schedule
	 * without repeat days fires once, so its id comes back as deleteId; otherwise deleteId is -1.
	 * justChecking counts occurrences from the start of this minute, otherwise only those strictly
	 * after now.
	 */
	public AlarmData getNextAlarm(boolean justChecking) {
		// The clock is read once, so every schedule is measured from the same instant.
		final long now = System.currentTimeMillis();
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Example: at 07:30:20 with a schedule at 07:30, justChecking gives a start of 07:30:00,
		// so today's 07:30 counts. Otherwise the start is one millisecond after now, and the
		// occurrence moves to the next allowed day.
		final long start = justChecking ? calendar.getTimeInMillis() : now + 1;
		AlarmData next = null;
		// All columns are selected, and the getters below read them by position in the create
		// statement: 1 time, 2 ringer_mode, 3 use_white_list, 4 apply_to_sms, 5 ringer_volume, 6
		// keep_wifi, 7 keep_bluetooth, 8 vibrate, 9 vibrate_mode, 12 blacklist_id.
		final Cursor c = database.query("schedule", null, "enabled=?", new String[] {"1"}, null, null, null);
		try {
			while (c.moveToNext()) {
				final boolean[] days = getRepeatDays(c.getLong(0));
				final boolean repeats = countDays(days) > 0;
				// Each schedule starts again from today at its own hour and minute.
				calendar.setTimeInMillis(now);
				calendar.set(Calendar.HOUR_OF_DAY, getHour(c.getLong(1)));
				calendar.set(Calendar.MINUTE, getMinute(c.getLong(1)));
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				// Tries eight candidates, today and the next seven days, so a weekly schedule
				// whose only day is today but whose time has passed is found on the same weekday
				// next week. The first candidate that passes is the schedule's earliest, hence the
				// break. A one-shot schedule takes the first time at or after start, today or
				// tomorrow.
				for (int i = 0; i <= 7; ++i, calendar.add(Calendar.DAY_OF_YEAR, 1)) {
					final long time = calendar.getTimeInMillis();
					if (time >= start && (!repeats || days[calendar.get(Calendar.DAY_OF_WEEK) - 1])) {
						// Keeps the earliest time across schedules. Because the comparison is
						// strict, on equal times the schedule read first wins.
						if (next == null || time < next.time)
							next = new AlarmData(time, c.getInt(2), c.getInt(5), c.getInt(6) == 1,
									c.getInt(7) == 1, c.getInt(8) == 1, c.getInt(9), c.getLong(12),
									c.getInt(3) == 1, c.getInt(4) == 1, repeats ? -1 : c.getLong(0));
						break;
					}
				}
			}
		} finally {
			c.close();
		}
		return next;
	}

	// blacklists

	public Cursor queryBlacklists() {
		// Ordered by autoincrement id, that is, in the order the lists were created.
		return database.query("blacklists", null, null, null, null, null, "_id");
	}

	public Cursor getBlacklists() {
		return queryBlacklists();
	}

	public Cursor getBlacklist(long id) {
		return database.query("blacklists", null, "_id=?", new String[] {String.valueOf(id)}, null, null, null);
	}

	public long addBlacklist(String name) {
		final ContentValues values = new ContentValues();
		values.put("name", name);
		return database.insert("blacklists", null, values);
	}

	/**
	 * Deletes the list and its entries.
	 */
	public boolean deleteBlacklist(long id) {
		// Entries go first, then the list. The result reflects only the list row, so an id with no
		// list still removes entries carrying it and returns false.
		final String[] args = {String.valueOf(id)};
		database.delete("blacklist_entries", "list_id=?", args);
		return database.delete("blacklists", "_id=?", args) > 0;
	}

	public boolean deleteAllBlacklists() {
		database.delete("blacklist_entries", null, null);
		database.delete("blacklists", null, null);
		// Always true, whatever was deleted.
		return true;
	}

	/**
	 * Returns -1 when no list has this name.
	 */
	public long getBlacklistId(String name) {
		// Ordered by _id, so when several lists share a name the oldest one is returned.
		final Cursor c = database.query("blacklists", new String[] {"_id"}, "name=?", new String[] {name},
				null, null, "_id");
		try {
			return c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	public long findBlacklistId(String name) {
		return getBlacklistId(name);
	}

	public String getBlacklistName(long id) {
		return blacklistNameQuery.getName(id);
	}

	// blacklist entries

	public Cursor queryBlacklistItems(long listId) {
		return database.query("blacklist_entries", null, "list_id=?", new String[] {String.valueOf(listId)},
				null, null, "_id");
	}

	public Cursor queryEntries(long listId) {
		return queryBlacklistItems(listId);
	}

	public Cursor getBlacklistItems(long listId) {
		return queryBlacklistItems(listId);
	}

	public Cursor queryEntry(long id) {
		return database.query("blacklist_entries", null, "_id=?", new String[] {String.valueOf(id)}, null,
				null, null);
	}

	/**
	 * Type 0 is a number, 1 a contact key, 2 the withheld number (null content). Returns the new
	 * id, or -1 when the list already has this entry.
	 */
	public long addEntry(long listId, int type, String content) {
		// Withheld entries have null content, so their duplicate check goes through
		// findWithheldEntryId instead of matching type and content.
		if (type == 2 ? hasWithheld(listId) : blacklistEntryLookup.findEntryId(listId, type, content) != -1)
			return -1;
		final ContentValues values = new ContentValues();
		values.put("list_id", listId);
		values.put("type", type);
		values.put("content", content);
		return database.insert("blacklist_entries", null, values);
	}

	public long addBlacklistItem(long listId, int type, String content) {
		return addEntry(listId, type, content);
	}

	public boolean addWithheld(long listId) {
		// True only when a withheld entry was newly added; false if the list already had one or
		// the insert failed.
		return addEntry(listId, 2, null) != -1;
	}

	public boolean hasWithheld(long listId) {
		return blacklistEntryIdQuery.findWithheldEntryId(listId) != -1;
	}

	/**
	 * Points a contact entry at another contact; false when the list already has that contact or
	 * the entry is gone.
	 */
	public boolean updateEntry(long listId, long entryId, String content) {
		// Only type-1 (contact) entries of the list are checked for the new key. Clearing
		// contact_not_found marks the entry as found again.
		if (blacklistEntryLookup.findEntryId(listId, 1, content) != -1)
			return false;
		final ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("contact_not_found", 0);
		return database.update("blacklist_entries", values, "_id=?", new String[] {String.valueOf(entryId)}) > 0;
	}

	public boolean deleteEntry(long id) {
		return database.delete("blacklist_entries", "_id=?", new String[] {String.valueOf(id)}) > 0;
	}

	/**
	 * True for a contact entry whose contact was not found.
	 */
	public boolean isContactNotFound(long id) {
		return blacklistContactQuery.isContactNotFound(id);
	}

	public void updateContactInfo(long id, String photoKey, String name) {
		final ContentValues values = new ContentValues();
		// Stores the cached photo key and name and clears the not-found flag, which
		// markContactMissing sets.
		values.put("photo_uri", photoKey);
		values.put("display_name", name);
		values.put("contact_not_found", 0);
		database.update("blacklist_entries", values, "_id=?", new String[] {String.valueOf(id)});
	}

	public void markContactMissing(long id) {
		final ContentValues values = new ContentValues();
		values.put("contact_not_found", 1);
		database.update("blacklist_entries", values, "_id=?", new String[] {String.valueOf(id)});
	}

	public int countBlacklistEntries(long listId) {
		return blacklistEntryCountQuery.countEntries(listId);
	}

	public int countBlacklistNumbers(long listId) {
		return countBlacklistEntries(listId);
	}

	public int getBlacklistEntryCount(long listId) {
		return countBlacklistEntries(listId);
	}

	// block log

	/**
	 * Newest first.
	 */
	public Cursor queryBlockLog() {
		// Rows with the same time fall back to the newer id first.
		return database.query("block_log", null, null, null, null, null, "time desc, _id desc");
	}

	public Cursor getBlockLog() {
		return queryBlockLog();
	}

	/**
	 * Null when no row has this id; "" is a withheld number.
	 */
	public String getBlockLogNumber(long id) {
		final Cursor c = database.query("block_log", new String[] {"number"}, "_id=?",
				new String[] {String.valueOf(id)}, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void addBlockLog(String number, long time, boolean read) {
		final ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("time", time);
		// Stored as 1 or 0; markBlockLogRead selects unread rows by read = 0.
		values.put("read", read);
		database.insert("block_log", null, values);
	}

	public void logBlockedCall(String number) {
		// Logged at the current time and unread.
		addBlockLog(number, System.currentTimeMillis(), false);
	}

	public void deleteAllBlockLog() {
		database.delete("block_log", null, null);
	}

	public void clearBlockLog() {
		deleteAllBlockLog();
	}

	public int countUnread() {
		return unreadBlockLogCountQuery.countUnread();
	}

	public int countUnseenBlockLog() {
		return countUnread();
	}

	public int getBlockedCount() {
		return countUnread();
	}

	/**
	 * Returns true when some rows were unread.
	 */
	public boolean markBlockLogRead() {
		final ContentValues values = new ContentValues();
		values.put("read", 1);
		// Only rows with read 0 are touched, so the result is false when everything was already
		// read or the log is empty.
		return database.update("block_log", values, "read=?", new String[] {"0"}) > 0;
	}

	public boolean markBlockLogSeen() {
		return markBlockLogRead();
	}

	/**
	 * The next alarm as AlarmScheduler hands it to AlarmReceiver. time is in milliseconds; a
	 * deleteId other than -1 is the one-shot schedule to delete once it has fired.
	 */
	public static class AlarmData implements Parcelable {
		/**
		 * Rebuilds instances from a Parcel, so writeToParcel must keep its field order in step
		 * with it.
		 */
		public static final Parcelable.Creator<AlarmData> CREATOR = new AlarmDataCreator();

		public final long time;
		public final int ringerMode;
		public final int ringerVolume;
		public final boolean keepWifi;
		public final boolean keepBluetooth;
		public final boolean vibrate;
		public final int vibrateMode;
		public final long blacklistId;
		public final boolean useWhiteList;
		public final boolean applyToSms;
		public final long deleteId;

		public AlarmData(long time, int ringerMode, int ringerVolume, boolean keepWifi, boolean keepBluetooth,
				boolean vibrate, int vibrateMode, long blacklistId, boolean useWhiteList, boolean applyToSms,
				long deleteId) {
			this.time = time;
			this.ringerMode = ringerMode;
			this.ringerVolume = ringerVolume;
			this.keepWifi = keepWifi;
			this.keepBluetooth = keepBluetooth;
			this.vibrate = vibrate;
			this.vibrateMode = vibrateMode;
			this.blacklistId = blacklistId;
			this.useWhiteList = useWhiteList;
			this.applyToSms = applyToSms;
			this.deleteId = deleteId;
		}

		@Override
		public int describeContents() {
			// No file descriptors are written to the parcel.
			return 0;
		}

		/**
		 * Same order as AlarmDataCreator reads; booleans as 1 or 0.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(time);
			dest.writeInt(ringerMode);
			dest.writeInt(ringerVolume);
			dest.writeInt(keepWifi ? 1 : 0);
			dest.writeInt(keepBluetooth ? 1 : 0);
			dest.writeInt(vibrate ? 1 : 0);
			dest.writeInt(vibrateMode);
			dest.writeLong(blacklistId);
			dest.writeInt(useWhiteList ? 1 : 0);
			dest.writeInt(applyToSms ? 1 : 0);
			dest.writeLong(deleteId);
		}
	}
}
