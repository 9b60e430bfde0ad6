package com.alretix.ringschedulerbase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's main preference file, the one the settings screen writes.
 */
public final class PreferencesHelper {

	public static SharedPreferences getMainPreferences(Context context) {
		return context.getSharedPreferences("main_pref", Context.MODE_PRIVATE);
	}

	/**
	 * The context argument is not read; the editor's changes are written synchronously through
	 * commit.
	 */
	public static void saveSettings(Context context, SharedPreferences.Editor editor) {
		editor.commit();
	}
}
