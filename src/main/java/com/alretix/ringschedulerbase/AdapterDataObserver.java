/*
 * Relays a data-set change notification from whatever adapter it is registered on to
 * ScheduleScreen.updateHeaderVisibility.
 */
package com.alretix.ringschedulerbase;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {

	/**
	 * Set once in the constructor and never reassigned.
	 */
	final ScheduleScreen screen;

	AdapterDataObserver(ScheduleScreen context) {
		this.screen = context;
	}

	/**
	 * Only onChanged is overridden, so an onInvalidated notification falls through to
	 * DataSetObserver's empty default and does not update the header.
	 */
	public void onChanged() {
		screen.updateHeaderVisibility();
	}
}
