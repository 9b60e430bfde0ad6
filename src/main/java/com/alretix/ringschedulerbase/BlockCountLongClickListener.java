/*
 * A long press hides the block count and unread prompt, marks the log read without opening it, and
 * consumes the event.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class BlockCountLongClickListener implements View.OnLongClickListener {
	final BlacklistScreen screen;
	BlockCountLongClickListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	@Override
	public boolean onLongClick(View v) {
		v.setVisibility(View.GONE);
		screen.hideUnreadPrompt();
		// The notification is refreshed only when marking changed something.
		if (screen.alarmDb.markBlockLogRead()) {
			BlacklistNotifier.updateNotification(screen, screen.alarmDb, screen.prefs);
		}
		screen.disableUnreadPrompt();
		return true;
	}
}
