/*
 * Reads the contact_not_found flag of one blacklist entry of type 1, compiling the SQL once on
 * first use and rebinding the entry id on each later call.
 */
package com.alretix.ringschedulerbase;

import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

final class BlacklistContactQuery
{
	final AlarmDb db;

	BlacklistContactQuery(AlarmDb db)
	{
		this.db = db;
	}

	private SQLiteStatement isContactNotFound;

	final boolean isContactNotFound(long entryId)
	{
		if (isContactNotFound == null)
			isContactNotFound = db.database.compileStatement(
					String.format("select %s from %s where %s=? and %s=?",
							"contact_not_found",
							"blacklist_entries",
							"_id",
							"type")
			);

		isContactNotFound.bindLong(1, entryId);
		isContactNotFound.bindLong(2, 1L);

		try
		{
			return isContactNotFound.simpleQueryForLong() == 1;
		}
		catch (SQLiteDoneException e)
		{
			// No matching row, because the id is unknown or the type is not 1, ends in
			// SQLiteDoneException and is reported as false.
			return false;
		}
	}
}
// vim: set ts=4 sw=4 et:
