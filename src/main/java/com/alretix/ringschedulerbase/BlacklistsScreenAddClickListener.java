/*
 * Add-button handler that asks the blacklists screen to show its add dialog.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class BlacklistsScreenAddClickListener implements View.OnClickListener {

	final BlacklistsScreen screen;
	
	BlacklistsScreenAddClickListener(BlacklistsScreen screen) {
		this.screen = screen;
	}

	public void onClick(View view) {		
		screen.showAddDialog();		
	}
	
}
