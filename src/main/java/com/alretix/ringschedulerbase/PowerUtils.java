/*
 * Reports whether the screen is on as 1 or 0 by calling isScreenOn through reflection, or returns
 * -1 when the power manager's runtime class declares no such method.
 */
package com.alretix.ringschedulerbase;

import android.content.Context;
import android.os.PowerManager;

import java.lang.reflect.Method;

public class PowerUtils
{
	public static int getScreenState(Context context)
	{
		final PowerManager pm = (PowerManager)context.getSystemService(
				Context.POWER_SERVICE);

		final Method isScreenOnMethod;
		try
		{
			isScreenOnMethod = pm.getClass().getDeclaredMethod("isScreenOn");
		}
		catch (NoSuchMethodException e)
		{
			return -1;
		}

		try
		{
			return ((Boolean)isScreenOnMethod.invoke(pm)).booleanValue() ? 1 : 0;
		}
		catch (Exception e)
		{
			// A failure of the call itself, unlike a missing method, is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}
// vim: set ts=4 sw=4 et:
