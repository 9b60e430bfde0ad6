/*
 * Seeds one contact and two block log entries, one with a number and one withheld, then opens
 * BlockLogScreen. It checks row order and labels, that tapping a number starts a dial, and that
 * tapping a withheld row shows a toast. Pausing the screen must leave no unread entries, and
 * delete_all must empty the list.
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alretix.ring.scheduler.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.DeviceContactsProvider;

/** The block log lists calls, a tap dials, clear empties it. */
@RunWith(RobolectricTestRunner.class)
public class BlockLogScreenTest {

	private static String row(ListView list, int i) {
		// Renders a row through the adapter with a null convertView and reads its number and name
		// views.
		android.view.View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(ViewIds.number)).getText() + "/" + ((TextView) v.findViewById(ViewIds.name)).getText();
	}

	@Test
	public void listsDialsAndClears() {
		Robolectric.setupContentProvider(DeviceContactsProvider.class, "com.android.contacts");
		DeviceContactsProvider.clear();
		DeviceContactsProvider.addContact("Ann", "555 0100");
		AlarmDb db = new AlarmDb(RuntimeEnvironment.getApplication());
		db.open();
		db.addBlockLog("5550100", 1000, false);
		db.addBlockLog("", 2000, false);
		ActivityController<BlockLogScreen> controller = Robolectric.buildActivity(BlockLogScreen.class).setup();
		BlockLogScreen screen = controller.get();
		ListView list = screen.getListView();
		assertEquals(2, list.getCount());
		// The withheld entry, logged at 2000, is first, before the entry logged at 1000.
		assertEquals("Withheld/No caller ID", row(list, 0));
		// The name is found although the contact stores the number with a space.
		assertEquals("5550100/Ann", row(list, 1));

		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550100", dial.getDataString());
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		assertEquals("Withheld", ShadowToast.getTextOfLatestToast());

		controller.pause();
		// Pausing the screen marks every entry as read.
		assertEquals(0, db.countUnread());
		controller.resume();
		shadowOf(screen).clickMenuItem(ViewIds.delete_all);
		assertEquals(0, list.getCount());
	}
}
