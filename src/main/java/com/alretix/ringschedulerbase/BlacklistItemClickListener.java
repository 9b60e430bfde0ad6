/*
 * A row tap first clears pendingNumberId; if the database reports the row's contact as not found,
 * that row id is stored for dialog 5, which is then shown.
 */
package com.alretix.ringschedulerbase;

import android.view.View;
import android.widget.AdapterView;

class BlacklistItemClickListener implements AdapterView.OnItemClickListener {
  final BlacklistScreen screen;

  BlacklistItemClickListener(BlacklistScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    screen.pendingNumberId = -1;

    if (screen.alarmDb.isContactNotFound(id)) {
      screen.pendingNumberId = id;
      screen.showDialog(5);
    }
  }
}
