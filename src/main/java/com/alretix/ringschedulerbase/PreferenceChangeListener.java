/*
 * Handles main-preference changes: notification-related keys refresh the blacklist notification,
 * and the background-service key starts or stops that service.
 */
package com.alretix.ringschedulerbase;

import android.content.SharedPreferences;

class PreferenceChangeListener implements
	SharedPreferences.OnSharedPreferenceChangeListener {
//main pref listener
	final AppContext app;
	PreferenceChangeListener(AppContext app){
		this.app=app;
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Uses the application's shared database, so it relies on onCreate having opened alarmDb
		// before registering this listener.
		if ("blacklist_notification".equals(key) || "current_blacklist".equals(key) || "show_block_count".equals(key)) {
			BlacklistNotifier.updateNotification(app, app.alarmDb, prefs);
		}else if("run_background_service".equals(key)){
			if (prefs.getBoolean(key, false)) {
				FastProcessService.start(app);
			} else {
				FastProcessService.stop(app);
			}
		}
	}
}
