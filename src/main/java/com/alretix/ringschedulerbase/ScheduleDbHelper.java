/*
 * Opens and migrates the app's SQLite database. onCreate builds the schedule and repeat-day tables
 * together with their indexes and triggers. onUpgrade runs a fixed chain of steps, and each step
 * switches on the old version. The table, index and trigger definitions come from AlarmDb
 * constants. Old versions 1 to 6 get their rows copied across, day rows cleaned up and indexes and
 * triggers added; any other old version skips the cleanup, indexes and triggers.
 */
package com.alretix.ringschedulerbase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database "configurations", schema version 7; onUpgrade rebuilds the schedule table, drops
 * orphaned day rows and adds indexes and triggers.
 */
class ScheduleDbHelper extends SQLiteOpenHelper {
    ScheduleDbHelper(Context context) {
        super(context, "configurations", null, 7);
    }

    /**
     * Triggers are created for old versions 1 to 6, which all fall through to one statement; any
     * other version does nothing.
     */
    void createTriggers(SQLiteDatabase db, int oldVersion) {
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                db.execSQL(AlarmDb.CREATE_TRIGGERS);
        }
    }

    /**
     * Uses the same version gate as createTriggers, so indexes are added only for old versions 1
     * to 6.
     */
    void createIndexes(SQLiteDatabase db, int oldVersion) {
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                db.execSQL(AlarmDb.CREATE_INDEXES);
        }
    }

    /**
     * Day rows without a schedule are deleted only when upgrading from versions 1 to 6.
     */
    void deleteOrphanRepeatDays(SQLiteDatabase db, int oldVersion) {
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                db.execSQL(AlarmDb.DELETE_ORPHAN_REPEAT_DAYS);
        }
    }

    /**
     * Runs between the rebuild and the cleanup in onUpgrade and changes nothing.
     */
    void noOpUpgrade(SQLiteDatabase db, int oldVersion) {
        /* no-op op */
    }

    /**
     * Renames the current table aside, creates the new one, copies the rows across and drops the
     * old copy. The copy uses select *, so the listed columns must match the old table's column
     * count and order for that version. Columns that are not listed are left to the new table's
     * definition.
     */
    void rebuildScheduleTable(SQLiteDatabase db, int oldVersion) {
        db.execSQL(String.format("alter table %s rename to %s",
                "schedule", "schedule_old"));
        db.execSQL(AlarmDb.CREATE_SCHEDULE_TABLE);
        switch (oldVersion) {
            case 1:
                // Version 1 rows hold six columns: id, time, ringer mode, white list flag, SMS
                // flag and notes.
                db.execSQL(String.format("insert into %s " +
                        "(%s, %s, %s, %s, %s, %s) select * from %s",
                        "schedule", "_id", "time", "ringer_mode", "use_white_list",
                        "apply_to_sms", "notes", "schedule_old"));
                break;
            case 2:
                db.execSQL(String.format("insert into %s " +
                                "(%s, %s, %s, %s, %s, %s, %s, %s, %s) select * from %s",
                        "schedule",
                        "_id", "time", "ringer_mode", "use_white_list", "apply_to_sms",
                        "ringer_volume", "keep_wifi", "keep_bluetooth",
                        "notes", "schedule_old"));
                break;
            case 3:
                db.execSQL(String.format("insert into %s " +
                                "(%s, %s, %s, %s, %s, %s, %s, %s, %s, %s) select * from %s",
                        "schedule",
                        "_id", "time", "ringer_mode", "use_white_list", "apply_to_sms",
                        "ringer_volume", "keep_wifi", "keep_bluetooth", "vibrate",
                        "notes", "schedule_old"));
                break;
            case 4:
                db.execSQL(String.format("insert into %s " +
                                "(%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s) select * from %s",
                        "schedule",
                        "_id", "time", "ringer_mode", "use_white_list", "apply_to_sms",
                        "ringer_volume", "keep_wifi", "keep_bluetooth", "vibrate",
                        "enabled", "notes", "schedule_old"));
                break;
            case 5:
                db.execSQL(String.format("insert into %s " +
                                "(%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s) select * from %s",
                        "schedule",
                        "_id", "time", "ringer_mode", "use_white_list", "apply_to_sms",
                        "ringer_volume", "keep_wifi", "keep_bluetooth", "vibrate",
                        "enabled", "type", "notes", "schedule_old"));
                break;
            case 6:
                // Version 6 rows hold thirteen columns, which adds vibrate_mode, enabled and type
                // to the earlier set.
                db.execSQL(String.format("insert into %s " +
                                "(%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s) select * from %s",
                        "schedule",
                        "_id", "time", "ringer_mode", "use_white_list", "apply_to_sms",
                        "ringer_volume", "keep_wifi", "keep_bluetooth", "vibrate", "vibrate_mode",
                        "enabled", "type", "notes", "schedule_old"));
                break;
            default:
                db.execSQL(AlarmDb.CREATE_SCHEDULE_TABLE);
        }
        // The renamed copy is dropped only after its rows have been copied.
        db.execSQL(String.format("drop table if exists %s", "schedule_old"));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install builds the whole schema at once: both tables, then the orphan cleanup,
        // the indexes and the triggers, in the same order the upgrade path uses.
        db.execSQL(AlarmDb.CREATE_SCHEDULE_TABLE);
        db.execSQL(AlarmDb.CREATE_REPEAT_DAYS_TABLE);
        db.execSQL(AlarmDb.DELETE_ORPHAN_REPEAT_DAYS);
        db.execSQL(AlarmDb.CREATE_INDEXES);
        db.execSQL(AlarmDb.CREATE_TRIGGERS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table must be rebuilt first so the day cleanup, indexes and triggers apply to the
        // new schedule table.
        rebuildScheduleTable(db, oldVersion);

        noOpUpgrade(db, oldVersion);

        deleteOrphanRepeatDays(db, oldVersion);

        createIndexes(db, oldVersion);
        createTriggers(db, oldVersion);
    }
}
