/*
 * Closes the schedule editor on a click and reports RESULT_CANCELED, so the calling activity knows
 * nothing was saved.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.view.View;

class CancelEditListener implements View.OnClickListener {
    final EditScheduleScreen screen;

    CancelEditListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.setResult(Activity.RESULT_CANCELED);
        screen.finish();
    }
}
