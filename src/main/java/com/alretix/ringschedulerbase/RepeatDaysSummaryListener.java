/*
 * When the repeat-days dialog is confirmed, rewrites the repeat button's text from the current
 * repeatDays array, so the button summarises the days just picked.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class RepeatDaysSummaryListener implements DialogInterface.OnClickListener {
    final EditScheduleScreen screen;

    RepeatDaysSummaryListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.repeatButton.setText(screen.alarmDb.getRepeatDaysText(screen.repeatDays, true));
    }
}
