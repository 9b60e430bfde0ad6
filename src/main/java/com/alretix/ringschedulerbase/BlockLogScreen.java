/*
 * Lists the block log from AlarmDb; tapping an entry opens the dialer with its number, and an
 * empty number shows a withheld-number toast instead. onResume refreshes the notification when
 * unseen entries exist and then requeries; onPause marks every entry as seen. The options menu
 * clears the log, and its delete item is enabled only while the cursor holds rows.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class BlockLogScreen extends ListActivity implements AdapterView.OnItemClickListener {
	
	ContentResolver contentResolver;
	
	private BlockLogAdapter adapter;
	
	private Cursor cursor;
	
	private AlarmDb db;
	
	private AppContext app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	app = (AppContext) getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.block_log);
        
        contentResolver = getContentResolver();
        
        db = new AlarmDb(this);
        db.open();
        cursor = db.getBlockLog();
        startManagingCursor(cursor);
        
        adapter = new BlockLogAdapter(this, this, LayoutIds.block_log_item, cursor);
        setListAdapter(adapter);
        
        getListView().setOnItemClickListener(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	new MenuInflater(this).inflate(MenuResources.block_log_opt, menu);
        return true;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	db.close();
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Looks the number up by the row id; null does nothing, an empty string is treated as
    	// withheld, and anything else is dialed.
    	String number = db.getBlockLogNumber(id);
    	
    	if (number != null) {
	    	if (number.length() > 0)
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
					startActivity(intent);
				}
				catch (ActivityNotFoundException e) {}
			else
				Toast.makeText(this, StringRes.withheld, Toast.LENGTH_LONG).show();
    	}
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean handled = false;
    	
    	if (item.getItemId() == ViewIds.delete_all) {
    		clearLog();
    		handled = true;
    	}
    	
    	return handled;
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	app.onScreenPause(this);
    	
    	// Runs on every pause, so entries are counted as seen once the user leaves this screen.
    	db.markBlockLogSeen();
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// refresh invalidates the menu so this runs again after the log is cleared, disabling the
    	// item when the count drops to 0.
    	menu.findItem(ViewIds.delete_all).setEnabled(cursor.getCount() > 0);
    	return true;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	app.onScreenResume(this);

    	// The notification is rebuilt from the database only while unseen entries remain.
    	if (db.countUnseenBlockLog() > 0)
    		BlacklistNotifier.refreshNotificationFromDb(this, db);
    	
    	refresh();
    }

	private void clearLog() {
		db.clearBlockLog();
		refresh();
	}

	private void refresh() {
		cursor.requery();
		adapter.notifyDataSetChanged();
		MenuUtils.invalidateOptionsMenuCompat(this);
	}
}
