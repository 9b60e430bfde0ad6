/*
 * Handles the dialog button that deletes the schedule being edited, found by the ID extra of the
 * editor's intent. It then rearms the next alarm and closes the editor.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class DeleteScheduleListener implements DialogInterface.OnClickListener {
    final EditScheduleScreen screen;

    DeleteScheduleListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long id = screen.getIntent().getLongExtra("com.alretix.ring.scheduler.EditScheduleScreen.extra.ID", -1L);
        // When the intent has no ID (the -1 default), deletion is skipped and the editor stays
        // open.
        if (id != -1L) {
            if (screen.alarmDb.deleteSchedule(id)) {
                AlarmScheduler.scheduleNextAlarm(screen.getApplicationContext(), screen.alarmDb, screen.prefs, true);
            }
            screen.finish();
        }
    }
}
