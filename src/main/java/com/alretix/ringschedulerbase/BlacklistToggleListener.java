/*
 * Checking makes the screen's list the current blacklist, and unchecking stores -1 in
 * "current_blacklist"; checking may first show the background service prompt.
 */
package com.alretix.ringschedulerbase;

import android.widget.CompoundButton;

class BlacklistToggleListener implements CompoundButton.OnCheckedChangeListener {
  final BlacklistScreen screen;

  BlacklistToggleListener(BlacklistScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      SettingsScreen.showBackgroundServicePrompt(screen, null);
    }

    // The preference is written and the views refreshed only when the stored state differs, so a
    // change that already matches the preference does nothing.
    boolean oldCheckedValue = screen.prefs.getLong("current_blacklist", -1) == screen.listId;
    if (isChecked != oldCheckedValue) {
      screen.prefs.edit().putLong("current_blacklist", isChecked ? screen.listId : -1).commit();
      screen.updateViews();
    }
  }
}
