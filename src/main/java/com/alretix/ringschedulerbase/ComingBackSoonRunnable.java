/*
 * Holds a context and calls ComingBackSoon.showTicket with it only when run() is invoked.
 */
package com.alretix.ringschedulerbase;

import android.content.Context;

class ComingBackSoonRunnable implements Runnable {
	private final Context context;

	ComingBackSoonRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		ComingBackSoon.showTicket(context);
	}
}
