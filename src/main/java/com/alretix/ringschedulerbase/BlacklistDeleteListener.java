/*
 * Dialog click handler that removes the one blacklist entry whose id was captured at construction;
 * it does not check which button was pressed.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class BlacklistDeleteListener implements DialogInterface.OnClickListener {
  final BlacklistScreen screen;

  private final long entryId;

  BlacklistDeleteListener(BlacklistScreen screen, long entryId) {
    this.screen = screen;
    this.entryId = entryId;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    screen.removeEntry(entryId);
  }
}
