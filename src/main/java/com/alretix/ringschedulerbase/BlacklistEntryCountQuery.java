/*
 * Counts the blacklist_entries rows of one list id, using a statement compiled on the first call
 * and rebound with the list id on every later call.
 */
package com.alretix.ringschedulerbase;

import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

final class BlacklistEntryCountQuery
{
	final AlarmDb db;

	BlacklistEntryCountQuery(AlarmDb db)
	{
		this.db = db;
	}

	private SQLiteStatement countEntriesStatement;

	final int countEntries(long blackListId)
	{
		if (countEntriesStatement == null)
		{
			final String sql = String.format(
					"select count(%s) from %s where %s=?",
					"_id",
					"blacklist_entries",
					"list_id"
			);

			countEntriesStatement = db.database.compileStatement(sql);
		}

		countEntriesStatement.bindLong(1, blackListId);

		int count = 0;

		try
		{
			// A count query yields one row even for an unknown list, and that count is 0; the
			// catch also leaves count at 0 if no row comes back.
			count = (int)countEntriesStatement.simpleQueryForLong();
		}
		catch (SQLiteDoneException e)
		{
		}

		return count;
	}
}
// vim: set ts=4 sw=4 et:
