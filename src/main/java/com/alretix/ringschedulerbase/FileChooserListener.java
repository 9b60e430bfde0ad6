/*
 * Maps the tapped item index of a file chooser dialog to the matching file and asks the settings
 * screen to restore from it.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

import java.io.File;

class FileChooserListener
		implements DialogInterface.OnClickListener {
	final SettingsScreen screen;
	private final File[] files;

	FileChooserListener(SettingsScreen screen, File[] files) {
		this.screen = screen;
		this.files = files;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Button clicks arrive with negative which values, so they do nothing, and so does any
		// index past the array.
		if (which < 0 || which >= files.length)
			return;

		screen.restoreFromFile(files[which]);
	}
}

// vim: set ts=4 sw=4 et:
