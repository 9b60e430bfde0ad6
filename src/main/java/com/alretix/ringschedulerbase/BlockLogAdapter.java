/*
 * Binds each row of the block log. A row shows the blocked number, the matching contact's name
 * when one is found, and the date and time from the cursor. The background of each row follows a
 * flag column. Date and time formats follow the user's system settings and are read once, in the
 * constructor.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.alretix.ringschedulerbase.contact.Contact;
import com.alretix.ringschedulerbase.contact.ContactResolver;

import java.text.DateFormat;
import java.util.Date;

class BlockLogAdapter extends ResourceCursorAdapter {

	private DateFormat dateFormat;
	private DateFormat timeFormat;
	final BlockLogScreen screen;
	
	public BlockLogAdapter(BlockLogScreen screen, Context context, int layout, Cursor c) {
		// Passing false turns off the automatic requery.
		super(context, layout, c, false);
		this.screen = screen;
		dateFormat = android.text.format.DateFormat.getMediumDateFormat(screen);
		timeFormat = android.text.format.DateFormat.getTimeFormat(screen);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView number = (TextView) view.findViewById(ViewIds.number);
		TextView name = (TextView) view.findViewById(ViewIds.name);
		TextView time = (TextView) view.findViewById(ViewIds.time);
		
		String numberString = cursor.getString(1);
		// An empty number string means the caller withheld their number, so fixed text is shown
		// and no contact lookup is made.
		if (numberString.length() > 0) {
		number.setText(numberString);
		Contact contact = ContactResolver.instance.findByNumber(screen.contentResolver, numberString);
		// A null contact clears the name field; this matters because list rows are recycled and
		// could otherwise keep an old name.
		name.setText(contact != null ? contact.getDisplayName() : null);
		}
		else {
			number.setText(StringRes.withheld);
			name.setText(StringRes.withheld_block_log_description);
		}
		
		// Column 2 holds epoch milliseconds, shown as the medium date, a space, then the time.
		Date date = new Date(cursor.getLong(2));
		time.setText(dateFormat.format(date) + " " + timeFormat.format(date));
		// Rows whose column 3 is 0 get a faint translucent white background (alpha 45). Other rows
		// are reset to transparent so a recycled view never keeps the highlight.
		if (cursor.getInt(3) == 0)
			view.setBackgroundColor(Color.argb(45, 255, 255, 255));
		else
			view.setBackgroundColor(0);
	}

}
