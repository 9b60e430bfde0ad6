/*
 * Keeps the hours and minutes spinners from both sitting on their first entry at once. When that
 * happens, the spinner just changed moves to its second entry and a short toast appears.
 */
package com.alretix.ringschedulerbase;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ComingBackSoonSpinnerListener implements AdapterView.OnItemSelectedListener {

	final ComingBackSoonBaseScreen activity;
	
	ComingBackSoonSpinnerListener(ComingBackSoonBaseScreen activity) {
		this.activity = activity;
	}
	
	private void showWarning() {
		Toast.makeText(activity.getApplicationContext(), "!!", Toast.LENGTH_SHORT).show();
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {					            	            	    		
		if (parent == activity.hoursSpinner) {
			if (pos == 0) {
				// For example, with minutes at position 0, choosing hours position 0 moves hours
				// to position 1.
				if (activity.minutesSpinner.getSelectedItemPosition() == 0) {
					activity.hoursSpinner.setSelection(1);
					showWarning();
				}
			}
		}           	
		else if (parent == activity.minutesSpinner) {
			if (pos == 0) {
				if (activity.hoursSpinner.getSelectedItemPosition() == 0) {
					activity.minutesSpinner.setSelection(1);
					showWarning();
				}
			}
		}           	
	}

	/**
	 * The screen closes if a spinner ends up with no selection.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
		activity.finish();
	}

}
