package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

/**
 * Starts a root check through ScheduleScreen when the dialog button is pressed.
 */
class RootCheckListener implements DialogInterface.OnClickListener {
    final EditScheduleScreen screen;

    RootCheckListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The edit screen itself is passed as the activity the check runs against.
        ScheduleScreen.startRootCheck(screen);
    }
}
