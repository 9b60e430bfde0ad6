/*
 * When the blacklist box is checked, gets or creates the default blacklist and counts its numbers.
 * If the list is empty, it shows a warning and unchecks the box. Unless the screen is on the lock
 * screen, it also opens BlacklistsScreen so numbers can be added.
 */
package com.alretix.ringschedulerbase;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

class ComingBackSoonBlacklistListener implements CompoundButton.OnCheckedChangeListener {

	final ComingBackSoonBaseScreen activity;
	
	ComingBackSoonBlacklistListener(ComingBackSoonBaseScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the box does nothing.
		if (isChecked) {			
			AlarmDb db = new AlarmDb(activity);
			db.openForReading();
			try {
				long blacklistId = BlacklistsScreen.getOrCreateDefaultBlacklist(activity, db);
				long numberCount = db.countBlacklistNumbers(blacklistId);
				if (numberCount <= 0) {
					if (!activity.isOnLockScreen()) {
						Toast.makeText(activity.getApplicationContext(), StringRes.blacklistIsEmpty, Toast.LENGTH_LONG).show();
						activity.startActivity(new Intent(activity.getApplicationContext(), BlacklistsScreen.class));
					} else {
						Toast.makeText(activity.getApplicationContext(), StringRes.blacklistIsEmptyLocked, Toast.LENGTH_LONG).show();
					}
					// This call re-enters the listener with isChecked false, which returns at
					// once.
					buttonView.setChecked(false);
				}
			} finally {
				// The database is closed even if the lookup or the count throws.
				db.closeDatabase();
			}
		}
	}

}
