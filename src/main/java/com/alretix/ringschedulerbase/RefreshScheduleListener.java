package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

/**
 * Starts an alarm sync through ScheduleScreen when the dialog button is pressed.
 */
class RefreshScheduleListener implements DialogInterface.OnClickListener {
    final EditScheduleScreen screen;

    RefreshScheduleListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScheduleScreen.startAlarmSync(screen);
    }
}
