/*
 * Counts block_log rows whose read column is 0. The statement is compiled on the first call and
 * rerun on later ones, and the result is 0 if no row comes back.
 */
package com.alretix.ringschedulerbase;

import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

final class UnreadBlockLogCountQuery
{
	final AlarmDb db;

	UnreadBlockLogCountQuery(AlarmDb db)
	{
		this.db = db;
	}

	private SQLiteStatement countBlockLogEntries;

	final int countUnread()
	{
		if (countBlockLogEntries == null)
		{
			final String sql = String.format(
				"select count(%s) from %s where %s=0",
				"_id",
				"block_log",
				"read"
			);

			countBlockLogEntries = db.database.compileStatement(sql);
		}

		int count = 0;

		try
		{
			count = (int)countBlockLogEntries.simpleQueryForLong();
		}
		catch (SQLiteDoneException e)
		{
		}

		return count;
	}
}
// vim: set ts=4 sw=4 et:
