/*
 * Shows the ticket layout briefly and finishes on the first of: autoDismiss after 3000 ms, a touch
 * down, the menu or search key, or the ticket's click listener. While resumed it also listens for
 * the cancel action and reports pause and resume to AppContext.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ComingBackSoonTicket extends Activity {

	private Handler handler = new Handler();

	private Runnable autoDismiss = new ComingBackSoonTicketFinishRunnable(this);
	
	private AppContext app;
	
	private BroadcastReceiver cancelReceiver = new ComingBackSoonTicketReceiver(this);
	
	/**
	 * Empty hook; ComingBackSoonTicketLock overrides it to reset ticketActive.
	 */
	protected void onSetup() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AppContext) this.getApplicationContext();
		setContentView(LayoutIds.coming_back_soon_ticket);
		
		findViewById(ViewIds.ticket).setOnClickListener(new ComingBackSoonTicketDismissListener(this));
		
		handler.postDelayed(autoDismiss, 3000);
	}
	
	@Override
	public void onDestroy() {
		// Removing the callback first keeps autoDismiss from running against a destroyed activity.
		handler.removeCallbacks(autoDismiss);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
			finish();
			// Returns false after finishing, so the key is reported as not handled.
			handled = false;
		} else
			handled = super.onKeyUp(keyCode, event);
		return handled;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		app.onScreenPause(this);
		
		// Pairs with registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(cancelReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		app.onScreenResume(this);
		
		IntentFilter filter = new IntentFilter("com.alretix.ring.scheduler.action.CANCEL_COMING_BACK_SOON");
		registerReceiver(cancelReceiver, filter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			finish();
		return false;
	}
}
