/*
 * Confirms a multi-select file deletion dialog: on click it scans the checked array, which is
 * shared with the listener that records ticks, and hands both arrays to the settings screen for
 * deletion. The arrays are kept by reference, so index i of checked must describe files[i].
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DeleteFilesConfirmListener implements DialogInterface.OnClickListener {
    final SettingsScreen screen;
    private final boolean[] checked;
    private final File[] files;

    DeleteFilesConfirmListener(SettingsScreen screen, boolean[] checked,
                          File[] files) {
        this.screen = screen;
        this.checked = checked;
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If no box is ticked, a toast tells the user and deleteFiles is not called with an empty
        // selection.
        boolean allUnchecked = true;

        for (boolean value : checked) {
            if (value) {
                allUnchecked = false;
                break;
            }
        }

        if (allUnchecked)
            Toast.makeText(screen.getApplicationContext(),
                    StringRes.noFileSelected, Toast.LENGTH_LONG).show();
        else
            screen.deleteFiles(files, checked);
    }
}

// vim: set ts=4 sw=4 et:
