/*
 * Screens use one pair of methods to launch a phone-number or contact picker under a request code,
 * and the other pair to read the chosen item from the returned intent. Deleting all entries of a
 * list also goes through here.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;

import com.alretix.ringschedulerbase.contact.Contact;

public interface IntentHandler {
	boolean pickPhoneNumber(Activity activity, int requestCode);
	
	boolean pickContact(Activity activity, int requestCode);
	
	Contact getPickedContact(ContentResolver resolver, Intent data);
	
	String getPickedPhoneNumber(ContentResolver resolver, Intent data);
	
	boolean deleteAllEntries(Activity owner, AlarmDb alarmDb, long listId);
}
