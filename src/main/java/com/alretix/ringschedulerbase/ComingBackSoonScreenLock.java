/*
 * Lock-screen variant of the base screen: no settings, the lock layout in a full-screen window
 * with a dialog frame, and a non-clickable app icon. It disables the keyguard with its own
 * KeyguardLock while resumed and re-enables it on pause. Resuming also calls
 * ComingBackSoonTicketLock.restoreKeyguard, so the ticket's static lock is released and only this
 * screen's lock remains disabled.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class ComingBackSoonScreenLock extends ComingBackSoonBaseScreen {

	private KeyguardLock keyguardLock;
	
	@Override
	protected boolean showsSettings() {
		return false;
	}
	
	@Override
	protected int getLayoutResource() {
		return LayoutIds.coming_back_soon_lock;
	}
	
	@Override
	protected void applyTheme() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected boolean isOnLockScreen() {
		return true;
	}

	@Override
	protected boolean isAppIconClickable() {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		
		// The content view gets the platform dialog frame as its background.
		findViewById(ViewIds.content).setBackgroundResource(android.R.drawable.dialog_frame);
		
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

		// The lock is tagged with this class's simple name.
		keyguardLock = km.newKeyguardLock(this.getClass().getSimpleName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Pairs with disableKeyguard in onResume, so the keyguard returns whenever this screen
		// leaves the foreground.
		keyguardLock.reenableKeyguard();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		keyguardLock.disableKeyguard();
		
		ComingBackSoonTicketLock.restoreKeyguard();
	}
}
