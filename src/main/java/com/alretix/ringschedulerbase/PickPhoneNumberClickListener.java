/*
 * Starts the phone-number pick and, only when pickPhoneNumber returns true, dismisses dialog 1,
 * ignoring the runtime exception that dismissDialog throws when that dialog was never shown.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class PickPhoneNumberClickListener implements View.OnClickListener {
  final BlacklistScreen screen;

  PickPhoneNumberClickListener(BlacklistScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    if (!screen.pickPhoneNumber())
      return;

    try {
      screen.dismissDialog(1);
    } catch (RuntimeException e) {
    }
  }
}
