/*
 * Finds the _id of the type 2 entry in a given blacklist, compiling the statement once and reusing
 * it; -1 means the list has no such entry.
 */
package com.alretix.ringschedulerbase;

import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import java.util.Locale;

final class BlacklistEntryIdQuery
{
	final AlarmDb db;

	BlacklistEntryIdQuery(AlarmDb db)
	{
		this.db = db;
	}

	private SQLiteStatement findWithheldEntryId;

	final int findWithheldEntryId(long listId)
	{
		if (findWithheldEntryId == null)
		{
			// Locale.US keeps the %d literal 2 written in ASCII digits whatever the device locale
			// is.
			final String sql = String.format(Locale.US,
					"select %s from %s where %s=? and %s=%d",
					"_id",
					"blacklist_entries",
					"list_id",
					"type",
					2);

			findWithheldEntryId = db.database.compileStatement(sql);
		}

		int id = -1;

		try
		{
			findWithheldEntryId.bindLong(1, listId);
			// If several rows match, simpleQueryForLong takes the first, and the long id is
			// narrowed to int.
			id = (int)findWithheldEntryId.simpleQueryForLong();
		}
		catch (SQLiteDoneException e)
		{
		}

		return id;
	}
}
// vim: set ts=4 sw=4 et:
