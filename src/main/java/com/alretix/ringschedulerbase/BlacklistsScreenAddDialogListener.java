/*
 * Dialog button handler that reads the name typed into the screen's add dialog view and creates a
 * blacklist with that name.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;

import android.content.DialogInterface;
import android.widget.TextView;

class BlacklistsScreenAddDialogListener implements
		DialogInterface.OnClickListener {

	final BlacklistsScreen screen;
	
	BlacklistsScreenAddDialogListener(BlacklistsScreen screen) {
		this.screen = screen;
	}
	
	public void onClick(DialogInterface dialog, int button) {
		TextView name = (TextView) screen.addDialogView.findViewById(ViewIds.name);
		String stringName = name.getText().toString().trim();		
		// A name that is empty after trimming, such as "   ", is ignored and no blacklist is
		// created.
		if (stringName.length() > 0) {
			screen.createBlacklist(stringName);
		}
	}
	
}
