package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

/**
 * Opens dialog 3 of the edit screen from a dialog button.
 */
class ShowSecondaryDialogListener implements DialogInterface.OnClickListener {
    final EditScheduleScreen screen;

    ShowSecondaryDialogListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.showDialog(3);
    }
}
