package com.alretix.ringschedulerbase;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the process alive while the setting "run_background_service" is on, so alarms and calls
 * are handled without a cold start.
 */
public class FastProcessService extends Service {

	static void start(Context context) {
		context.startService(new Intent(context, FastProcessService.class));
	}

	static void stop(Context context) {
		context.stopService(new Intent(context, FastProcessService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY has the system recreate the service after the process is killed, until stop
		// is called.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only runs as a started service.
		return null;
	}
}
