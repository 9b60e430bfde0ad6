/*
 * Exposes the schedule item colour resource ids from the generated R as constants, for code in
 * this package.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.R;

/**
 * Colour resource ids, from the generated R.
 */
public final class UiResources {

	public static final int scheduleItemAutoResume = R.color.scheduleItemAutoResume;
	public static final int scheduleItemDisabled = R.color.scheduleItemDisabled;
	public static final int scheduleItemEnabled = R.color.scheduleItemEnabled;
}
