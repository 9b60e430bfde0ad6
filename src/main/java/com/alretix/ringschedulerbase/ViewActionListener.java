package com.alretix.ringschedulerbase;

import android.view.View;

/**
 * Callback for a view's two actions.
 */
public interface ViewActionListener
{
	void onPress(View v);
	void onRelease(View v);
}
// vim: set ts=4 sw=4 et:
