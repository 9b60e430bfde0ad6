/*
 * Snapshot of the coming-back-soon controls taken at construction; later changes to the widgets do
 * not alter it.
 */
package com.alretix.ringschedulerbase;

public class ComingBackSoonSettings {

	final ComingBackSoonBaseScreen owner;
	final int hours;
	final int minutes;
	final int volume;
	final boolean vibrate;
	final int vibrateMode;
	final boolean blacklistOn;
	
	public ComingBackSoonSettings(ComingBackSoonBaseScreen owner) {
		this.owner = owner;
		// Spinner items are strings, so a non-numeric entry such as an empty CSV item makes
		// Integer.valueOf throw NumberFormatException.
		hours = Integer.valueOf((String) owner.hoursSpinner.getSelectedItem());
		minutes = Integer.valueOf((String) owner.minutesSpinner.getSelectedItem());		
		// -1 marks an unchecked volume box.
		volume = owner.volumeCheck.isChecked() ? owner.volumeSeek.getProgress() : -1;
		vibrate = owner.vibrateCheck.isChecked();
		
		// Above SDK 14 the mode is fixed at 0. Otherwise the selected spinner item must be an
		// Integer.
		if (SdkVersion.sdkInt > 14)
			vibrateMode = 0;
		else
			vibrateMode = (Integer) owner.vibrateModeSpinner.getSelectedItem();
		
		blacklistOn = owner.blacklistCheck.isChecked();
	}
	
}
