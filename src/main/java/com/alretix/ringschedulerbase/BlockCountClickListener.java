/*
 * Tapping the block count hides it and the unread prompt, opens the block log, then turns the
 * prompt off.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class BlockCountClickListener implements View.OnClickListener {
	final BlacklistScreen screen;
	BlockCountClickListener(BlacklistScreen activity) {
		this.screen=activity;
	}
	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		screen.hideUnreadPrompt();
		screen.openBlockLog();
		screen.disableUnreadPrompt();
	}
}
