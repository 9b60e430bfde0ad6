/*
 * Configures the base screen for the unlocked case: settings shown, the normal layout, no title
 * bar, not on the lock screen, and a clickable app icon.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.LayoutIds;

import android.view.Window;

public class ComingBackSoonScreen extends ComingBackSoonBaseScreen {

	@Override
	protected boolean showsSettings() {
		return true;
	}
	
	@Override
	protected int getLayoutResource() {
		return LayoutIds.coming_back_soon;
	}
	
	@Override
	protected void applyTheme() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected boolean isOnLockScreen() {
		return false;
	}
	
	@Override
	protected boolean isAppIconClickable() {
		return true;
	}
}
