/*
 * Shows and edits the entries of one blacklist, chosen by the LIST_ID extra; the activity finishes
 * if the extra is missing. Entries are typed numbers (type 0), picked contacts (type 1) or a
 * withheld-number entry, and every successful change goes through refreshList, which requeries the
 * cursor, updates the header views and refreshes the notification when the list switches between
 * empty and non-empty. A ContactsLoaderThread started in onCreate takes entry ids from
 * pendingQueue and shares photoCache with the adapter; onDestroy stops it with a -1 id.
 * pendingNumberId marks an entry whose contact is being re-picked, with -1 meaning none. The last
 * add operation is saved in preferences so restoreLastAddOperation can repeat it, and onDestroy
 * removes it.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alretix.ringschedulerbase.contact.Contact;

import java.util.Hashtable;
import java.util.concurrent.ArrayBlockingQueue;

public class BlacklistScreen extends ListActivity {

	Handler handler = new Handler();

	
	/**
	 * Opened in onCreate before the list is queried and closed in onDestroy.
	 */
	AlarmDb alarmDb;

	View addPhoneNumberLayout;
	View addContactLayout;
	
	
	private IntentHandler pickerHelper;

	
	
	private GestureDetector gestureDetector;
	
	private View header;

	private AppContext app;
	
	private View blockLogPromptView;
	
	private View.OnClickListener blockCountClickListener = new BlockCountClickListener(this);
	
	private View.OnLongClickListener blockCountLongClickListener = new BlockCountLongClickListener(this);
	
	private CompoundButton.OnCheckedChangeListener enableCheckedListener = new BlacklistToggleListener(this);
	
	private CheckBox enableCheckBox;

	SharedPreferences prefs;

	private TextView blockCountView;
	
	private ListView listView;

	ContentResolver contentResolver;

	/**
	 * Id of the entry a contact re-pick will overwrite; -1 means a picked contact is added as a
	 * new entry instead.
	 */
	long pendingNumberId = -1;
	
	private AdapterView.OnItemClickListener itemClickListener = new BlacklistItemClickListener(this);
			
	private View addPhoneNumberView;
	
	EditText phoneNumberEdit;
	
	private boolean doubleTapHintShown = false;

	private GestureDetector.SimpleOnGestureListener gestureListener = new BlacklistGestureListener(this);
	
	private AlertDialog deleteAllDialog;
	
	Runnable refreshRunnable = new BlacklistRefreshRunnable(this);
	
	private AlertDialog contextDeleteDialog;

	private View.OnClickListener pickPhoneClickListener = new PickPhoneNumberClickListener(this);

	/**
	 * Fair queue of at most 50 entry ids for the loader thread; put blocks while it is full.
	 */
	ArrayBlockingQueue pendingQueue = new ArrayBlockingQueue(50, true);
	
	Hashtable photoCache = new Hashtable();
	
	/**
	 * Volatile because the loader thread reads it while the UI thread sets it in stopWorker.
	 */
	volatile boolean workerStopRequested = false;
	
	Thread workerThread;
	
	Bitmap contactPicture;
	
	Bitmap contactPictureError;
	
	Cursor cursor;
	
	BlacklistCursorAdapter adapter;
	
	/**
	 * Set from the intent in openListFromIntent; -1 means no list was given.
	 */
	long listId;

	private View.OnClickListener addClickListener = new BlacklistButtonListener(this);

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every touch first; an event it consumes never reaches the
		// views.
		final boolean ret = gestureDetector.onTouchEvent(ev);
		if (ret)
			return true;
		else
			return super.dispatchTouchEvent(ev);
	}
		
	void removeEntry(long id) {
		// The list is refreshed only when the delete succeeds; otherwise a failure toast is shown.
		if (alarmDb.deleteEntry(id))
			refreshList();
		else
			Toast.makeText(BlacklistScreen.this, StringRes.toastFailed,
					Toast.LENGTH_LONG).show();
	}	
	
	final void deletePendingEntry() {
		if(pendingNumberId != -1 && alarmDb.deleteEntry(pendingNumberId))
			refreshList();
		// Cleared even when the delete fails or nothing was pending.
		pendingNumberId = -1;
	}
	
	final void showAddPhoneNumberDialog() {
		// Clearing the pending id makes a later contact pick add an entry rather than replace one.
		pendingNumberId = -1;
		phoneNumberEdit.setText(null);
		showDialog(1);
		prefs.edit().putString("blacklist_last_add_operation", "phone_number").commit();
	}
	
	final void onAddContactSelected() {
		pendingNumberId = -1;
		pickContact();
	}

	final void addPhoneNumber(String number) {
		// Type 0 marks a number typed in by the user, and addContact uses type 1. A return of
		// -1 means the entry was not added, which is shown as a duplicate.
		long ret = alarmDb.addEntry(listId, 0, number);
		if (ret == -1) {
			showAlreadyExists();
		} else {
			refreshList();
			showDoubleTapHint();
		}
	}

	private void showAlreadyExists() {
		Toast.makeText(this, StringRes.alreadyExists, Toast.LENGTH_LONG).show();
	}
	
	private void refreshList() {
		// Example: adding the first entry gives wasEmpty true and empty false, so the notification
		// is updated; adding a second leaves both false and it is not.
		final boolean wasEmpty = cursor.getCount() == 0;
		cursor.requery();
		final boolean empty = cursor.getCount() == 0;
		adapter.notifyDataSetChanged();
		updateViews();
		if (wasEmpty != empty)
			BlacklistNotifier.updateNotification(this, alarmDb, prefs);
	}


	private void showUnreadPrompt() {
		if (blockLogPromptView.getVisibility() != View.VISIBLE) {
			blockLogPromptView.setAnimation(AnimationUtils.loadAnimation(
					BlacklistScreen.this, android.R.anim.fade_in));
			blockLogPromptView.setVisibility(View.VISIBLE);
		}
	}

	final void disableUnreadPrompt() {
		prefs.edit().putBoolean("show_block_unread_count_prompt", false).commit();
	}

	private void addWithheldNumber() {
		// The check keeps a list from getting a second withheld entry.
		if (!alarmDb.hasWithheld(listId)) {
			if(alarmDb.addWithheld(listId))
				refreshList();
		}
	}
	
	private boolean openListFromIntent(final Intent intent) {
		listId = intent.getLongExtra("com.alretix.ringschedulerbase.BlackListScreen.extra.LIST_ID", -1);
		// A false return makes onCreate finish the activity.
		if (listId == -1)
			return false;
		// query db
		if (cursor != null)
			cursor.close();
		cursor = queryBlacklist();
		startManagingCursor(cursor);
		adapter = new BlacklistCursorAdapter(this, this, LayoutIds.blacklist_entry, cursor);
		setListAdapter(adapter);
		// set the title
		final Cursor blacklistCursor = alarmDb.getBlacklist(listId);
		try {
			// Column 1 of the blacklist row is used as the title, with "..." when no row is found.
			setTitle(blacklistCursor.moveToFirst() ? blacklistCursor.getString(1) : "...");
		} finally {
			blacklistCursor.close();			
		}
		if (intent.getBooleanExtra(
				"com.alretix.ringschedulerbase.BlackListScreen.extra.SERVICE_PROMPT", false))
			SettingsScreen
			.showBackgroundServicePrompt(this, prefs);		
		return true;
	}

	
	
	private static final int REQUEST_ASK_FOR_PHONE_NUMBER = 1;

	private static final int REQUEST_PICK_CONTACT = 2;
	/**
	 * Both pick codes launch the same picker; RESET means the result replaces the entry in
	 * pendingNumberId.
	 */
	private static final int REQUEST_PICK_CONTACT_RESET = 3;

	private void showDeleteAllDialog() {
		deleteAllDialog = new AlertDialog.Builder(this).setIcon(
				android.R.drawable.ic_dialog_alert).setTitle(StringRes.delete)
				.setMessage(StringRes.dialogDeleteAllPrompt).setPositiveButton(
						getString(android.R.string.yes),
						new DeleteDialogListener(this))
				.setNegativeButton(getString(android.R.string.no), null)
				.create();
		deleteAllDialog.show();
	}
	
	final void deleteAllEntries() {
		// pickerHelper comes from the application and may be null, in which case nothing is
		// deleted.
		if (pickerHelper != null && pickerHelper.deleteAllEntries(this, alarmDb, listId))
			refreshList();
	}
	
	final boolean pickPhoneNumber() {
		// The operation is recorded only when the helper started the picker; otherwise the caller
		// gets false.
		if (pickerHelper != null && pickerHelper.pickPhoneNumber(this, REQUEST_ASK_FOR_PHONE_NUMBER)) {
			prefs.edit().putString("blacklist_last_add_operation", "pick_phone_number").commit();
			return true;
		} else
			return false;
	}
	
	final void addFromContact() {
		pickContact();
	}

	final void pickContact() {
		// The request code depends on whether an entry is pending replacement, which
		// onActivityResult uses to choose add or replace.
		if (pickerHelper != null && pickerHelper
				.pickContact(this,  pendingNumberId != -1 ? REQUEST_PICK_CONTACT_RESET : REQUEST_PICK_CONTACT))
			prefs.edit().putString("blacklist_last_add_operation", "contact").commit();
	}

	final void openBlockLog() {
		startActivity(new Intent(this, BlockLogScreen.class));
	}

	private Cursor queryBlacklist() {
		return alarmDb.queryEntries(listId);
	}
	
	private void addContact(String contactKey) {
		long ret = alarmDb.addEntry(listId, 1, contactKey);
		if (ret == -1) {
			showAlreadyExists();
		} else {
			refreshList();
			showDoubleTapHint();
		}
	}

	final void updateViews() {
		// update views with info from prefs
		long currentBlacklist = prefs.getLong("current_blacklist", -1L);
		// The checkbox is checked when this list is the one stored as current_blacklist, and
		// hidden below for an empty list.
		enableCheckBox.setChecked(currentBlacklist == listId);
		final int listCount = cursor.getCount();
		enableCheckBox.setVisibility((listCount == 0) ? View.GONE : View.VISIBLE);
		
		// show the unread block count
		int unread = alarmDb.countUnread();
		if (unread == 0) {
			blockCountView.setVisibility(View.GONE);
		} else {
			blockCountView.setVisibility(View.VISIBLE);
			blockCountView.setText(String.valueOf(unread));
		}
		final boolean hasEnabled = enableCheckBox.getVisibility() == View.VISIBLE;
		final boolean hasUnread = blockCountView.getVisibility() == View.VISIBLE;
		if (hasUnread && prefs.getBoolean("show_block_unread_count_prompt", true))
			showUnreadPrompt();
		else
			hideUnreadPrompt();
		// Example: an empty list with no unread blocks hides both the checkbox and the count, so
		// the whole header is hidden.
		if (hasEnabled || hasUnread)
			header.setVisibility(View.VISIBLE);
		else
			header.setVisibility(View.GONE);
	}

	final void hideUnreadPrompt() {
		if (blockLogPromptView.getVisibility() != View.GONE) {
			blockLogPromptView.setAnimation(AnimationUtils.loadAnimation(BlacklistScreen.this, android.R.anim.fade_out));
			blockLogPromptView.setVisibility(View.GONE);
		}
	}

	private void showDoubleTapHint() {
		int times = prefs.getInt("blacklist_double_tap_prompt_times", 0);
		// Counts 0 to 3 pass, so the hint appears at most four times across runs and once per
		// activity instance.
		if (!doubleTapHintShown && times <= 3) {
			doubleTapHintShown = true;
			prefs.edit().putInt("blacklist_double_tap_prompt_times", times + 1).commit();
			Toast.makeText(this, StringRes.doubleTapToAdd, Toast.LENGTH_LONG).show();
		}
	}

	private void stopWorker() {
		if (workerThread != null) {
			// stop the worker thread
			workerStopRequested = true;
			try {
				// wake the worker and wait for it to exit
				pendingQueue.put((long) -1);
				workerThread.join();
			} catch (InterruptedException e) {
			}
			// Cleared even if the wait was interrupted.
			workerThread = null;
		}
	}

	protected void restoreLastAddOperation() {
		// Repeats whichever add path was last recorded by showAddPhoneNumberDialog,
		// pickPhoneNumber or pickContact.
		final String string = prefs.getString("blacklist_last_add_operation", null);
		if ("phone_number".equals(string))
			showAddPhoneNumberDialog();
		else if ("pick_phone_number".equals(string))
			pickPhoneNumber();
		else if ("contact".equals(string))
			pickContact();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ASK_FOR_PHONE_NUMBER:
			if (resultCode == RESULT_OK) {
				// A null number means the returned data could not be read as a phone number.
				final String number = (pickerHelper != null) ? pickerHelper
						.getPickedPhoneNumber(contentResolver, data) : null;
				// A null number means the picked data could not be read as a phone number, so
				// dialog 3 offers a re-pick.
				if (number == null)
					showDialog(3);
				else
					addPhoneNumber(number);
			}
			break;
		case REQUEST_PICK_CONTACT_RESET:
		case REQUEST_PICK_CONTACT:
			if (resultCode == RESULT_OK) {
				Contact result = (pickerHelper != null) ? pickerHelper
						.getPickedContact(contentResolver, data)
						: null;
				// No result shows the wrong-data-type dialog; a contact without a phone number, or
				// whose key string is null, shows the no-phone-number dialog.
				if (result == null)
					showDialog(4);
				else if (!result.hasPhoneNumber())
					showDialog(2);
				else {
					final String contactKey = result.toString();
					if (contactKey == null)
						showDialog(2);
					else if (requestCode == REQUEST_PICK_CONTACT)
						addContact(contactKey);
					else
						replacePendingContact(contactKey);
				}
			} else if (requestCode == REQUEST_PICK_CONTACT_RESET)
				pendingNumberId = -1;
			break;
		}
	}

	private void replacePendingContact(String contactKey) {
		// A missing pending id or a failed update is reported as a duplicate; on success the entry
		// id is queued so its contact data is loaded again.
		if(pendingNumberId == -1 || !alarmDb.updateEntry(listId, pendingNumberId, contactKey))
			showAlreadyExists();
		else
			adapter.enqueueContact(pendingNumberId);		
		// Always cleared so the next pick starts fresh.
		pendingNumberId = -1;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final long id = MenuUtils.getContextMenuId(item.getMenuInfo());
		if (id != -1) {
			switch (item.getItemId()) {
			// Item 1 is the delete entry added in onCreateContextMenu; the delete runs only after
			// the confirmation dialog.
			case 1:
				contextDeleteDialog = new AlertDialog.Builder(this).setIcon(
						android.R.drawable.ic_dialog_alert).setTitle(
						StringRes.delete).setMessage(
						StringRes.dialogDeletePrompt).setPositiveButton(
						android.R.string.yes,
						new BlacklistDeleteListener(this, id))
						.setNegativeButton(android.R.string.no, null).create();
				contextDeleteDialog.show();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The application and picker helper are read before super.onCreate.
		app = (AppContext) getApplicationContext();
		pickerHelper = app.getIntentHandler();
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.blacklist);
		gestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener());
		gestureDetector.setOnDoubleTapListener(gestureListener);
		contactPicture = BitmapFactory.decodeResource(getResources(),
				DrawableResources.ic_contact_picture);
		contactPictureError = BitmapFactory.decodeResource(getResources(),
				DrawableResources.ic_contact_picture_error);
		contentResolver = this.getContentResolver();
		addPhoneNumberLayout = findViewById(ViewIds.add_phone_number_layout);
		addPhoneNumberLayout.setOnClickListener(addClickListener);
		addContactLayout = findViewById(ViewIds.add_contact_layout);
		addContactLayout.setOnClickListener(addClickListener);
		enableCheckBox = (CheckBox) findViewById(ViewIds.enable);
		enableCheckBox.setOnCheckedChangeListener(enableCheckedListener);
		blockCountView = (TextView) findViewById(ViewIds.block_count);
		blockCountView.setOnClickListener(blockCountClickListener);
		blockCountView.setOnLongClickListener(blockCountLongClickListener);
		blockLogPromptView = findViewById(ViewIds.block_log_unread_count_prompt);
		header = findViewById(ViewIds.header);
		addPhoneNumberView = View.inflate(this, LayoutIds.add_phone_number_dialog, null);
		phoneNumberEdit = (EditText) addPhoneNumberView.findViewById(ViewIds.phone_number);
		addPhoneNumberView.findViewById(ViewIds.pick_phone_number).setOnClickListener(pickPhoneClickListener);
		// The queue and cache are cleared and the worker started before the list is opened, so the
		// adapter can queue ids as soon as it exists.
		pendingQueue.clear();
		photoCache.clear();
		workerStopRequested = false;
		workerThread = new ContactsLoaderThread(this);
		workerThread.start();
		listView = getListView();
		listView.setOnItemClickListener(itemClickListener);
		this.registerForContextMenu(listView);
		prefs = PreferencesHelper.getMainPreferences(this);
		// Must be opened before openListFromIntent, which queries it.
		alarmDb = new AlarmDb(this);
		alarmDb.open();
		if (!openListFromIntent(getIntent()))
			finish();
		
		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		final long id = MenuUtils.getContextMenuId(menuInfo);
		if (id != -1) {
			final Cursor entry = alarmDb.queryEntry(id);
			try {
				if(entry.moveToFirst()) {
					// The header shows column 3 for typed numbers, column 5 for contacts and the
					// withheld label for any other type.
					final int type = entry.getInt(2);
					menu.setHeaderTitle((type == 0) ? entry
								.getString(3)
								: (type == 1) ? entry.getString(5)
										: getString(StringRes.withheld));
					menu.add(0, 1, 0, StringRes.delete);
				}
			} finally {
				entry.close();				
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		// Ids 1 to 4 are shown from this class: 1 adds a number, 2 reports a contact without a
		// phone number, 3 and 4 report unreadable picker data.
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(BlacklistScreen.this).setTitle(
					StringRes.addPhoneNumber).setView(addPhoneNumberView)
					.setPositiveButton(android.R.string.ok,
							new AddEntryDialogListener(BlacklistScreen.this))
					.setNegativeButton(android.R.string.cancel, null).create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(BlacklistScreen.this).setIcon(
					android.R.drawable.ic_dialog_alert).setTitle(
					StringRes.noPhoneNumber).setMessage(
					StringRes.noPhoneNumberInContact).setPositiveButton(
					StringRes.repick,
					new RepickContactListener(BlacklistScreen.this))
					.setNegativeButton(android.R.string.cancel, null).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(BlacklistScreen.this).setIcon(
					android.R.drawable.ic_dialog_alert).setTitle(
					StringRes.dataTypeError).setMessage(
					StringRes.phoneNumberWrongDataType).setPositiveButton(
					StringRes.repick,
					new RepickPhoneNumberListener(BlacklistScreen.this))
					.setNegativeButton(android.R.string.cancel, null).create();
			break;
		case 4:
			dialog = new AlertDialog.Builder(BlacklistScreen.this).setIcon(
					android.R.drawable.ic_dialog_alert).setTitle(
					StringRes.dataTypeError).setMessage(
					StringRes.contactWrongDataType).setPositiveButton(
					StringRes.repick,
					new ConfirmDialogListener(BlacklistScreen.this))
					.setNegativeButton(android.R.string.cancel, null).create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(BlacklistScreen.this).setIcon(
					android.R.drawable.ic_dialog_alert).setTitle(
					StringRes.contactNotFound).setMessage(
					StringRes.resetContact).setPositiveButton(
					StringRes.repick,
					new ContactNotFoundRepickListener(BlacklistScreen.this))
					.setNegativeButton(StringRes.delete,
							new ContactNotFoundDeleteListener(BlacklistScreen.this))
					.create();
			break;
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(MenuResources.black_list_opt, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The worker is stopped before the database is closed.
		stopWorker();
		if (alarmDb != null)
			alarmDb.close();
		if (prefs != null)
			prefs.edit().remove("blacklist_last_add_operation").commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == ViewIds.add_phone_number)
			this.showAddPhoneNumberDialog();
		else if (id == ViewIds.add_contact)
			this.onAddContactSelected();
		else if (id == ViewIds.delete_all)
			this.showDeleteAllDialog();
		else if (id == ViewIds.block_log) {
			blockCountView.setVisibility(View.GONE);
			openBlockLog();
		} else if (id == ViewIds.settings) {
			startActivity(new Intent(this, SettingsScreen.class));
		} else if (id == ViewIds.create_shortcut) {
			BlacklistsScreen.createShortcut(this);
			// Setting the count to 3 ends the onResume shortcut hint, which shows only below 3.
			prefs.edit().putInt("blacklist_shortcut_prompt_count", 3).commit();
		} else if (id == ViewIds.add_withheld)
			addWithheldNumber();
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		app.onScreenPause(this);
		this.handler.removeCallbacks(refreshRunnable);
		// Open confirmation dialogs are cancelled on pause; runtime errors from cancel are
		// ignored.
		if (contextDeleteDialog != null) {
			try {
				contextDeleteDialog.cancel();				
			} catch (RuntimeException e) {
			}
		}
		if (deleteAllDialog != null) {
			try {
				deleteAllDialog.cancel();				
			} catch (RuntimeException e) {
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Delete-all needs at least one entry, and add-withheld needs a list without a withheld
		// entry.
		menu.findItem(ViewIds.delete_all).setEnabled(cursor.getCount() > 0);
		menu.findItem(ViewIds.add_withheld).setEnabled(listId != -1 && !alarmDb.hasWithheld(listId));
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		app.onScreenResume(this);
		// show the shortcut hint a limited number of times
		int prompt_count = prefs.getInt("blacklist_shortcut_prompt_count", 0);
		// Counts 0, 1 and 2 pass, so the hint shows on at most three resumes.
		if (prompt_count < 3) {
			Toast.makeText(this, StringRes.youCanCreateBlacklistShortcut, Toast.LENGTH_LONG).show();
			prefs.edit().putInt("blacklist_shortcut_prompt_count", prompt_count + 1).commit();
		}
		updateViews();
	}
}
