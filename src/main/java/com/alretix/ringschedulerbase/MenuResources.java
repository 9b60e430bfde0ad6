/*
 * Copies five menu resource ids out of the generated R into constants of the base package.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.R;

/**
 * Menu resource ids, from the generated R.
 */
public final class MenuResources {

	public static final int black_list_opt = R.menu.black_list_opt;
	public static final int black_lists_opt = R.menu.black_lists_opt;
	public static final int block_log_opt = R.menu.block_log_opt;
	public static final int edit_scheduler_opt = R.menu.edit_scheduler_opt;
	public static final int schedule_opt = R.menu.schedule_opt;
}
