/*
 * Lets the application fill an activity's options menu with items.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.view.Menu;

public interface MenuPopulator {
	void populateMenu(Activity owner, Menu menu);
}
