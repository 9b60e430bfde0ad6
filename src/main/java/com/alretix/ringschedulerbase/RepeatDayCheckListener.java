/*
 * Records ticks from the repeat-days dialog into the screen's repeatDays array.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class RepeatDayCheckListener implements DialogInterface.OnMultiChoiceClickListener {
    final EditScheduleScreen screen;

    RepeatDayCheckListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The index shifts by one and wraps: dialog item 6 goes to slot 0 and item 0 to slot 1.
        screen.repeatDays[(which +1) % 7] = isChecked;
    }
}
