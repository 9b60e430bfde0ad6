/*
 * Exports the app's blacklists, schedules, block log and main preferences to an XML document, and
 * imports such a document back in place of the existing data. Export writes a root element with
 * generator and version attributes, then a db element holding blacklists, schedulers and block_log
 * in that order, then a settings element; each section body comes from XmlValues.writeEntry.
 * Import walks the same structure with a pull parser, reads each section through XmlValues and
 * validates each field before inserting it through AlarmDb, so the readers must run in exactly the
 * writers' order. Validation failures raise BackupException, and parser and I/O errors surface as
 * unchecked exceptions.
 */
package com.alretix.ringschedulerbase.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.util.Xml;

import com.alretix.ringschedulerbase.AlarmDb;
import com.alretix.ringschedulerbase.PreferencesHelper;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ScheduleBackup {
	/**
	 * Format version written into the root's version attribute; import rejects any document whose
	 * version is greater than this.
	 */
	private static final int DATA_VERSION = 1;
	
	/**
	 * Advances the parser and skips whitespace-only TEXT events, returning the first other event
	 * type; callers use it after each require so indentation between tags does not break the next
	 * require.
	 */
	public static int nextNonWhitespace(XmlPullParser xpp)
			throws IOException, XmlPullParserException {
		int eventType = xpp.next();
		while ((eventType == XmlPullParser.TEXT) && (xpp.isWhitespace())) {
			eventType = xpp.next();
		}
		return eventType;
	}
	
	/**
	 * Casts target to clzz and turns a ClassCastException into a BackupException naming the field
	 * and the value's class. A null target passes through as null because Class.cast accepts null,
	 * so optional fields call this directly while required ones go through checkedCast.
	 */
	public static Object castOrThrow(Object target, Class<?> clzz, String name) {
		Object t;
		try {
			t = clzz.cast(target);
		} catch (ClassCastException e) {
			throw new BackupException(String.format("type error %s %s(%s)",
					name,
					target,
					target.getClass().getSimpleName()),
					e);
		}
		return t;
	}
	
	/**
	 * Encodes each flag as one character, e.g. {true,false,true} becomes "101"; parseBooleans
	 * reverses it.
	 */
	private static String booleansToString(boolean[] booleans) {
		StringBuilder sbBooleans = new StringBuilder();
		for (boolean b : booleans) {
			sbBooleans.append(b ? '1' : '0');
		}
		return sbBooleans.toString();
	}
	
	/**
	 * Fills booleans from s, which must have exactly booleans.length characters, each '1' or '0';
	 * e.g. "1010000" into a 7-slot array sets slots 0 and 2 true. A wrong length or any other
	 * character throws RuntimeException rather than BackupException.
	 */
	private static final void parseBooleans(String s, boolean[] booleans) {
		
		if (s.length() != booleans.length) {
			throw new RuntimeException(String.format("length of \"%s\" is not %d!", s, booleans.length));
		}
		
		for (int i = 0; i < booleans.length; i++) {
			char c = s.charAt(i);
			switch (c) {
			case '1':
				booleans[i] = true;
				break;
			case '0':
				booleans[i] = false;
				break;
			default:
				throw new RuntimeException(String.format("%s can't be convert to boolean[], invalid char %c!", s, c));
			}
		}
	}
	
	/**
	 * Reads the block_log element, a list of maps that each need a String number, a Long time and
	 * a Boolean read, inserts the entries one by one, then moves the parser past the end tag onto
	 * the next section.
	 */
	private static void readBlockLog(final XmlPullParser xpp, final AlarmDb alarmDb) throws IOException {
		try {
			xpp.require(XmlPullParser.START_TAG, null, "block_log");
			nextNonWhitespace(xpp);
			List<?> block_log = (List<?>)checkedCast(XmlValues.readList(xpp), List.class, "block_log");
			
			for (Object object : block_log) {
				@SuppressWarnings("unchecked")
				Map<String, Object> blockMap = (Map<String, Object>)object;
				
				String number = (String)checkedCast(blockMap.get("number"), String.class, "block_log.number");
				long time = (Long)checkedCast(blockMap.get("time"), Long.class, "block_log.time");
				boolean read = (Boolean)checkedCast(blockMap.get("read"), Boolean.class, "block_log.read");
				
				alarmDb.addBlockLog(number, time, read);
				
			}
			
			xpp.require(XmlPullParser.END_TAG, null, "block_log");
			nextNonWhitespace(xpp);
		} catch (XmlPullParserException e) {
			throw new BackupException(e);
		}
	}

	/**
	 * Rejects null with a BackupException that names the field.
	 */
	public static void checkNotNull(Object target, String name) {
		
		if (target == null) {
			throw new BackupException(String.format("%s can't be null!", name));
		}
	}
	
	/**
	 * Helper for required fields: null and a wrong type both become BackupException, and the
	 * caller still casts the returned Object.
	 */
	public static Object checkedCast(Object target, Class<?> clzz, String name) {
		checkNotNull(target, name);
		return castOrThrow(target, clzz, name);
	}
	
	/**
	 * Reads the schedulers element and validates every field of each schedule map before inserting
	 * it; the first invalid schedule aborts the read with a BackupException. Blacklists must
	 * already be imported, because blacklist_name is resolved to an id here.
	 */
	private static void readSchedulers(final XmlPullParser xpp, final AlarmDb alarmDb) throws IOException {
		try {
			xpp.require(XmlPullParser.START_TAG, null, "schedulers");
			nextNonWhitespace(xpp);
			
			List<?> schedulers = (List<?>)checkedCast(XmlValues.readList(xpp), List.class, "schedules");
			for (Object object : schedulers) {
				@SuppressWarnings("unchecked")
				Map<String, Object> scheduler = (Map<String, Object>)object;
				
				long time = (Long)checkedCast(scheduler.get("time"), Long.class, "schedule.time");
				
				String repetition = (String)checkedCast(scheduler.get("repetition"), String.class, "schedule.repetition");
				// Repetition is exactly seven flags, so a string of any other length fails in
				// parseBooleans.
				boolean[] repetition_booleans = new boolean[7];
				parseBooleans(repetition, repetition_booleans);
				
				Integer ringer_mode = (Integer)checkedCast(scheduler.get("ringer_mode"), Integer.class, "schedule.ringer_mode");
				// -1 is accepted alongside the three AudioManager ringer modes; any other value,
				// e.g. 5, is rejected.
				switch (ringer_mode) {
				case -1:
				case AudioManager.RINGER_MODE_SILENT:
				case AudioManager.RINGER_MODE_VIBRATE:
				case AudioManager.RINGER_MODE_NORMAL:
					break;
				default:
					throw new BackupException(String.format("%s %s is invalid! ", "ringer_mode", ringer_mode));
				}
				
				Integer ringer_volume = (Integer)checkedCast(scheduler.get("ringer_volume"), Integer.class, "schedule.ringer_volume");
				// Valid volumes are -1 or 0..100: 150 and -5 both fail, while -1 and 0 pass.
				if ((ringer_volume != -1)
						&& ((ringer_volume < 0) || (ringer_volume > 100))) {
					throw new BackupException(String.format("%s %s is nither -1 nor in the rnage of [0, 100]! ",
							"ringer_volume", ringer_volume));
				}
				
				boolean keep_wifi = (Boolean)checkedCast(scheduler.get("keep_wifi"), Boolean.class, "schedule.keep_wifi");
				
				boolean vibrate_on = (Boolean)checkedCast(scheduler.get("vibrate_on"), Boolean.class, "shcedule.vibrate_on");
				
				Integer vibrate_mode = (Integer)checkedCast(scheduler.get("vibrate_mode"), Integer.class, "schedule.vibrate_mode");
				// Only -1, 0, 1 and 2 are accepted.
				switch (vibrate_mode) {
				case 0:
				case -1:
				case 1:
				case 2:
					break;
				default:
					throw new BackupException(String.format("%s %s is invalid! ",
							"vibrate_mode", vibrate_mode));
				}
				
				// -1 stays when no name is present; otherwise getBlacklistId maps the name to the
				// id the blacklist received earlier in this import, since export stores names
				// rather than ids.
				long blacklistId = -1L;
				// blacklist_name may be missing
				Object blacklistName = scheduler.get("blacklist_name");
				if (blacklistName != null) {
					blacklistId = alarmDb.getBlacklistId((String)castOrThrow(blacklistName, String.class, "schedule.blacklist_name"));
				}
				
				boolean enabled = (Boolean)checkedCast(scheduler.get("enabled"), Boolean.class, "schedule.enabled");
				
				Integer type = (Integer)checkedCast(scheduler.get("type"),
						Integer.class, "schedule.type");
				// Schedule type must be 0 or 1.
				if (!((type == 0)
						|| (type == 1))) {
					throw new BackupException(String.format("%s %s is invalid! ", "type", type));
				}
				
				String notes = null;
				Object oNotes = scheduler.get("notes");
				// oNotes may be null
				if (oNotes != null) {
					notes = (String)castOrThrow(oNotes, String.class, "schedule.notes");
					// Export writes a null note as an empty string, so an empty string is turned
					// back into null here.
					if (notes.length() == 0) {
						notes = null;
					}
				}
				
				// The fourth, fifth and eighth arguments are always false on import; the backup
				// format neither writes nor reads values for them.
				alarmDb.addSchedule(time,
						repetition_booleans,
						ringer_mode,
						false,
						false,
						ringer_volume,
						keep_wifi,
						false,
						vibrate_on,
						vibrate_mode,
						blacklistId,
						enabled,
						type,
						notes);
			}
			xpp.require(XmlPullParser.END_TAG, null, "schedulers");
			nextNonWhitespace(xpp);
		} catch (XmlPullParserException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * Reads the settings map and stages each accepted entry into the preferences editor according
	 * to its value type; nothing is saved until importBackup commits the editor. Integers,
	 * booleans, floats, longs and strings are staged, and values of any other type are skipped. A
	 * null key or value raises BackupException.
	 */
	private static void readSettings(final XmlPullParser xpp,
			final AlarmDb alarmDb,
			final SharedPreferences.Editor pref,
			final EntryFilter filter) throws IOException, XmlPullParserException {
		xpp.require(XmlPullParser.START_TAG, null, "settings"); //$NON-NLS-1$
		nextNonWhitespace(xpp);
		
		@SuppressWarnings("unchecked")
		Map<String, Object> settings = XmlValues.readMap(xpp);
		
		for (Map.Entry<String, Object> entry : settings.entrySet()) {
			
			// When a filter is given, it decides for each entry whether that entry is restored.
			if (filter != null && !filter.acceptEntry(entry)) {
				continue;
			}
			
			String key = entry.getKey();
			checkNotNull(key, "settings.key");
			
			Object object = entry.getValue();
			checkNotNull(object, "settings.value");
			// An Editor's clear() is applied before any of its puts when it commits, whatever the
			// call order, so as long as one entry passes the filter, the existing preferences are
			// replaced by the restored entries.
			pref.clear();
			
			if (object instanceof Integer) {
				pref.putInt(key, (Integer)object);
			} else if (object instanceof Boolean) {
				pref.putBoolean(key, (Boolean)object);
			} else if (object instanceof Float) {
				pref.putFloat(key, (Float)object);
			} else if (object instanceof Long) {
				pref.putLong(key, (Long)object);
			} else if (object instanceof String) {
				// Export replaces the current_blacklist id with the blacklist's name; this turns
				// it back into the id that name has after the blacklists were re-created, which is
				// why settings are read after the db section.
				if (key.equals("current_blacklist_name")) {
					pref.putLong("current_blacklist",
							alarmDb.getBlacklistId((String)object));
				} else {
					pref.putString(key, (String)object);
				}
			} /* other value types are ignored */
			
		}
		
		xpp.require(XmlPullParser.END_TAG, null, "settings");
		nextNonWhitespace(xpp);
	}
	
	/**
	 * Reads the blacklists map, keyed by blacklist name with a list of item maps as each value,
	 * and creates each blacklist before its items. A blacklist is created even when the filter
	 * rejects every one of its items.
	 */
	private static void readBlacklists(final XmlPullParser xpp, final AlarmDb alarmDb, final EntryFilter filter) throws IOException {
		try {
			xpp.require(XmlPullParser.START_TAG, null, "blacklists"); //$NON-NLS-1$
			nextNonWhitespace(xpp);
				
			@SuppressWarnings("unchecked")
			Map<String, Object> blacklists = XmlValues.readMap(xpp);
			for (Map.Entry<String, Object> entry : blacklists.entrySet()) {
				String name = entry.getKey();
				checkNotNull(name, "name");
				long id = alarmDb.addBlacklist(name);
				
				@SuppressWarnings("unchecked")
				List<Object> itemsList = (List<Object>)checkedCast(entry.getValue(), List.class, "blacklist");
				for (Object object : itemsList) {
					@SuppressWarnings("unchecked")
					Map<String, Object> itemMap = (Map<String, Object>)object;
					
					if (filter != null && !filter.acceptMap(itemMap)) {
						continue;
					}
					
					// Accepted item types are 0, 1 and 2; any other, e.g. 3, aborts the import.
					int type = (Integer)checkedCast(itemMap.get("type"), Integer.class, "blacklist.type");
					if (type != 1
							&& type != 0
							&& type != 2){
						throw new BackupException(String.format("%s is not a valid %s!", type, "type"));
					}
					// items of type 2 carry no content
					String content = type == 2 ? null :
							(String)checkedCast(itemMap.get("content"), String.class, "blacklist.content");
					
					alarmDb.addBlacklistItem(id, type, content);
				}
			}
			
			xpp.require(XmlPullParser.END_TAG, null, "blacklists"); //$NON-NLS-1$
			nextNonWhitespace(xpp);
		} catch (XmlPullParserException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * Replaces the stored blacklists, schedules and block log, and the main preferences, with a
	 * backup read from in. The document is parsed in order: root element and version, then db with
	 * blacklists, schedulers and block_log, then settings. All database work sits in one
	 * transaction that is marked successful only after the closing root tag is verified. The
	 * preferences editor is committed only if that whole block completes without throwing.
	 */
	public static void importBackup(final Context context, final Reader in, final EntryFilter filter) {
		try {
			XmlPullParserFactory xppFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = xppFactory.newPullParser();
			
			xpp.setInput(in);
			SharedPreferences pref = PreferencesHelper.getMainPreferences(context);
			SharedPreferences.Editor prefEditor = pref.edit();
			AlarmDb alarmDb = new AlarmDb(context);
			
			// the whole import runs in a single transaction
			alarmDb.openForWrite();
			alarmDb.beginTransaction();
			try {
				// Existing rows are deleted before parsing; schedule and setting blacklist names
				// are then resolved against the blacklist ids created during this import.
				alarmDb.deleteAllBlacklists();
				alarmDb.deleteAllSchedules();
				alarmDb.deleteAllBlockLog();
				
				xpp.require(XmlPullParser.START_DOCUMENT, null, null); //$NON-NLS-1$
				nextNonWhitespace(xpp);
				xpp.require(XmlPullParser.START_TAG, null, "com_alretix_ringscheduler_data"); //$NON-NLS-1$
				
				// A missing attribute yields null, which Integer.valueOf rejects with
				// NumberFormatException and which is reported as an invalid version. Versions up
				// to DATA_VERSION pass; e.g. version 2 fails against DATA_VERSION 1.
				String strVersion = xpp.getAttributeValue("", "version");
				try {
					int version = Integer.valueOf(strVersion);
					if (version > DATA_VERSION) {
						throw new BackupException(
								String.format("version %d is too high! current version is %d.",
										version, DATA_VERSION));
					}
				} catch (NumberFormatException e) {
					throw new BackupException(
							String.format("invalid version %s, must be a integer!",
									strVersion),
							e);
				}
				nextNonWhitespace(xpp);
				xpp.require(XmlPullParser.START_TAG, null, "db"); //$NON-NLS-1$
				
				// Each reader expects the parser on its own start tag and leaves it on the
				// following one, so this call positions it on blacklists.
				nextNonWhitespace(xpp);
				readBlacklists(xpp, alarmDb, filter);
				readSchedulers(xpp, alarmDb);
				readBlockLog(xpp, alarmDb);
				xpp.require(XmlPullParser.END_TAG, null, "db"); //$NON-NLS-1$
				
				nextNonWhitespace(xpp);
				readSettings(xpp, alarmDb, prefEditor, filter);
				
				xpp.require(XmlPullParser.END_TAG, null, "com_alretix_ringscheduler_data"); //$NON-NLS-1$
				alarmDb.setTransactionSuccessful();
			} finally {
				// Runs on both success and failure, so the transaction is always ended and the
				// database closed.
				alarmDb.endTransaction();
				alarmDb.close();
			}
			
			// Reached only if the database block completed, so a failed import stages preference
			// changes but never saves them.
			prefEditor.commit();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (XmlPullParserException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Collects every blacklist into a map from its name to its list of item maps (type and
	 * content), then writes that map as the body of the blacklists element. A blacklist without
	 * items maps to an empty list, and a repeated name keeps only the last blacklist read.
	 */
	private static void writeBlacklists(final XmlSerializer serializer, final AlarmDb alarmDb) throws IOException {
		 
		// Starts as the immutable empty map and is replaced by a HashMap before the first put; the
		// lists here and in the other writers follow the same pattern.
		Map<String, List<Map<String, Object>>> blacklistsMap = Collections.emptyMap();
		
		serializer.startTag("", "blacklists"); //$NON-NLS-1$ 

		// write all blacklists, and all items of each blacklist
		Cursor cBlacklists = alarmDb.queryBlacklists();
		try {
			cBlacklists.moveToFirst();
			while (!cBlacklists.isAfterLast()) {
				List<Map<String, Object>> blacklistList = Collections.emptyList();
				// Column 0 of the blacklist cursor is the id used to fetch the items, and column 1
				// is the name used as the map key.
				Cursor cItems = alarmDb.queryBlacklistItems(cBlacklists.getLong(0));
				try {
					cItems.moveToFirst();
					while (!cItems.isAfterLast()) {
						HashMap<String, Object> blacklist_item = new HashMap<String, Object>();
						// Item columns 2 and 3 hold type and content.
						blacklist_item.put("type", cItems.getInt(2));
						blacklist_item.put("content", cItems.getString(3));
						
						if (blacklistList.isEmpty()) {
							blacklistList = new ArrayList<Map<String,Object>>();
						}
						
						blacklistList.add(blacklist_item);
						
						cItems.moveToNext();
					}
				} finally {
					cItems.close();
				}
				
				if (blacklistsMap.isEmpty()) {
					blacklistsMap = new HashMap<String, List<Map<String,Object>>>();
				}
				blacklistsMap.put(cBlacklists.getString(1), blacklistList);
				
				cBlacklists.moveToNext();
			}
		} finally {
			cBlacklists.close();
		}
		
		XmlValues.writeEntry(serializer, null, blacklistsMap);
		
		serializer.endTag("", "blacklists"); //$NON-NLS-1$
	}
	
	/**
	 * Writes the main preferences as a map after removing runtime-state keys and reg_code, and
	 * replaces the current_blacklist id with current_blacklist_name. Ids are not stable across an
	 * import, because the blacklists are re-created, so the name is stored and readSettings maps
	 * it back.
	 */
	private static void writeSettings(final Context context, final XmlSerializer serializer) {
		final SharedPreferences pref = PreferencesHelper.getMainPreferences(context);
		@SuppressWarnings("unchecked")
		Map<String, Object> prefs = (Map<String, Object>) pref.getAll();
		
		prefs.remove("airplane_mode_pending");
		prefs.remove("airplane_mode_keep_wifi");
		prefs.remove("airplane_mode_keep_bluetooth");
		prefs.remove("compatibility_airplane_not_allowed");
		prefs.remove("next_action_time");
		prefs.remove("next_action_ringer_mode");
		prefs.remove("next_action_ringer_mode_label");
		prefs.remove("vibrate_on");
		prefs.remove("blacklist_on");
		prefs.remove("changing_ringer_mode");
		prefs.remove("changing_airplane_mode");
		prefs.remove("current_blacklist");
		prefs.remove("ringer_volumn_before_blocked");
		
		prefs.remove("reg_code");
		
		// Read from the SharedPreferences object rather than from prefs, because the key was just
		// removed from the map.
		long currBlacklistId = pref.getLong("current_blacklist", -1L);
		if (currBlacklistId != -1L) {
			final AlarmDb alarmDb = new AlarmDb(context);
			alarmDb.openForRead();
			try {
				String curBlacklistName = alarmDb.getBlacklistName(currBlacklistId);
				// An id with no matching blacklist leaves the name out.
				if (curBlacklistName != null) {
					prefs.put("current_blacklist_name", curBlacklistName);
				}
			} finally {
				alarmDb.close();
			}
		}
		
		XmlValues.writeEntry(serializer, null, prefs);
	}
	
	/**
	 * Turns each schedule row into a map whose keys match the ones readSchedulers validates, then
	 * writes the list as the schedulers element body.
	 */
	private static void writeSchedulers(final XmlSerializer serializer, final AlarmDb alarmDb) throws IOException {
		List<Map<String, Object>> scheduleList = Collections.emptyList();
		serializer.startTag("", "schedulers"); //$NON-NLS-1$ 
		
		Cursor cSchedules = alarmDb.querySchedules();
		try {
			cSchedules.moveToFirst();
			while (!cSchedules.isAfterLast()) {
				HashMap<String, Object> schedule = new HashMap<String, Object>();
				schedule.put("time", cSchedules.getLong(1));
				// Repetition is fetched by schedule id (column 0) and stored as a string such as
				// "1010000".
				schedule.put("repetition", booleansToString(alarmDb.getRepetition(cSchedules.getLong(0))));
				
				schedule.put("ringer_mode", cSchedules.getInt(2));
				schedule.put("ringer_volume", cSchedules.getInt(5));
				// Boolean columns hold integers, and only 1 becomes true.
				schedule.put("keep_wifi", cSchedules.getInt(6) == 1);
				schedule.put("vibrate_on", cSchedules.getInt(8) == 1);
				schedule.put("vibrate_mode", cSchedules.getInt(9));
				
				long blacklistId = cSchedules.getLong(12);
				// The blacklist is stored by name so that import can match it to the re-created
				// blacklist's new id.
				schedule.put("blacklist_name", alarmDb.getBlacklistName(blacklistId));
				
				schedule.put("enabled", cSchedules.getInt(10) == 1);
				schedule.put("type", cSchedules.getInt(11));
				
				String notes = cSchedules.getString(13);
				// A null note is written as "" and read back as null.
				if (notes == null) {
					notes = "";
				}
				schedule.put("notes", notes);
				
				if (scheduleList.isEmpty()) {
					scheduleList = new ArrayList<Map<String,Object>>();
				}
				
				scheduleList.add(schedule);
				
				cSchedules.moveToNext();
			}
		} finally {
			cSchedules.close();
		}
		
		XmlValues.writeEntry(serializer, null, scheduleList);
		
		serializer.endTag("", "schedulers"); //$NON-NLS-1$
	}
	
	/**
	 * Writes each block log row as a map of number (column 1), time (column 2) and read flag
	 * (column 3 equal to 1).
	 */
	private static void writeBlockLog(final XmlSerializer serializer, final AlarmDb alarmDb) throws IOException {
		List<Map<String, Object>> blockLogList = Collections.emptyList();
		serializer.startTag("", "block_log");
		
		Cursor cBlockLog = alarmDb.queryBlockLog();
		try {
			cBlockLog.moveToFirst();
			while(!cBlockLog.isAfterLast()) {
				HashMap<String, Object> blockMap = new HashMap<String, Object>();
				blockMap.put("number", cBlockLog.getString(1));
				blockMap.put("time", cBlockLog.getLong(2));
				blockMap.put("read", cBlockLog.getInt(3) == 1);
				
				if (blockLogList.isEmpty()) {
					blockLogList = new ArrayList<Map<String,Object>>();
				}
				
				blockLogList.add(blockMap);
				
				cBlockLog.moveToNext();
			}
		} finally {
			cBlockLog.close();
		}
		
		XmlValues.writeEntry(serializer, null, blockLogList);
		
		serializer.endTag("", "block_log");
	}
	
	/**
	 * Opens the database for reading and writes the three db sections in the order importBackup
	 * reads them; the database is closed even if a writer throws.
	 */
	private static void writeDb(final Context context, final XmlSerializer serializer) throws IOException {
		final AlarmDb alarmDb = new AlarmDb(context);
		alarmDb.openForRead();

		try {
			writeBlacklists(serializer, alarmDb);
			writeSchedulers(serializer, alarmDb);
			writeBlockLog(serializer, alarmDb);
		} finally {
			alarmDb.close();
		}
	}
	
	/**
	 * Serializes the app's data to out as UTF-8 XML: a root element carrying the generator and
	 * format version, then the db sections, then settings. The writer is flushed but not closed
	 * here.
	 */
	public static void exportBackup(final Context context, final Writer out) {
		String packageName = context.getPackageName();
		String apkVersionName = "N/A";
		int apkVersionCode = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			apkVersionName = packageInfo.versionName;
			apkVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// keep the default version values
		}
		// Produces "<package> <versionName>(<versionCode>)", or "<package> N/A(-1)" when the
		// package lookup fails.
		String generator = String.format("%s %s(%d)", packageName, apkVersionName, apkVersionCode);
		
		final XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(out);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "com_alretix_ringscheduler_data"); //$NON-NLS-1$ 
			serializer.attribute("", "generator", generator);
			serializer.attribute("", "version", String.valueOf(DATA_VERSION));

			serializer.startTag("", "db"); //$NON-NLS-1$ 
			writeDb(context, serializer);
			serializer.endTag("", "db"); //$NON-NLS-1$

			serializer.startTag("", "settings"); //$NON-NLS-1$ 
			writeSettings(context, serializer);
			serializer.endTag("", "settings"); //$NON-NLS-1$

			serializer.endTag("", "com_alretix_ringscheduler_data"); //$NON-NLS-1$
			serializer.endDocument();
			serializer.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
