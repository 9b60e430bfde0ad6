/*
 * On a double tap, restores the last add operation on BlacklistScreen, then sets the double-tap
 * prompt counter preference to 4, writing it only when it holds another value.
 */
package com.alretix.ringschedulerbase;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BlacklistGestureListener extends GestureDetector.SimpleOnGestureListener {
  final BlacklistScreen screen;

  BlacklistGestureListener(BlacklistScreen screen) {
    this.screen = screen;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    screen.restoreLastAddOperation();

    int promptTimes = screen.prefs.getInt("blacklist_double_tap_prompt_times", 0);
    if (promptTimes != 4) {
      screen.prefs
          .edit()
          .putInt("blacklist_double_tap_prompt_times", 4)
          .commit();
    }

    // Returning false leaves the event marked as not consumed by this listener.
    return false;
  }
}
