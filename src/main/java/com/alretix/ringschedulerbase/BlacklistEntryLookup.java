/*
 * Finds the _id of a blacklist_entries row matching a list id, type and content. A single
 * SQLiteStatement is compiled on first use and rebound on every later call. It returns -1 when no
 * row matches.
 */
package com.alretix.ringschedulerbase;

import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

final class BlacklistEntryLookup {
	final AlarmDb db;

	/**
	 * Null until the first findEntryId call; after that the same compiled statement is reused and
	 * its three bindings are overwritten on each call.
	 */
	private SQLiteStatement statement;

	BlacklistEntryLookup(AlarmDb db) {
		this.db = db;
	}

	final long findEntryId(long listId, int type, String content) {
		if (statement == null) {
			// The formatted SQL reads "select _id from blacklist_entries where list_id=? and
			// type=? and content=? limit 1".
			statement = db.database.compileStatement(String.format("select %s from %s where %s=? and %s=? and %s=? limit 1", "_id", "blacklist_entries", "list_id", "type", "content"));
		}
		// SQLite bind indices are 1-based and follow the order of the placeholders: list id, then
		// type, then content.
		statement.bindLong(1, listId);
		statement.bindLong(2, type);
		statement.bindString(3, content);
		// Default returned when the query yields no row.
		long id = -1;
		try {
			// simpleQueryForLong returns the first column of the first row; with duplicate
			// matches, "limit 1" means only one id comes back.
			id = statement.simpleQueryForLong();
		} catch (SQLiteDoneException e) {
			// no matching entry
		}
		return id;
	}
}
