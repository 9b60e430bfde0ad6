/*
 * Menu helpers: one refreshes the options menu through reflection so the call is skipped below API
 * 11, and the other pulls the adapter row id from context menu info.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.view.ContextMenu;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public class MenuUtils
{
	private static Method invalidateOptionsMethod = null;

	// calls Activity.invalidateOptionsMenu(), if we're running API 11+.

	public static void invalidateOptionsMenuCompat(Activity activity)
	{
		if (SdkVersion.sdkInt < 11)
			return;

		try
		{
			// The Method lookup is cached in a static field after the first lookup, and any
			// reflection failure is swallowed, leaving the menu as it was.
			if (invalidateOptionsMethod == null)
				invalidateOptionsMethod =
						Activity.class.getMethod("invalidateOptionsMenu");

			invalidateOptionsMethod.invoke(activity);
		}
		catch (Exception e)
		{
		}
	}

	public static long getContextMenuId(ContextMenu.ContextMenuInfo info)
	{
		// Returns -1 when the menu was not opened from an adapter view row.
		if (info instanceof AdapterView.AdapterContextMenuInfo)
			return ((AdapterView.AdapterContextMenuInfo)info).id;
		else
			return -1;
	}
}
// vim: set ts=4 sw=4 et:
