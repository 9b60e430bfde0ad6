/*
 * Robolectric tests for two activities that act on their launch action. DataExporter answers its
 * export action with an OK result that carries the backup text and its own package name, and
 * cancels for any other action. Uninstall starts the system delete request for its own package.
 * Both are expected to be finishing once setup returns.
 */
package com.alretix.ringschedulerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DataExporterTest {

	/** DataExporter hands the backup text and its package name back; other actions get a cancel. */
	@Test
	public void exporterReturnsTheDataToItsCaller() {
		// setup() runs the whole launch, so the result is already set when the activity is
		// returned.
		Activity exporter = Robolectric.buildActivity(DataExporter.class,
				new Intent("com.alretix.ringschedulerbase.action.EXPORT_DATA")).setup().get();
		ShadowActivity shadow = shadowOf(exporter);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent data = shadow.getResultIntent();
		assertEquals(exporter.getPackageName(),
				data.getStringExtra("com.alretix.ringschedulerbase.extra.EXPORTER_PACKAGE_NAME"));
		// Only the exported root element is checked here, not the rest of the backup text.
		assertTrue(data.getStringExtra("com.alretix.ringschedulerbase.extra.EXPORTED_APP_DATA")
				.contains("<com_alretix_ringscheduler_data "));
		assertTrue(exporter.isFinishing());

		// ACTION_MAIN is not the export action, so the result code stays RESULT_CANCELED.
		exporter = Robolectric.buildActivity(DataExporter.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(exporter).getResultCode());
	}

	/** Uninstall asks the system to remove its own package. */
	@Test
	public void uninstallAsksToRemoveItsOwnPackage() {
		Activity uninstall = Robolectric.buildActivity(Uninstall.class,
				new Intent("com.alretix.ringschedulerbase.action.UNINSTALL")).setup().get();
		Intent next = shadowOf(uninstall).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, next.getAction());
		// ACTION_DELETE takes the target as a "package:" URI built from the activity's own package
		// name.
		assertEquals(Uri.parse("package:" + uninstall.getPackageName()), next.getData());
		assertTrue(uninstall.isFinishing());
	}
}
