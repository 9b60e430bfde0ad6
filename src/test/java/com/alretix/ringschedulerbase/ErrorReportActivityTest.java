/*
 * One Robolectric test for Uncaught.ErrorReportActivity. The crash text comes in as a string
 * extra, the activity shows an alert dialog, and its positive button starts an ACTION_SEND mail
 * carrying that text. After the click the activity is finishing.
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportActivityTest {

	/** The crash report screen's report button opens a mail to the author with the report. */
	@Test
	public void reportButtonMailsTheReport() {
		// The report text is expected to reach EXTRA_TEXT unchanged.
		Intent intent = new Intent().putExtra(
				"com.alretix.ring.scheduler.Uncaught.ErrorReportActivity.Extra.ERROR_MESSAGE", "trace at X");
		Activity screen = Robolectric.buildActivity(Uncaught.ErrorReportActivity.class, intent).setup().get();
		// The dialog is found as the latest one shown, so the activity must show it during setup.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's listener runs through the main looper, so idling comes before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The message/rfc822 type asks for a mail app rather than any app that can send text.
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] {"alretix@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Ringer Scheduler bug report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("trace at X", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(screen.isFinishing());
	}
}
