package com.alretix.ringschedulerbase;

import android.view.View;

/**
 * Opens the repeat dialog of the edit screen when the view is clicked.
 */
class ShowRepeatDialogListener implements View.OnClickListener {
    final EditScheduleScreen screen;

    ShowRepeatDialogListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Built once by onCreateDialog, then reused on later clicks.
        screen.showDialog(EditScheduleScreen.DLG_REPEAT_MODE);
    }
}
