/*
 * Keeps a lazily compiled count statement over the schedule table; it takes no bind parameters, so
 * each call reruns it and returns the total, or 0 when no row comes back.
 */
package com.alretix.ringschedulerbase;

import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import java.util.Locale;

final class ScheduleCountQuery
{
    final AlarmDb db;

    ScheduleCountQuery(AlarmDb db)
    {
        this.db = db;
    }

    private SQLiteStatement countAirplaneModeStatement;

    // counts schedules whose ringer mode is -1 (airplane mode)
    final int countAirplaneModeSchedules()
    {
        if (countAirplaneModeStatement == null)
        {
            // The -1 filter is written into the SQL text with Locale.US, so the minus sign and
            // digit stay ASCII under any locale.
            final String sql = String.format(Locale.US,
                    "select count(%s) from %s where %s=%d",
                    "_id", "schedule", "ringer_mode", -1);

            countAirplaneModeStatement = db.database.compileStatement(sql);
        }

        int count = 0;

        try
        {
            count = (int)countAirplaneModeStatement.simpleQueryForLong();
        }
        catch (SQLiteDoneException e)
        {
        }

        return count;
    }
}
// vim: set ts=4 sw=4 et:
