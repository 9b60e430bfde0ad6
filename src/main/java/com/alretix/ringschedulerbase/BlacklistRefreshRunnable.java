/*
 * Requeries the screen's cursor and tells the adapter to rebind; ContactsLoaderThread posts it to
 * the UI handler after each entry it finishes.
 */
package com.alretix.ringschedulerbase;

class BlacklistRefreshRunnable implements Runnable {
  final BlacklistScreen screen;

  BlacklistRefreshRunnable(BlacklistScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.cursor.requery();
    screen.adapter.notifyDataSetChanged();
  }
}
