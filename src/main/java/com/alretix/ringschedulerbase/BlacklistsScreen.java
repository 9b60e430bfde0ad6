/*
 * Lists the blacklists stored in AlarmDb, lets the user add, open, apply or delete them, and shows
 * a header naming the blacklist currently applied. The applied list's id lives in the main
 * preferences under "current_blacklist"; updateHeader reads it and removes it when its row no
 * longer exists. Every change to the data goes through refresh, which requeries the shared cursor,
 * notifies the adapter, redraws the header and invalidates the options menu. When redirect is set,
 * onCreate opens the default blacklist in BlacklistScreen and finishes before any layout,
 * preferences or cursor is set up, so the list path runs only when redirect is false.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class BlacklistsScreen extends ListActivity {

	/**
	 * Context-menu item ids; onContextItemSelected dispatches on exactly these three values.
	 */
	private static final int MENU_OPEN_ID = Menu.FIRST;
	private static final int MENU_APPLY_ID = Menu.FIRST + 1;
	private static final int MENU_DELETE_ID = Menu.FIRST + 2;

	/**
	 * Id passed to showDialog; onCreateDialog builds a dialog only for this value and returns null
	 * for any other.
	 */
	private static final int DIALOG_ADD_BL = 1;
	
	/**
	 * Private and never reassigned in this class, so onCreate always takes the redirect branch.
	 */
	private boolean redirect = true;
	
	private SharedPreferences prefs;
	private AlarmDb db;
	private Cursor cursor;
	private BlacklistsAdapter adapter;
	
	private TextView currentListName;
	private Button disableButton;
	
	private View headerView;

	private AppContext app;
	
	/**
	 * Returns the id in column 0 of the first row from getBlacklists; when there are no rows it
	 * adds one named from StringRes.defaultBlacklistName and returns the id that addBlacklist
	 * gives, which callers treat as a failure when it is -1. The cursor is closed in finally on
	 * both branches.
	 */
	public static long getOrCreateDefaultBlacklist(Context c, AlarmDb alarmDb) {
		Cursor cr = alarmDb.getBlacklists();
    	try {
    		if (cr.moveToFirst())
    			return cr.getLong(0);
    		else
    			return alarmDb.addBlacklist(c.getString(StringRes.defaultBlacklistName));
    	}
    	finally {
    		cr.close();
    	}
    }
	
	/**
	 * Inflated once in onCreate and shared by showAddDialog, which fills its name field, and
	 * onCreateDialog, which uses it as the dialog body.
	 */
	View addDialogView;
	
	private View addLayout;

	/**
	 * BlacklistScreen reads the row id from the LIST_ID extra.
	 */
	void openBlacklist(long id) {
		Intent i = new Intent(this, BlacklistScreen.class);
		i.putExtra("com.alretix.ringschedulerbase.BlackListScreen.extra.LIST_ID", id);
		startActivity(i);
	}
	
	/**
	 * Broadcasts the launcher's install-shortcut action with an inner intent that reopens this
	 * activity, plus the blacklist icon and label.
	 */
	public static void createShortcut(Context c) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		
		Intent shortcutIntent = new Intent(c, BlacklistsScreen.class);
		
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
				c.getApplicationContext(), 
				DrawableResources.ic_launcher_blacklist);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				shortcutIntent);

		String name = c.getString(StringRes.blacklist);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		
		c.sendBroadcast(shortcut);
	}
	
	/**
	 * Tries names formatted with 1 through 98 and stops at the first one for which findBlacklistId
	 * returns -1, so with lists 1 and 2 taken the field shows name 3. If all 98 are taken, the
	 * loop ends holding the name for 98. The text is set on the shared addDialogView before
	 * showDialog, and selected so that typing replaces it.
	 */
	final void showAddDialog() {
		String name = "";
		
		// pick the first default name that is not taken yet
		for (int i = 1; i < 99; ++i) {
			name = getString(StringRes.formatDefaultBlackListName, i);
			if (db.findBlacklistId(name) == -1)
				break;
		}
		
		EditText text = (EditText) addDialogView.findViewById(ViewIds.name);
		text.setText(name);
		text.selectAll();
		
		showDialog(DIALOG_ADD_BL);
	}
	
	/**
	 * addBlacklist returns -1 on failure, which gives a toast; otherwise the list is refreshed
	 * before the new blacklist is opened for editing.
	 */
	void createBlacklist(String name) {
    	long id = db.addBlacklist(name);
    	
    	if (id == -1)
    		Toast.makeText(this, StringRes.toastFailed, Toast.LENGTH_LONG).show();
    	else {
    		refresh();
    		openBlacklist(id);
    	}
	}

	/**
	 * Requery comes before notifyDataSetChanged so the adapter redraws from the new rows; the menu
	 * is invalidated because the number of lists has changed.
	 */
	private void refresh() {
    	cursor.requery();
    	adapter.notifyDataSetChanged();
    	
    	updateHeader();
    	MenuUtils.invalidateOptionsMenuCompat(this);
	}

	private void deleteBlacklist(long id) {
    	if (!db.deleteBlacklist(id))
    		Toast.makeText(this, StringRes.toastFailed, Toast.LENGTH_LONG).show();
    	else
    		refresh();
	}
	
	/**
	 * -1 means no list is applied. If the stored id no longer matches a row, the preference is
	 * removed, so later reads also return -1 and the header stays hidden.
	 */
	final void updateHeader() {
		long currentId = prefs.getLong("current_blacklist", -1);
		
		String name = null;
		
		if (currentId != -1) {
			Cursor cr = db.getBlacklist(currentId);
			try {
				if (cr.moveToFirst()) {
					// Column 1 holds the list name; onCreateContextMenu reads it the same way.
					name = cr.getString(1);
				}
				else
					clearCurrentBlacklist();
			}
			finally {
				cr.close();
			}
		}
		
		if (name == null)
			headerView.setVisibility(View.GONE);
		else {
			headerView.setVisibility(View.VISIBLE);
			currentListName.setText(name);
		}
	}
	
	/**
	 * commit writes the preference synchronously before updateHeader reads it back.
	 */
	private void setCurrentBlacklist(long id) {
		prefs.edit().putLong("current_blacklist", id).commit();
	}
	
	private void deleteAll() {
    	if (!db.deleteAllBlacklists())
    		Toast.makeText(this, StringRes.toastFailed, Toast.LENGTH_LONG).show();
    	else
    		refresh();
    }

	final void clearCurrentBlacklist() {
		prefs.edit().remove("current_blacklist").commit();
	}
	
	private void openServiceBlacklist() {
		long id = getOrCreateDefaultBlacklist(this, db);
		
		if (id == -1)
    		Toast.makeText(this, StringRes.toastFailed, Toast.LENGTH_LONG).show();
    	else {
    		Intent i = new Intent(this, BlacklistScreen.class);
    		i.putExtra("com.alretix.ringschedulerbase.BlackListScreen.extra.LIST_ID", id);
    		i.putExtra("com.alretix.ringschedulerbase.BlackListScreen.extra.SERVICE_PROMPT", true);
    		startActivity(i);
    	}
	}
	
	private View.OnClickListener disableClickListener = new BlacklistsScreenDisableListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new BlacklistsScreenItemClickListener(this);

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
    		ContextMenu.ContextMenuInfo menuInfo) {
    	// getContextMenuId gives -1 when no row id is available, and then no items are added.
    	long id = MenuUtils.getContextMenuId(menuInfo);
    	
    	if (id == -1)
    		return;

    	// Apply is disabled for the list that is already current.
    	boolean canApply = prefs.getLong("current_blacklist", -1) != id;

		Cursor cr = db.getBlacklist(id);
		try {
			// If the row is gone, the menu gets neither a title nor any items.
			if (cr.moveToFirst()) {
				String name = cr.getString(1);
				menu.setHeaderTitle(name);
				menu.add(0, MENU_OPEN_ID, 0, StringRes.edit);
				menu.add(0, MENU_APPLY_ID, 0, StringRes.apply).setEnabled(canApply);
				menu.add(0, MENU_DELETE_ID, 0, StringRes.delete);
			}
		}
		finally {
			cr.close();
		}
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// Stays false when the id is -1 or the item is not one of the three ids, so the event is
    	// reported as not handled.
    	boolean handled = false;
    	
    	long id = MenuUtils.getContextMenuId(item.getMenuInfo());
    	
    	if (id != -1)
    	
	    	switch (item.getItemId()) {
				case MENU_OPEN_ID:
					openBlacklist(id);
					handled = true;
					break;
				case MENU_APPLY_ID:
					// Only the header changes here; the list rows are unchanged, so no requery is
					// needed.
					setCurrentBlacklist(id);
					updateHeader();
					handled = true;
					break;
				case MENU_DELETE_ID:
					deleteBlacklist(id);
					handled = true;
					break;
	    	}
    	
    	return handled;
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The application object is cast to AppContext, which onPause and onResume use to report
    	// this screen.
    	app = (AppContext) getApplicationContext();
        super.onCreate(savedInstanceState);
        
        // The database is opened before the branch because both paths use it; onDestroy closes it,
        // including after finish on the redirect path.
        db = new AlarmDb(this);
        db.open();
        
        if (redirect) {
        	openServiceBlacklist();
        	finish();
        }
        else {
        
	        setContentView(LayoutIds.blacklists);
	
	        prefs = PreferencesHelper.getMainPreferences(this);
	        
	        headerView = findViewById(ViewIds.header);
	        currentListName = (TextView) headerView.findViewById(ViewIds.current_list);
	        disableButton = (Button) headerView.findViewById(ViewIds.disable_current);
	        disableButton.setOnClickListener(disableClickListener);
	        
	        addLayout = findViewById(ViewIds.add_layout);
	        addLayout.setOnClickListener(new BlacklistsScreenAddClickListener(this));
	        
	        addDialogView = View.inflate(this, LayoutIds.add_black_list_dialog, null);
	        
	        cursor = db.getBlacklists();
	        adapter = new BlacklistsAdapter(this, this, LayoutIds.blacklist_item, cursor);
	        // startManagingCursor ties the cursor to the activity lifecycle, so the activity
	        // deactivates and closes it.
	        startManagingCursor(cursor);
	        setListAdapter(adapter);
	        
	        ListView lv = getListView();
	        
	        lv.setOnItemClickListener(itemClickListener);
	        
	        // A long press on a row then reaches onCreateContextMenu with that row's id in the
	        // menu info.
	        registerForContextMenu(lv);
	        
	        updateHeader();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dlg = null;
    	
    	switch (id) {
    		case DIALOG_ADD_BL:
    			// The Activity builds each dialog id once and reuses it on later showDialog calls,
    			// so the same addDialogView is shown with the text that showAddDialog has just
    			// set.
    			dlg = new AlertDialog.Builder(this)
        			.setTitle(StringRes.addBlacklist)
        			.setView(addDialogView)
        			.setPositiveButton(android.R.string.ok, new BlacklistsScreenAddDialogListener(this))
        			.setNegativeButton(android.R.string.cancel, null)
        			.create();
    			break;
    	}
    	
    	return dlg;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	new MenuInflater(this).inflate(MenuResources.black_lists_opt, menu);
        return true;
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	db.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();
    	
    	// Returns true for any item, including ids that match none of these branches.
    	if (id == ViewIds.add)
    		showAddDialog();
    	else if (id == ViewIds.delete_all)
    		deleteAll();
    	else if (id == ViewIds.create_shortcut)
    		createShortcut(this);
    	
    	return true;
    }

    @Override
    public void onPause() {
    	super.onPause();
    	app.onScreenPause(this);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	app.onScreenResume(this);
    }
}
