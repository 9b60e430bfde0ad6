package com.alretix.ringschedulerbase;

import android.view.View;

/**
 * Disable button: drops the blacklist currently open on the screen, then redraws the header.
 */
class BlacklistsScreenDisableListener implements View.OnClickListener {

	final BlacklistsScreen screen;
	
	BlacklistsScreenDisableListener(BlacklistsScreen screen) {
		this.screen = screen;
	}

	public void onClick(View view) {
		// The blacklist is cleared first, so the header redraw shows none.
		screen.clearCurrentBlacklist();
		screen.updateHeader();
	}
	
}
