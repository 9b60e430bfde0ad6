/*
 * Fills each row of the blacklist list from a cursor, showing only the name text, and keeps the
 * owning screen for reference.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

class BlacklistsAdapter extends ResourceCursorAdapter {
	
	final BlacklistsScreen screen;
	
	public BlacklistsAdapter(BlacklistsScreen screen, Context context, int layout, Cursor c) {
		// Passing true asks the adapter to requery automatically when the cursor's content
		// changes.
		super(context, layout, c, true);
		this.screen = screen;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView name = (TextView) view.findViewById(ViewIds.name);
		name.setText(cursor.getString(1));
	}

}
