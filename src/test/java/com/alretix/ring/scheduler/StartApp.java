/*
 * Resolves this app's MAIN/LAUNCHER activity through the package manager, builds it with
 * Robolectric and writes its screen to standard output. Nothing is asserted, so the test fails
 * only if launching throws. print walks the view tree depth first and skips hidden subtrees. A
 * list is printed through its adapter rather than its laid-out children, with each row flattened
 * by collect.
 */
package com.alretix.ring.scheduler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DeviceContactsProvider;

/**
 * The start (README): does a launcher's part in Robolectric. It starts the activity that the manifest names as
 * MAIN/LAUNCHER and prints what that screen shows, its visible texts and its list rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Registered before launch so that any query the screen makes against the contacts
		// authority reaches the stub provider.
		Robolectric.setupContentProvider(DeviceContactsProvider.class, "com.android.contacts");
		Activity screen = launch();
		System.out.println("== " + screen.getClass().getName() + " ==");
		print(screen.getWindow().getDecorView());
	}

	static Activity launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setPackage limits the match to this app; get(0) takes the first launcher activity and
		// throws if the manifest declares none.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Checked before ViewGroup, since a ListView is a ViewGroup whose children are only the
		// rows on screen; asking the adapter for every position prints all rows.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			System.out.println("[list: " + list.getCount() + " rows]");
			for (int i = 0; i < list.getCount(); ++i) {
				StringBuilder row = new StringBuilder();
				// A null convertView makes the adapter build a fresh row view for each position.
				collect(list.getAdapter().getView(i, null, list), row);
				System.out.println("  row " + i + ":" + row);
			}
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// CompoundButton extends TextView, so checkboxes and switches land here and get their
			// state appended, e.g. "Vibrate [on]".
			System.out.println(text.getText() + (text instanceof android.widget.CompoundButton
					? (((android.widget.CompoundButton) text).isChecked() ? " [on]" : " [off]") : ""));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
				print(((ViewGroup) view).getChildAt(i));
		}
	}

	private static void collect(View view, StringBuilder row) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped so blank labels add no extra spaces; a row holding "Ann" and
		// "555" becomes " Ann 555", which print shows as "row 0: Ann 555".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			row.append(' ').append(((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
				collect(((ViewGroup) view).getChildAt(i), row);
	}
}
