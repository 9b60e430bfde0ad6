package com.alretix.ringschedulerbase;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Shows the ticket or full screen, choosing a lock screen variant when input is restricted by the
 * keyguard.
 */
public class ComingBackSoon {
	/**
	 * Shared with the alert service to schedule its auto dismiss.
	 */
	static Handler handler = new Handler();

	public static void showTicket(Context c) {
		KeyguardManager km = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
		
		boolean locked =  km.inKeyguardRestrictedInputMode();
		
		Intent i;
		
		if (locked)
			i = new Intent(c, ComingBackSoonTicketLock.class);
		else
			i = new Intent(c, ComingBackSoon$SystemAlertService.class);

		// on the lock screen an activity is shown, otherwise a system alert window
		if (locked) {
			// NEW_TASK is required to start an activity from a non-activity context.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			c.startActivity(i);
		}
		else
			c.startService(i);
	}
	
	public static void showScreen(Context c) {
		KeyguardManager km = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
		
		Class cls = km.inKeyguardRestrictedInputMode() ?
				ComingBackSoonScreenLock.class :
				ComingBackSoonScreen.class;
		
			Intent i = new Intent(c, cls);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		c.startActivity(i);
	}
}
