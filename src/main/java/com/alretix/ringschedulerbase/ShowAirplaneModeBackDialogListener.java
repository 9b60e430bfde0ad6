package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

/**
 * Opens the airplane-mode-back dialog of the edit screen from a dialog button.
 */
class ShowAirplaneModeBackDialogListener implements DialogInterface.OnClickListener {
    final EditScheduleScreen screen;

    ShowAirplaneModeBackDialogListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Activity.showDialog builds the dialog through onCreateDialog on first use and reuses it
        // afterwards.
        screen.showDialog(EditScheduleScreen.DLG_ASK_FOR_AIR_PLANE_MODE_BACK);
    }
}
