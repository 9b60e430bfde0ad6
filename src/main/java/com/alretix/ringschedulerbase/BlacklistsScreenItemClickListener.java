/*
 * Opens the tapped blacklist on the screen, passing the adapter row id, which a cursor adapter
 * takes from the cursor's _id column.
 */
package com.alretix.ringschedulerbase;

import android.view.View;
import android.widget.AdapterView;

class BlacklistsScreenItemClickListener implements AdapterView.OnItemClickListener {

	final BlacklistsScreen screen;
	
	BlacklistsScreenItemClickListener(BlacklistsScreen screen) {
		this.screen = screen;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		screen.openBlacklist(id);
	}
	
}
