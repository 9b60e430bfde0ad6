/*
 * Copies the drawable resource ids used for mode, contact and notification icons out of the
 * generated R into constants of the base package.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.R;

/**
 * Drawable resource ids, from the generated R.
 */
public final class DrawableResources {

	/**
	 * ic_airplane_mode, ic_silent_mode, ic_vibrate_mode and ic_normal_mode are the icons
	 * NextActionScheduler picks for ringer modes -1, 0, 1 and any other value.
	 */
	public static final int ic_airplane_mode = R.drawable.ic_airplane_mode;
	public static final int ic_contact_picture = R.drawable.ic_contact_picture;
	public static final int ic_contact_picture_error = R.drawable.ic_contact_picture_error;
	public static final int ic_contact_picture_withheld = R.drawable.ic_contact_picture_withheld;
	public static final int ic_launcher_blacklist = R.drawable.ic_launcher_blacklist;
	public static final int ic_normal_mode = R.drawable.ic_normal_mode;
	public static final int ic_silent_mode = R.drawable.ic_silent_mode;
	public static final int ic_stat_notify_airplane_mode = R.drawable.ic_stat_notify_airplane_mode;
	public static final int ic_stat_notify_blacklist = R.drawable.ic_stat_notify_blacklist;
	public static final int ic_vibrate_mode = R.drawable.ic_vibrate_mode;
	public static final int time_picker_bk = R.drawable.time_picker_bk;
}
