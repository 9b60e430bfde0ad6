/*
 * Edits one blacklist through BlacklistScreen, which the test reaches through the intent that
 * BlacklistsScreen starts before finishing. The stub contacts provider is registered and cleared
 * before each test, so contact ids start fresh. rows reads the adapter's cursor as
 * "column2:column3:column5" entries. ok confirms the latest alert and idles the main looper, and
 * picked answers the screen's ACTION_PICK with a chosen contact URI. The test adds numbers,
 * withheld entries and contacts, including the duplicate and no-number cases, and then deletes a
 * row, enables the list and deletes all.
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.CursorAdapter;
import android.widget.ListView;

import java.time.Duration;

import com.alretix.ring.scheduler.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.DeviceContactsProvider;

/** The blacklist screen, reached as BlacklistsScreen redirects to it. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistScreenTest {
	private BlacklistScreen screen;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(DeviceContactsProvider.class, "com.android.contacts");
		DeviceContactsProvider.clear();
	}

	private String rows() {
		Cursor c = ((CursorAdapter) screen.getListAdapter()).getCursor();
		StringBuilder s = new StringBuilder();
		// Rows print as type:value:name, so a typed number reads "0:5551234:null".
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			s.append(c.getInt(2)).append(':').append(c.getString(3)).append(':').append(c.getString(5)).append(' ');
		return s.toString().trim();
	}

	private void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void picked(String uri) {
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Assumes the screen's last started activity was a contact pick and feeds RESULT_OK with
		// the given URI back to it.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
	}

	@Test
	public void editsTheList() throws Exception {
		BlacklistsScreen lists = Robolectric.buildActivity(BlacklistsScreen.class).setup().get();
		assertTrue(lists.isFinishing());
		screen = Robolectric.buildActivity(BlacklistScreen.class, shadowOf(lists).getNextStartedActivity()).setup().get();

		shadowOf(screen).clickMenuItem(ViewIds.add_phone_number);
		// The surrounding spaces are trimmed before storing, which is why the next, bare entry
		// counts as a duplicate.
		screen.phoneNumberEdit.setText(" 5551234 ");
		ok();
		shadowOf(screen).clickMenuItem(ViewIds.add_phone_number);
		screen.phoneNumberEdit.setText("5551234");
		ok();
		assertEquals(screen.getString(StringRes.alreadyExists), ShadowToast.getTextOfLatestToast());
		shadowOf(screen).clickMenuItem(ViewIds.add_withheld);
		// Added twice but expected once in the rows below.
		shadowOf(screen).clickMenuItem(ViewIds.add_withheld);

		long ann = DeviceContactsProvider.addContact("Ann", "555 0100");
		long bob = DeviceContactsProvider.addContact("Bob", "555 0199");
		long nobody = DeviceContactsProvider.addContact("Nobody", null);
		shadowOf(screen).clickMenuItem(ViewIds.add_contact);
		picked("content://com.android.contacts/contacts/" + ann);
		shadowOf(screen).clickMenuItem(ViewIds.add_phone_number);
		// The pick button inside the add-number dialog picks a single phone entry rather than a
		// whole contact.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.pick_phone_number).performClick();
		picked("content://com.android.contacts/data/phones/" + bob);

		shadowOf(screen).clickMenuItem(ViewIds.add_contact);
		picked("content://com.android.contacts/contacts/" + nobody);
		// A contact with no number is not added; a dialog titled noPhoneNumber appears instead.
		assertEquals(screen.getString(StringRes.noPhoneNumber), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// let the list bind its rows, then let the contacts worker finish the queue and stop
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.pendingQueue.put(-1L);
		screen.workerThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		// Ann is stored by contact key and name; Bob is stored by his number exactly as the
		// contact holds it.
		assertEquals("0:5551234:null 2:null:null 1:key1:Ann 0:555 0199:Bob", rows());

		ListView lv = screen.getListView();
		lv.showContextMenuForChild(lv.getChildAt(0));
		// Item 0 of the context menu, then confirmed, removes the first row (5551234).
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ok();
		assertEquals("2:null:null 1:key1:Ann 0:555 0199:Bob", rows());

		screen.findViewById(ViewIds.enable).performClick();
		// The enable button stores this list's id as current_blacklist.
		assertEquals(screen.listId, PreferencesHelper.getMainPreferences(screen).getLong("current_blacklist", -1));
		shadowOf(screen).clickMenuItem(ViewIds.delete_all);
		ok();
		assertEquals("", rows());
	}
}
