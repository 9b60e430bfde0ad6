/*
 * Dialog button handler that reopens phone-number picking on the blacklist screen, ignoring which
 * button fired.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class RepickPhoneNumberListener implements DialogInterface.OnClickListener {
	final BlacklistScreen screen;
	RepickPhoneNumberListener(BlacklistScreen screen) {
		this.screen=screen;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.pickPhoneNumber();
	}
}
