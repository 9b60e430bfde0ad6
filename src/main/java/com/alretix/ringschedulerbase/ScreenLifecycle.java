/*
 * Lifecycle callbacks the application supplies through getCallbacks: attach to an activity,
 * refresh, and release.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;

public interface ScreenLifecycle {
	void attach(Activity activity);
	void refresh();
	void release();
}
