/*
 * Copies five array resource ids out of the generated R into constants of the base package.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.R;

/**
 * Array resource ids, from the generated R.
 */
public final class ArrayResources {

	public static final int ComingSoonHours = R.array.ComingSoonHours;
	public static final int ComingSoonMinutes = R.array.ComingSoonMinutes;
	public static final int RingerModes = R.array.RingerModes;
	public static final int RingerModesWithoutAirplane = R.array.RingerModesWithoutAirplane;
	public static final int Weekdays = R.array.Weekdays;
}
