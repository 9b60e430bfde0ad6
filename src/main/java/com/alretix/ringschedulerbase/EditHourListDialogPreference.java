/*
 * Multi-choice preference stored under "coming_back_soon_hours" with entries from
 * ArrayResources.ComingSoonHours; allowsEmpty returns true, so no hour needs to be selected.
 */
package com.alretix.ringschedulerbase;

import android.content.Context;
import android.util.AttributeSet;

public class EditHourListDialogPreference extends MultiChoicePreference {

	public EditHourListDialogPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditHourListDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getPreferenceKey() {
		return "coming_back_soon_hours";
	}
	
	@Override
	protected int getEntriesResourceId() {
		return ArrayResources.ComingSoonHours;
	}
	
	@Override
	protected boolean allowsEmpty() {
		return true;
	}
}
