/*
 * Resolves the platform API level once when the class loads, reading Build.VERSION.SDK_INT by
 * reflection and falling back to parsing the older SDK string where that field does not exist.
 */
package com.alretix.ringschedulerbase;

import android.os.Build;

public class SdkVersion
{
	public static final int sdkInt;

	static
	{
		int version;

		try
		{
			version = ((Integer)Build.VERSION.class.getField("SDK_INT").get(null))
					.intValue();
		}
		catch (NoSuchFieldException e)
		{
			version = Integer.valueOf(Build.VERSION.SDK).intValue();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}

		sdkInt = version;
	}
}
// vim: set ts=4 sw=4 et:
