/*
 * Robolectric tests for blocking ringing calls. setUp registers the contacts provider, opens
 * AlarmDb and makes a new blacklist "L" current through the current_blacklist preference. call()
 * broadcasts a ringing state and returns the block log, so each assertion shows what got blocked.
 * The first test covers logging, the notification's count and the ring volume, which is lowered
 * for a blocked call and put back on the first idle only. The second covers matching by number, by
 * contact and with no current list.
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DeviceContactsProvider;

/** The blocked call and the blacklist matching rules: a ringing call checked against the current list. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AlarmDb db;
	private long list;

	@Before
	public void setUp() {
		// Registers DeviceContactsProvider under the contacts authority and empties it, so
		// contacts added in another test cannot match.
		Robolectric.setupContentProvider(DeviceContactsProvider.class, "com.android.contacts");
		DeviceContactsProvider.clear();
		db = new AlarmDb(app);
		db.open();
		// Every test gets a new list, stored as current so the receiver checks calls against it.
		list = db.addBlacklist("L");
		PreferencesHelper.getMainPreferences(app).edit().putLong("current_blacklist", list).commit();
	}

	/** Rings from number (null: no number extra) and returns the block log, newest first. */
	private String call(String number) {
		Intent ring = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		if (number != null)
			ring.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		// sendBroadcast only queues the intent; idling delivers it to the receiver before the log
		// is read.
		app.sendBroadcast(ring);
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder log = new StringBuilder();
		Cursor c = db.getBlockLog();
		while (c.moveToNext())
			log.append('[').append(c.getString(1)).append(']');
		c.close();
		return log.toString();
	}

	/**
	 * Reads the number field of notification id 12, which counts the blocked calls.
	 */
	private int notified() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(12).number;
	}

	@Test
	public void logsAndCountsBlockedCalls() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// A type 0 entry holds a number; addWithheld makes calls without a number blocked as well.
		db.addEntry(list, 0, "5550100");
		db.addWithheld(list);
		assertEquals("[5550100]", call("5550100"));
		assertEquals(1, notified());
		// the blocked call's volume comes back once; a later idle keeps the user's new one
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
		Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
		app.sendBroadcast(idle);
		shadowOf(Looper.getMainLooper()).idle();
		// The first idle after the blocked call brings back the earlier volume of 5.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
		app.sendBroadcast(idle);
		shadowOf(Looper.getMainLooper()).idle();
		// The volume was already restored, so this idle keeps the user's 3.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		// An unlisted number is not logged.
		assertEquals("[5550100]", call("5550999"));
		// The withheld call is logged and the count reaches 2.
		assertEquals("[][5550100]", call(null));
		assertEquals(2, notified());
	}

	@Test
	public void matchesByNumberAndContact() {
		DeviceContactsProvider.addContact("Ann", "555 0177");
		DeviceContactsProvider.addContact("Bob", "555 0188");
		// The entry is stored with a dash yet matches the incoming "5550100".
		db.addEntry(list, 0, "555-0100");
		db.addEntry(list, 1, "key1");
		assertEquals("[5550100]", call("5550100"));
		// The type 1 entry "key1" blocks a call from Ann's number, stored with a space, and logs
		// it without the space.
		assertEquals("[5550177][5550100]", call("5550177"));
		// another contact, and a withheld call without a withheld entry
		assertEquals("[5550177][5550100]", call("5550188"));
		assertEquals("[5550177][5550100]", call(null));
		// With no current list, even a listed number rings through unlogged.
		PreferencesHelper.getMainPreferences(app).edit().remove("current_blacklist").commit();
		assertEquals("[5550177][5550100]", call("5550100"));
	}
}
