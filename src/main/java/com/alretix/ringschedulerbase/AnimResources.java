package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.R;

/**
 * Animation resource ids, from the generated R.
 */
public final class AnimResources {

	/**
	 * Mirrors R.anim.fade_in, so code in this package reaches it through this class.
	 */
	public static final int fade_in = R.anim.fade_in;
}
