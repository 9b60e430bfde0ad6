package com.alretix.ringschedulerbase;

import android.view.View;

/**
 * Refresh button: drops the blacklist currently open on the screen, then redraws the header.
 */
class BlacklistsScreenRefreshListener implements View.OnClickListener {

	final BlacklistsScreen screen;
	
	BlacklistsScreenRefreshListener(BlacklistsScreen screen) {
		this.screen = screen;
	}

	public void onClick(View view) {
		screen.clearCurrentBlacklist();
		screen.updateHeader();
	}
	
}
