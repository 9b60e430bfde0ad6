/*
 * Watches phone state broadcasts to block calls matching the active blacklist. On ringing, it
 * turns the ring volume down to 1, checks the caller against each blacklist row by number, contact
 * or hidden number, and hangs up on a match, saving the earlier volume in preferences. Without a
 * match, the volume is restored at once. Any other state restores a saved volume after a
 * one-second pause. The database, resolver and preferences are created on the first broadcast and
 * kept in fields.
 */
package com.alretix.ringschedulerbase;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.alretix.ringschedulerbase.contact.ContactResolver;
import com.alretix.ringschedulerbase.contact.Contact;

public class PhoneStateReceiver extends BroadcastReceiver {

	private Context appContext;
	private AlarmDb alarmDb;
	private ContentResolver resolver;
	private SharedPreferences prefs;

	private void endCall() {
		// Calls endCall on the telephony service by reflection; any failure is only logged, and
		// nothing happens if the service is null.
		ITelephony telephonyService = ((AppContext) appContext).getTelephonyService();
        if (telephonyService != null) {
            try {
                // End the incoming call
            	telephonyService.getClass().getMethod("endCall").invoke(telephonyService);
            } catch (Exception e) {
                Log.e("PhoneStateReceiver", e.toString());
            }
        }
	}
	private void handleIncomingCall(String number) {
		// -1 means no blacklist is active, so the call is left untouched.
		long current_blacklist = prefs.getLong("current_blacklist", -1);
		if (current_blacklist == -1) return;
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		int ringerVolumeBeforeMute = audioManager.getStreamVolume(AudioManager.STREAM_RING); 
		// A volume of 0 is recorded as -1 so nothing is restored later; otherwise the ring is
		// turned down to 1 while matching. For example, 5 becomes 1, with 5 kept for restoring.
		if (ringerVolumeBeforeMute < 1) ringerVolumeBeforeMute = -1;
		else {
			audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		}
		Cursor cursor = alarmDb.getBlacklistItems(current_blacklist);
		try {
			Contact contact = ContactResolver.instance.findByNumber(resolver, number);
			cursor.moveToFirst();
			boolean blockCall = false;
			while (!cursor.isAfterLast()) {
				String pattern = cursor.getString(3);
				// Column 2 holds the match type and column 3 the pattern; the inner break only
				// leaves the switch, so the check after it ends the loop.
				switch (cursor.getInt(2)) {
				// Phone number
				case 0:
					if (PhoneNumberUtils.compare(number, pattern)) {
						blockCall = true;
						break;
					}
					break;
	
				// Contact
				case 1:
					if (contact != null && contact.matches(pattern)) {
						blockCall = true;
						break;
					}
					break;
	
				// Hidden number
				case 2:
					// onReceive passes "" when the number extra is null, so an empty number counts
					// as hidden.
					if (number.length() == 0) {
						blockCall = true;
						break;
					}
					break;
				}
				if (blockCall) break;
				cursor.moveToNext();
			}
			if (blockCall) {
				hangUp();
				// The saved volume is restored by restoreVolume when the next non-ringing state
				// arrives.
				if (ringerVolumeBeforeMute != -1) {
					prefs.edit()
						.putInt("ringer_volumn_before_blocked", ringerVolumeBeforeMute)
						.commit();
				}
				alarmDb.logBlockedCall(number);
				BlacklistNotifier.updateNotification(appContext, alarmDb, prefs);
			}
			else {
				if (ringerVolumeBeforeMute != -1) {
					audioManager.setStreamVolume(AudioManager.STREAM_RING, ringerVolumeBeforeMute, 0);
				}
				// The key is removed even without a saved volume so that a stale value cannot be
				// restored later.
				prefs.edit().remove("ringer_volumn_before_blocked").commit();
			}
		}
		finally {
			cursor.close(); 	
		}
	}

	private void hangUp() {
		endCall();
	}

	private void restoreVolume() {
		// Acts only when a blocked call saved a volume; removing the key afterwards makes later
		// broadcasts do nothing.
		int ringerVolume = prefs.getInt("ringer_volumn_before_blocked", -1);
		if (ringerVolume != -1) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Do nothing
			}
			AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(AudioManager.STREAM_RING, ringerVolume, 0);
			prefs.edit().remove("ringer_volumn_before_blocked").commit();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			// Set up once per receiver instance; the database opened here is kept for later
			// broadcasts.
			if (appContext == null) {
				appContext = context.getApplicationContext();
				alarmDb = new AlarmDb(appContext);
				alarmDb.open();
				resolver = appContext.getContentResolver();
				prefs = PreferencesHelper.getMainPreferences(appContext);
			}
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
				String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				handleIncomingCall(number == null ? "" : number);
			}
			else {
				restoreVolume();
			}
		}
	}
}
