/*
 * Dialog button handler that turns on the run_background_service preference for any button it is
 * attached to, using commit so the value is written before onClick returns.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class EnableBackgroundListener implements DialogInterface.OnClickListener {
    private final SharedPreferences prefs;

    EnableBackgroundListener(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prefs.edit().putBoolean("run_background_service", true).commit();
    }
}

// vim: set ts=4 sw=4 et:
