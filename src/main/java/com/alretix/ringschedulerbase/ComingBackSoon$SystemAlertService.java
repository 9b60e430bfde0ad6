package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows the ticket as a full screen system alert window for 3 seconds, or until the cancel
 * broadcast arrives.
 */
public class ComingBackSoon$SystemAlertService extends Service {
	private WindowManager windowManager;
	private View ticketView;

	private BroadcastReceiver cancelReceiver = new ComingBackSoonServiceReceiver(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		
		View v = ticketView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.coming_back_soon_ticket, null);

		v.findViewById(ViewIds.ticket).setOnClickListener(new ComingBackSoonServiceDismissListener(this));
		
		v.setOnClickListener(new ComingBackSoonServiceCloseListener(this));
        
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT, 
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				0,
				PixelFormat.TRANSLUCENT);
		
		windowManager.addView(v, params);
		
		IntentFilter filter = new IntentFilter("com.alretix.ring.scheduler.action.CANCEL_COMING_BACK_SOON");
		registerReceiver(cancelReceiver, filter);
		
		// Auto dismiss after 3000 ms; removed in onDestroy so it cannot run after the service
		// stops.
		ComingBackSoon.handler.postDelayed(dismissTask, 3000);
	}
	
	Runnable dismissTask = new ComingBackSoonServiceStopRunnable(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		ComingBackSoon.handler.removeCallbacks(dismissTask);
		unregisterReceiver(cancelReceiver);
		// The view added in onCreate must be removed here, or the window outlives the service.
		windowManager.removeView(ticketView);
	}
}
