/*
 * Shows the "coming back soon" ticket or screen, choosing the variant by whether the keyguard is
 * in restricted input mode. On the lock screen the ticket is the ComingBackSoonTicketLock
 * activity; otherwise SystemAlertService adds a full-screen translucent system-alert window. The
 * service registers for the cancel action, posts dismissTask on the shared static handler after
 * 3000 ms, and undoes all three steps in onDestroy.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class ComingBackSoon {
	/**
	 * Static handler bound to the looper of the thread that first loads this class and shared by
	 * the service.
	 */
	static Handler handler = new Handler();

	public static void showTicket(Context c) {
		KeyguardManager km = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
		
		boolean locked =  km.inKeyguardRestrictedInputMode();
		
		Intent i;
		
		if (locked)
			i = new Intent(c, ComingBackSoonTicketLock.class);
		else
			i = new Intent(c, SystemAlertService.class);

		// on the lock screen an activity is shown, otherwise a system alert window
		if (locked) {
			// NEW_TASK is needed to start an activity from a Context that may not be an Activity;
			// CLEAR_TOP brings an existing instance to the top.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			c.startActivity(i);
		}
		else
			c.startService(i);
	}
	
	public static void showScreen(Context c) {
		KeyguardManager km = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
		
		// The lock-screen variant is picked while the keyguard restricts input; otherwise the
		// normal screen.
		Class cls = km.inKeyguardRestrictedInputMode() ?
				ComingBackSoonScreenLock.class :
				ComingBackSoonScreen.class;
		
			Intent i = new Intent(c, cls);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		c.startActivity(i);
	}

	public static class SystemAlertService extends Service {
		private WindowManager windowManager;
		private View ticketView;

		private BroadcastReceiver cancelReceiver = new ComingBackSoonServiceReceiver(this);
	
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
		
			windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		
			ticketView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.coming_back_soon_ticket, null);

			ticketView.findViewById(ViewIds.ticket).setOnClickListener(new ComingBackSoonServiceDismissListener(this));
		
			ticketView.setOnClickListener(new ComingBackSoonServiceCloseListener(this));
        
			// Fills the screen as a TYPE_SYSTEM_ALERT window with no flags and a translucent pixel
			// format.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.FILL_PARENT, 
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					0,
					PixelFormat.TRANSLUCENT);
		
			windowManager.addView(ticketView, params);
		
			IntentFilter filter = new IntentFilter("com.alretix.ring.scheduler.action.CANCEL_COMING_BACK_SOON");
			registerReceiver(cancelReceiver, filter);
		
			// dismissTask runs 3000 ms after the window is added.
			ComingBackSoon.handler.postDelayed(dismissTask, 3000);
		}
	
		Runnable dismissTask = new ComingBackSoonServiceStopRunnable(this);

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Removing the pending task keeps it from running after the service is destroyed; the
			// receiver and window are then released.
			ComingBackSoon.handler.removeCallbacks(dismissTask);
			unregisterReceiver(cancelReceiver);
			windowManager.removeView(ticketView);
		}
	}
}
