/*
 * Lets the user pick a phone number or a contact through the system picker, reads the picked
 * result back, and empties a blacklist. The two pick methods start an ACTION_PICK activity on the
 * matching contacts URI and report whether any app could handle it. When the result comes back,
 * readFirst queries the returned URI for a single column. deleteAllEntries walks the entries of
 * one list through AlarmDb and deletes them one by one.
 */
package com.alretix.ring.scheduler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.alretix.ringschedulerbase.AlarmDb;
import com.alretix.ringschedulerbase.IntentHandler;
import com.alretix.ringschedulerbase.contact.Contact;
import com.alretix.ringschedulerbase.contact.ContactResolver;

/**
 * Picks phone numbers and contacts for a blacklist, and empties a blacklist.
 */
class ContactPickerHandler implements IntentHandler {

	/**
	 * Returns false instead of throwing when no installed activity handles ACTION_PICK for this
	 * URI, so callers can tell the user.
	 */
	private static boolean startPicker(Activity activity, android.net.Uri uri, int requestCode) {
		try {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, uri), requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Null when the intent, its URI or the cursor is missing, or when the cursor has no rows.
	 * Otherwise it reads only the first row's single requested column, and the cursor is closed in
	 * every case.
	 */
	private static String readFirst(ContentResolver resolver, Intent data, String column) {
		if (data == null || data.getData() == null)
			return null;
		Cursor c = resolver.query(data.getData(), new String[] {column}, null, null, null);
		if (c == null)
			return null;
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	@Override
	public boolean pickPhoneNumber(Activity activity, int requestCode) {
		return startPicker(activity, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, requestCode);
	}

	@Override
	public boolean pickContact(Activity activity, int requestCode) {
		return startPicker(activity, ContactsContract.Contacts.CONTENT_URI, requestCode);
	}

	@Override
	public Contact getPickedContact(ContentResolver resolver, Intent data) {
		// The lookup key of the picked contact is passed on to ContactResolver; without a key,
		// null comes back without any lookup.
		String lookupKey = readFirst(resolver, data, ContactsContract.Contacts.LOOKUP_KEY);
		return lookupKey == null ? null : ContactResolver.instance.findById(resolver, lookupKey);
	}

	@Override
	public String getPickedPhoneNumber(ContentResolver resolver, Intent data) {
		return readFirst(resolver, data, ContactsContract.CommonDataKinds.Phone.NUMBER);
	}

	@Override
	public boolean deleteAllEntries(Activity owner, AlarmDb alarmDb, long listId) {
		// BlacklistScreen's "delete all": removes every entry of the list.
		Cursor c = alarmDb.queryEntries(listId);
		boolean deleted = false;
		try {
			// Column 0 is _id in blacklist_entries. |= does not short-circuit, so every row is
			// tried, and the result is true if at least one delete succeeded.
			while (c.moveToNext())
				deleted |= alarmDb.deleteEntry(c.getLong(0));
		} finally {
			c.close();
		}
		return deleted;
	}
}
