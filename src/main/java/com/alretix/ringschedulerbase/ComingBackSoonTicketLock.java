/*
 * Ticket for the lock screen that disables the keyguard while resumed through one static
 * KeyguardLock shared by all instances. keyguardDisabled records whether a disable is outstanding,
 * so the keyguard is re-enabled at most once per disable, whether by this class's onPause or by
 * restoreKeyguard from ComingBackSoonScreenLock.
 */
package com.alretix.ringschedulerbase;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class ComingBackSoonTicketLock extends ComingBackSoonTicket {
	
	private boolean ticketActive;
	
	private static KeyguardLock keyguardLock;
	
	private static boolean keyguardDisabled = false;
	
	/**
	 * Does nothing unless a lock exists and a disable is outstanding; the flag is cleared before
	 * re-enabling.
	 */
	public static void restoreKeyguard() {
		if (keyguardLock != null && keyguardDisabled) {
			keyguardDisabled = false;
			keyguardLock.reenableKeyguard();
		}
	}
	
	@Override
	protected void onSetup() {
		ticketActive = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		
		// The lock is created once per process and reused by later instances.
		if (keyguardLock == null)
			keyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE))
					.newKeyguardLock(this.getClass().getSimpleName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Only re-enables after this instance has resumed; ticketActive is set in onResume.
		if (keyguardDisabled && ticketActive) {
			keyguardDisabled = false;
			keyguardLock.reenableKeyguard();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		keyguardLock.disableKeyguard();
		keyguardDisabled = true;
		
		ticketActive = true;
	}

}
