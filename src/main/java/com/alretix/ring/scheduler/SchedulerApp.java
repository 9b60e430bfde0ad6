/*
 * Supplies the app-level hooks that AppContext asks for. One ContactPickerHandler is created with
 * the app and returned on every call. The background service is reported off, and null is returned
 * for screen callbacks, the menu handler and dialogs. The store link is built from the package
 * name.
 */
package com.alretix.ring.scheduler;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import com.alretix.ringschedulerbase.AppContext;
import com.alretix.ringschedulerbase.IntentHandler;
import com.alretix.ringschedulerbase.MenuPopulator;
import com.alretix.ringschedulerbase.ScreenLifecycle;

/**
 * The application: this package exports its data through DataExporter and does not import it.
 */
public class SchedulerApp extends AppContext {
	private final IntentHandler intentHandler = new ContactPickerHandler();

	@Override
	public boolean isServiceEnabled() {
		return false;
	}

	@Override
	public IntentHandler getIntentHandler() {
		return intentHandler;
	}

	@Override
	public ScreenLifecycle getCallbacks() {
		return null;
	}

	@Override
	public MenuPopulator getMenuHandler() {
		return null;
	}

	@Override
	public Uri getStoreUri() {
		return Uri.parse("market://details?id=" + getPackageName());
	}

	@Override
	public Dialog createDialog(Activity activity, String command) {
		return null;
	}
}
