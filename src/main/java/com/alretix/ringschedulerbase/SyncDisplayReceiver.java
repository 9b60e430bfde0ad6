/*
 * Refreshes the next-action display when the sync broadcast action arrives; intents with any other
 * action are ignored.
 */
package com.alretix.ringschedulerbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到同步广播后刷新下一动作的显示
 */
public class SyncDisplayReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.alretix.ring.scheduler.action.SYNC_NEXT_ACTION_DATE_DISPLAY")) {
      NextActionScheduler.refreshNextAction(context);
    }
  }
}
