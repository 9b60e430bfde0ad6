package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

/**
 * Mirrors the dialog's check states into the shared array that DeleteFilesConfirmListener later
 * reads.
 */
class MultiChoiceListener
        implements DialogInterface.OnMultiChoiceClickListener {
    final SettingsScreen screen;

    private final boolean[] checked;

    MultiChoiceListener(SettingsScreen screen, boolean[] checked) {
        this.screen = screen;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int pos, boolean isChecked) {
        // Positions outside the array are ignored.
        if (pos < 0 || pos >= checked.length)
            return;

        checked[pos] = isChecked;
    }
}

// vim: set ts=4 sw=4 et:
