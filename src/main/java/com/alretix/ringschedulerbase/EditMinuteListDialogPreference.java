/*
 * Multi-choice preference stored under "coming_back_soon_minutes" with entries from
 * ArrayResources.ComingSoonMinutes; allowsEmpty returns false, unlike the hour list.
 */
package com.alretix.ringschedulerbase;

import android.content.Context;
import android.util.AttributeSet;

public class EditMinuteListDialogPreference extends MultiChoicePreference {

	public EditMinuteListDialogPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditMinuteListDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getPreferenceKey() {
		return "coming_back_soon_minutes";
	}
	
	@Override
	protected int getEntriesResourceId() {
		return ArrayResources.ComingSoonMinutes;
	}
	
	@Override
	protected boolean allowsEmpty() {
		return false;
	}
}
