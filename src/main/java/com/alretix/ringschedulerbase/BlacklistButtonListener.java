/*
 * Routes clicks on BlacklistScreen's two add views, matched by view identity, to the phone-number
 * dialog or the contact picker; clicks on other views are ignored.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class BlacklistButtonListener implements View.OnClickListener {
  final BlacklistScreen screen;

  BlacklistButtonListener(BlacklistScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    if (v == screen.addPhoneNumberLayout) {
      screen.showAddPhoneNumberDialog();
    } else if (v == screen.addContactLayout) {
      screen.onAddContactSelected();
    }
  }
}
