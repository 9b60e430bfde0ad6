package com.alretix.ringschedulerbase;

import android.view.View;

/**
 * Opens dialog 0 of the edit screen when the view is clicked.
 */
class ShowPrimaryDialogListener implements View.OnClickListener {
    final EditScheduleScreen screen;

    ShowPrimaryDialogListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.showDialog(0);
    }
}
