package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;

import com.alretix.ringschedulerbase.contact.Contact;

public interface IntentHandler {
	boolean handleResult(Activity activity, int requestCode);
	
	boolean confirmAction(Activity screen, int id);
	
	Contact parseIntent(ContentResolver resolver, Intent data);
	
	String getIntentLabel(ContentResolver resolver, Intent data);
	
	boolean applyAlarm(Activity owner, AlarmDb alarmDb, long scheduledTime);
}
