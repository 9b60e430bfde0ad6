/*
 * Looks up the name column of the blacklists row with a given _id through one statement compiled
 * lazily and reused across calls.
 */
package com.alretix.ringschedulerbase;

import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import java.util.Locale;

// get name from a black list

final class BlacklistNameQuery
{
	final AlarmDb db;

	BlacklistNameQuery(AlarmDb db)
	{
		this.db = db;
	}

	private SQLiteStatement getName;

	final String getName(long blackListId)
	{
		if (getName == null)
		{
			final String sql = String.format(Locale.US,
					"select %s from %s where %s=?",
					"name",
					"blacklists",
					"_id");

			getName = db.database.compileStatement(sql);
		}

		getName.bindLong(1, blackListId);

		// Stays null when no row matches, since simpleQueryForString then throws
		// SQLiteDoneException and the catch leaves it unchanged.
		String name = null;

		try
		{
			name = getName.simpleQueryForString();
		}
		catch (SQLiteDoneException e)
		{
		}

		return name;
	}
}
// vim: set ts=4 sw=4 et:
