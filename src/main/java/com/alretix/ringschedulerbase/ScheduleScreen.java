/*
 * Lists stored schedules through an AlarmDb cursor bound to ScheduleCursorAdapter, with a header,
 * a master enable checkbox and a next-action row that refreshes each minute while shown. Each path
 * that changes schedules (edit result, context menu, delete all, import) requeries the cursor and
 * then calls AlarmScheduler so pending alarms follow the database. onCreate opens the database and
 * wires the views. onResume registers three broadcast receivers and starts the refresh loop,
 * onPause undoes both, and onDestroy closes the database. With an empty list at resume, an export
 * from another activity may be requested once and its result imported.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alretix.ringschedulerbase.backup.ScheduleBackup;

import java.io.StringReader;
import java.util.List;

public class ScheduleScreen extends ListActivity implements AdapterView.OnItemClickListener {

	/**
	 * Shared by every instance; when it is true, onResume requeries the cursor before counting
	 * rows.
	 */
	public static boolean dataChanged = false;
	
	/**
	 * Cursor over all schedules from queryAll; each database change here is followed by requery,
	 * so the adapter and the count checks see current rows.
	 */
	Cursor cursor;
	private ScheduleCursorAdapter adapter;
	private ListView listView;
	private TextView nextActionText;
	private View headerLayout;
	private View nextActionLayout;
	private CheckBox enableCheckbox;
	SharedPreferences prefs;
	private MenuPopulator optionsMenuProvider;
	private ScreenLifecycle scheduleUpdater;
	private AppContext app;
	AlarmDb alarmDb;
	
	/**
	 * Created with the activity on the main thread, so the refresh task it posts runs there and
	 * may touch views.
	 */
	Handler handler = new Handler();
	/**
	 * Updates the next-action row, then re-posts itself after 60 * 1000 = 60,000 ms only while the
	 * row is visible; once updateNextActionDisplay hides the row, the chain stops until run is
	 * called again.
	 */
	Runnable refreshTask = new Runnable() {		
		@Override
		public void run() {
			updateNextActionDisplay(ScheduleScreen.this);
			// Dropping any pending copy first keeps at most one refresh queued, even when run is
			// called directly as in onResume.
			handler.removeCallbacks(this);
			if(nextActionLayout.getVisibility() == View.VISIBLE) {
				handler.postDelayed(this, 60 * 1000);
			}
		}
	};

	/**
	 * Kept in fields so onPause can cancel them if they are still showing.
	 */
	private Dialog deleteDialog;
	private Dialog deleteAllDialog;

	/**
	 * Dialog ids for showDialog; every one has a case in onCreateDialog, which builds it.
	 */
	private static final int DIALOG_ABOUT_ID = 1;

	private static final int DIALOG_IMPORT_DONE = 2;

	private static final int DIALOG_AIRPLANE_MODE = 3;

	static final int DIALOG_GET_AIRPLANE_MODE_BACK = 4;

	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult; they reuse dialog
	 * id values without clash because the two id spaces are separate.
	 */
	private static final int REQUEST_EDIT_SCHEDULE = 1;

	private static final int REQUEST_IMPORT_DATA = 2;

	private static final int DIALOG_AIRPLANE_MODE_PROMPT = 7;

	private static final int CONTEXT_DELETE = 1;

	private static final int CONTEXT_ENABLE = 2;

	private static final int CONTEXT_DISABLE = 3;

	private static final int CONTEXT_EDIT = 4;

    /**
     * Package name sent back with an imported backup; stays null until such a result arrives.
     */
    String exporterPackage;
	
	/**
	 * Row id of the last edited or toggled schedule, -1 for none; reset to -1 in onPause.
	 */
	long selectedId = -1;
	Animation fadeInAnimation;

	private static final int DIALOG_SYNC_ALARM = 8;

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("enable", isChecked);
			PreferencesHelper.saveSettings(ScheduleScreen.this, editor);
			
			MenuUtils.invalidateOptionsMenuCompat(ScheduleScreen.this);
			
			AlarmScheduler.scheduleNextAlarm(ScheduleScreen.this, alarmDb, prefs, true);
		}
	};

	private View.OnClickListener addClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			addSchedule();
		}

	};
	
	/**
	 * The receivers hold this screen; onResume registers them and onPause unregisters them, so
	 * they only receive between those two calls.
	 */
	private NextActionReceiver nextActionReceiver = new NextActionReceiver(this);

	private DataSetObserver dataObserver = new AdapterDataObserver(this);
	
	/**
	 * Returns the adapter row id for list context menus and -1 for any other menu info; both
	 * callers treat -1 as no row. A long press on the row with id 5 gives 5.
	 */
	private long getSelectedId(ContextMenu.ContextMenuInfo menuInfo) {
		return (menuInfo instanceof AdapterView.AdapterContextMenuInfo) ? 
				((AdapterView.AdapterContextMenuInfo) menuInfo).id : -1;
	}
	
	private BroadcastReceiver deleteReceiver = new DeleteReceiver(this);

	public BroadcastReceiver itemDeletedReceiver = new ItemDeletedReceiver(this);
		
	/**
	 * On success requeries, reschedules the next alarm and invalidates the options menu so Remove
	 * all tracks the new count; a failed delete only shows a toast and leaves the list as is.
	 */
	void deleteAlarm(long id) {
		boolean deleted = alarmDb.deleteSchedule(id);

		if (deleted) {
			cursor.requery();
			AlarmScheduler.scheduleNextAlarm(getApplicationContext(), alarmDb, prefs, true);
			MenuUtils.invalidateOptionsMenuCompat(this);
		} else {
			Toast.makeText(this, StringRes.toastFailed, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * On success records the id in selectedId, requeries and reschedules; a failure shows a toast
	 * and changes nothing here.
	 */
	private void setAlarmEnabled(long id, boolean enable) {
		boolean updated = alarmDb.setScheduleEnabled(id, enable);
		if (updated) {
			selectedId = id;
			cursor.requery();
			AlarmScheduler.scheduleNextAlarm(getApplicationContext(), alarmDb, prefs, true);
		} else {
			Toast.makeText(this, StringRes.toastFailed, Toast.LENGTH_LONG).show();
		}
	}
	

	public static void startRootCheck(final Activity activity) {
		new RootCheckTask(activity).execute();
	}

	/**
	 * Shows at once an alert whose only button, OK, closes it with no further action.
	 */
	public static void showErrorDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(StringRes.error)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	/**
	 * Shows the row only when both a time and a ringer mode were stored; a missing
	 * next_action_time reads as -1, hides the row and so also ends the refresh loop.
	 */
	private void updateNextActionDisplay(final Context context) {


		SharedPreferences preferences = PreferencesHelper.getMainPreferences(context);
		
		long nextActionTime = preferences.getLong("next_action_time", -1);
		// 255 marks a missing ringer mode
		int ringerMode = preferences.getInt("next_action_ringer_mode", 255);
		boolean vibrateOn = preferences.getBoolean("vibrate_on", false);
		boolean blacklistOn = preferences.getBoolean("blacklist_on", false);
		
		if(nextActionTime > -1 && ringerMode != 255) {
			nextActionLayout.setVisibility(View.VISIBLE);
			nextActionText.setText(NextActionScheduler.formatActionTime(
					context, nextActionTime, ringerMode, vibrateOn, blacklistOn, true));
		}
		else {			
			nextActionLayout.setVisibility(View.GONE);
		}
	}
	
	
	void uninstallApp(String packageName) {
		startUninstallIntent(this, packageName);
    }
	
	/**
	 * Applies only without root: with airplane mode schedules present the replace dialog is shown,
	 * otherwise the prompt, until "get_airplane_mode_back_prompt" is set.
	 */
	private void checkAirplaneMode() {
		if (!app.isRootAvailable()) {
			if (alarmDb.countAirplaneModeSchedules() > 0) {
				showDialog(DIALOG_AIRPLANE_MODE);
			} else if(!prefs.getBoolean("get_airplane_mode_back_prompt", false)) {
				showDialog(DIALOG_AIRPLANE_MODE_PROMPT);
			}
		}
	}

	/**
	 * Passes the row id as an extra; the result returns under REQUEST_EDIT_SCHEDULE, where the
	 * returned id is reselected.
	 */
	private void openEditScreen(long id) {
		Intent intent = new Intent(this, EditScheduleScreen.class);
		intent.putExtra("com.alretix.ring.scheduler.EditScheduleScreen.extra.ID", id);
		startActivityForResult(intent, REQUEST_EDIT_SCHEDULE);
	}
	
	/**
	 * Does nothing for a null name; otherwise sends ACTION_DELETE for the URI package:<name>, and
	 * when no activity handles it the exception text is shown in a toast.
	 */
	public static void startUninstallIntent(Activity activity, String packageName) {
		if(packageName != null) {
			Uri packageUri = Uri.parse(String.format("package:%s", packageName));
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
			try {
				activity.startActivity(uninstallIntent);
			}
			catch(ActivityNotFoundException e) {
				Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Asks any activity handling the export action for its data; the reply is handled under
	 * REQUEST_IMPORT_DATA, and with no such activity nothing happens.
	 */
	private void startDataExport() {
		try
		{
			Intent exportIntent = new Intent("com.alretix.ringschedulerbase.action.EXPORT_DATA");
			startActivityForResult(exportIntent, REQUEST_IMPORT_DATA);				
		}
		catch(ActivityNotFoundException e) {
			// Just continue
		}
	}
	
	final void addSchedule() {
		Intent intent = new Intent(getApplicationContext(), EditScheduleScreen.class);
		startActivityForResult(intent, REQUEST_EDIT_SCHEDULE);		
	}
	
	/**
	 * Same follow-up steps as deleteAlarm, but without checking the delete result.
	 */
	final void deleteAllSchedules() {
		alarmDb.deleteAll();
		cursor.requery();
		AlarmScheduler.scheduleNextAlarm(getApplicationContext(), alarmDb, prefs, true);
		MenuUtils.invalidateOptionsMenuCompat(this);
	}
	
	final void updateHeaderVisibility() {
		int count = adapter.getCount();
		headerLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * True when at least one activity resolves the export action with the default category;
	 * onResume checks this before startDataExport.
	 */
	public boolean canExportData() {
		Intent intent = new Intent("com.alretix.ringschedulerbase.action.EXPORT_DATA");
		PackageManager pm = getPackageManager();
		
		List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return activities.size() > 0;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a canceled edit or export leaves everything unchanged.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
				case REQUEST_EDIT_SCHEDULE: 
					selectedId = data.getLongExtra("com.alretix.ring.scheduler.EditScheduleScreen.extra.ID", -1);
					cursor.requery();
					adapter.notifyDataSetChanged();
					int selectedPosition = -1;
					// Linear scan for the position of the returned id: if the edit returned id 7
					// at position 2, the list selects position 2, and an id not found (such as -1)
					// leaves the list where it was.
					for (int i = 0; i < adapter.getCount(); ++i) {
						if(adapter.getItemId(i) == selectedId) {
							selectedPosition = i;
							break;
						}
					}
					if(selectedPosition != -1) {		
						listView.setSelection(selectedPosition);
					}
					// After the list is updated, the next alarm is rescheduled and a rating prompt
					// may be shown.
					AlarmScheduler.scheduleNextAlarm(this, alarmDb, prefs, true);
					RatingPrompt.maybeShowRatingPrompt(this, prefs, null);
					break;
				case REQUEST_IMPORT_DATA:
				{
					if(data != null) { // It should be always the case if RESULT_OK though
						String backUp = data.getStringExtra("com.alretix.ringschedulerbase.extra.EXPORTED_APP_DATA");
						// A missing backup extra means nothing to import, so the result is
						// ignored.
						if(backUp != null) {
							exporterPackage = data.getStringExtra("com.alretix.ringschedulerbase.extra.EXPORTER_PACKAGE_NAME");							
							// Any exception from the import or the rescheduling is logged and
							// skips the requery and the done dialog.
							try {
								ScheduleBackup.importBackup(this, new StringReader(backUp), 
										app.getImportFilter());
								AlarmScheduler.scheduleAlarms(this, PreferencesHelper.getMainPreferences(this), false);
								cursor.requery();
								showDialog(DIALOG_IMPORT_DONE);
							} catch(Exception e) {
								Log.e("DataImporter", "Failed to import!", e);
							}
						}
					}
					break;
				}
        	}
        }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Same guard as in onResume: refresh only when schedules exist and callbacks were
		// provided.
		if(cursor.getCount() > 0 && scheduleUpdater != null) {
			scheduleUpdater.refresh();
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		long id = getSelectedId(item.getMenuInfo());

		if (id != -1) {
			// Delete asks for confirmation through a dialog whose yes button carries the row id;
			// enable, disable and edit act at once.
			switch (item.getItemId()) {
			case CONTEXT_DELETE:
				deleteDialog = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(StringRes.delete)
						.setMessage(StringRes.dialogDeletePrompt)
						.setPositiveButton(android.R.string.yes,
								new DeleteAlarmListener(ScheduleScreen.this, id))
						.setNegativeButton(android.R.string.no,
								null).create();
				deleteDialog.show();
				
				break;
			case CONTEXT_ENABLE:
				setAlarmEnabled(id, true);
				break;
			case CONTEXT_DISABLE:
				setAlarmEnabled(id, false);
				break;
			case CONTEXT_EDIT:
				openEditScreen(id);
				break;
			}
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires the application object to be an AppContext; any other type fails this cast.
		app = (AppContext) getApplicationContext();

		setContentView(LayoutIds.schedule);
		
		fadeInAnimation = AnimationUtils.loadAnimation(this, AnimResources.fade_in);
		
		prefs = PreferencesHelper.getMainPreferences(this);
		
		enableCheckbox = (CheckBox)findViewById(ViewIds.Schedule_Enable_Checkbox);
		enableCheckbox.setOnCheckedChangeListener(new EnableCheckListener(this));
		
		alarmDb = new AlarmDb(this);
		// The database must be open before queryAll below.
		alarmDb.open();

		cursor = alarmDb.queryAll();
		// startManagingCursor makes the activity deactivate the cursor when stopped, requery it on
		// restart and close it on destroy.
		startManagingCursor(cursor);

		adapter = new ScheduleCursorAdapter(this, this, LayoutIds.schedule_item, cursor);

		adapter.registerDataSetObserver(dataObserver);

		setListAdapter(adapter);

		listView = getListView();
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);

		findViewById(ViewIds.Schedule_Add_Layout).setOnClickListener(addClickListener);
		
		nextActionText = (TextView)findViewById(ViewIds.Schedule_Next_Action_TextView);		
		headerLayout = findViewById(ViewIds.Schedule_Header_Layout);
		nextActionLayout = findViewById(ViewIds.Schedule_Next_Action_Layout);
		
		AlarmScheduler.scheduleNextAlarm(this, alarmDb, prefs, false);
		// getCallbacks may return null; every later use of scheduleUpdater is guarded.
		scheduleUpdater = app.getCallbacks();
		
		if (scheduleUpdater != null)
			scheduleUpdater.attach(this);
		
		// optionsMenuProvider may be null; onCreateOptionsMenu checks it before use.
		optionsMenuProvider = app.getMenuHandler();
		
		if (SdkVersion.sdkInt > 14) {
			// on newer SDKs the cursor is re-queried once when rows exist
			if (alarmDb.countRows() > 0) {
				cursor.requery();
			}
		}
		
		checkAirplaneMode();
		
		// the edit screen is disabled unless the value is a positive multiple of 8
		if(app.randomDelay <= 0 || app.randomDelay % 8 != 0) {
			// For example, a value of 12 leaves 12 % 8 = 4 and disables the edit screen, while 16
			// keeps it; DONT_KILL_APP keeps the process running after the component change.
			PackageManager pm = getPackageManager();
			ComponentName importCname = new ComponentName(app, EditScheduleScreen.class);
			pm.setComponentEnabledSetting(importCname,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}
		
		app.onSettingsChanged(this, prefs);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		long id = getSelectedId(menuInfo);

		if (id != -1) {
			Cursor c = alarmDb.queryById(id);
			try {
				if (c.moveToFirst()) {
			
					// TIME_12_24 is read with a default of 12, so an unset value gives 12-hour
					// time; only 24 selects 24-hour format.
					boolean is24HourFormat = Settings.System.getInt(
							getContentResolver(), Settings.System.TIME_12_24, 12) == 24;

					// column 1: time
					String time = AlarmDb.formatTime(
							c.getLong(1), is24HourFormat);

					menu.setHeaderTitle(time);
					// column 11: auto-resume flag
					boolean autoResume = c
							.getInt(11) == 1;
					// For auto-resume rows, edit and enable or disable stay listed but disabled;
					// delete is always enabled.
					menu.add(0, CONTEXT_EDIT, 0, StringRes.edit).setEnabled(!autoResume);
					// column 10: enabled flag
					if (c.getInt(10) == 1) {
						menu.add(0, CONTEXT_DISABLE, 0,
								StringRes.disable).setEnabled(!autoResume);
					} else {
						menu.add(0, CONTEXT_ENABLE,
								0, StringRes.enable).setEnabled(!autoResume);
					}
					
					menu.add(0, CONTEXT_DELETE, 0, StringRes.delete);
				}
			} finally {
				// The row cursor is closed in finally, even when it has no rows.
				c.close();
			}
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// The framework calls this once per id on the first showDialog and reuses the dialog
		// afterwards, so values read here, such as the version, are not read again; an unknown id
		// returns null.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_SYNC_ALARM:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(StringRes.waiting));
			// Not cancelable, so the back key cannot dismiss the spinner.
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;
		
		case DIALOG_AIRPLANE_MODE:
			// Not cancelable, so the user must pick replace or get airplane mode back.
			dialog = new AlertDialog.Builder(this)
			.setTitle(StringRes.airplaneMode)				
			.setMessage(StringRes.airplaneModeReplaced)
			.setNegativeButton(StringRes.replace, new ReplaceAirplaneListener(ScheduleScreen.this))
			.setPositiveButton(StringRes.getAirplaneModeBack, new AirplaneModeBackListener(ScheduleScreen.this))
			.setCancelable(false)
			.create();
			break;
			
		case DIALOG_AIRPLANE_MODE_PROMPT:
			dialog = new AlertDialog.Builder(this)
			.setTitle(StringRes.airplaneMode)				
			.setMessage(getString(StringRes.formatGetAirplaneModeBackPrompt, getString(StringRes.getAirplaneModeBack)))
			.setPositiveButton(StringRes.getAirplaneModeBack, new AirplaneModeBackPromptListener(ScheduleScreen.this))
			.setNegativeButton(StringRes.later, new LaterListener(ScheduleScreen.this))
			.setCancelable(false)
			.create();
			break;
			
		case DIALOG_GET_AIRPLANE_MODE_BACK:
			dialog = new AlertDialog.Builder(this)
			.setTitle(StringRes.getAirplaneModeBack)				
			.setMessage(StringRes.howToGetAriplaneModeBack)
			.setPositiveButton(android.R.string.ok, new AirplaneHelpListener(ScheduleScreen.this))
			.setNegativeButton(android.R.string.cancel, null)
			.create();
			break;
			
		case DIALOG_ABOUT_ID:
			String appVersion = "??";
			try
			{
				PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
				appVersion = pi.versionName;
			}
			catch(PackageManager.NameNotFoundException e) {}
			View aboutView = View.inflate(ScheduleScreen.this, LayoutIds.about, null);
			TextView versionTextView = (TextView)aboutView.findViewById(ViewIds.About_VersionTextView);
			versionTextView.setText(appVersion);

			TextView translatorTextView = (TextView)aboutView.findViewById(ViewIds.About_TranslatorTextView);
			// An empty translator text hides its whole section.
			if(translatorTextView.getText().length() == 0) {
				aboutView.findViewById(ViewIds.About_TranslatorLayout).setVisibility(View.GONE);
			}
			dialog = new AlertDialog.Builder(this)
					.setTitle(StringRes.titleAbout)
					.setView(aboutView)
					.setPositiveButton(android.R.string.ok, null)
					.create();
			break;
			
		case DIALOG_IMPORT_DONE:
			dialog = new AlertDialog.Builder(this)
				.setTitle(StringRes.dataImported)
				.setMessage(StringRes.uninstallAfterImport)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(android.R.string.yes, 
						new ImportDoneListener(ScheduleScreen.this))
				.setNegativeButton(android.R.string.no, null)
				.create();
				break;				
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = new MenuInflater(this);
		// Base items come from the menu resource; the optional provider can add more.
		menuInflater.inflate(MenuResources.schedule_opt, menu);
		
		if(optionsMenuProvider != null)
			optionsMenuProvider.populateMenu(this, menu);
		
		return true;
	}

	@Override
	public void onDestroy() {
		alarmDb.close();
		
		if (scheduleUpdater != null)
			scheduleUpdater.release();
			
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row is read fresh by its adapter id; rows flagged auto-resume are not opened, and
		// the finally block closes the cursor on that early return too.
		Cursor c = alarmDb.queryById(id);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					boolean autoResume = c
							.getInt(11) == 1;
					if(autoResume) {
						return; // auto-resume schedules are not opened for editing
					}
					openEditScreen(id);
				}
			} finally {
				c.close();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    final int id = item.getItemId();
		if (id == ViewIds.ScheduleOpt_Add) {
			addSchedule();
		} else if(id == ViewIds.ScheduleOpt_RemoveAll) {
			// Remove all asks first; the yes button's DeleteAllListener is bound to this screen.
			deleteAllDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(StringRes.delete)
				.setMessage(StringRes.dialogDeleteAllPrompt)
				.setPositiveButton(getString(android.R.string.yes),
						new DeleteAllListener(ScheduleScreen.this))
				.setNegativeButton(getString(android.R.string.no), 
						null)
				.create();
			
			deleteAllDialog.show();
		} else if(id == ViewIds.ScheduleOpt_Blacklists) {
			startActivity(new Intent(this, BlacklistsScreen.class));
		} else if(id == ViewIds.ScheduleOpt_Settings) {
			startActivity(new Intent(this, SettingsScreen.class));
		} else if(id == ViewIds.ScheduleOpt_About) {
			showDialog(DIALOG_ABOUT_ID);
		} else if(id == ViewIds.GetAirplaneModeBack) {
			showDialog(DIALOG_GET_AIRPLANE_MODE_BACK);
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		app.onScreenPause(this);
		
		selectedId = -1;
		
		// Open delete prompts are canceled so none stays attached to a paused screen.
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.cancel();
		}
		
		if (deleteAllDialog != null && deleteAllDialog.isShowing()) {
			deleteAllDialog.cancel();
		}
		
		// Each receiver registered in onResume is removed here, and the pending refresh is dropped
		// so the loop stops while paused.
		unregisterReceiver(deleteReceiver);
		unregisterReceiver(itemDeletedReceiver);
		unregisterReceiver(nextActionReceiver);
		handler.removeCallbacks(refreshTask);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    final MenuItem item = menu.findItem(ViewIds.ScheduleOpt_RemoveAll);
		// Remove all is enabled only when the list has rows; the airplane item is shown without
		// root or when the stored root_status equals -2.
		item.setEnabled(listView.getCount() > 0);
		menu.findItem(ViewIds.GetAirplaneModeBack)
			.setVisible(!app.isRootAvailable() || 
				PreferencesHelper.getMainPreferences(this).getInt("root_status", 0) == -2);
		
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		app.onScreenResume(this);

		IntentFilter deleteFilter = new IntentFilter(
				"com.alretix.ring.scheduler.BroadcastReceiver.action.DELETE");
		registerReceiver(deleteReceiver, deleteFilter);
		
		IntentFilter itemDeletedFilter = new IntentFilter("com.alretix.ring.scheduler.action.COMING_BACK_SOON_ITEM_DELETED");
		registerReceiver(itemDeletedReceiver, itemDeletedFilter);
		
		// Defaults to enabled; if the stored value differs from the box, setChecked notifies the
		// listener set in onCreate.
		enableCheckbox.setChecked(prefs.getBoolean("enable", true));
		updateHeaderVisibility();		
		// Updates the display and, while the row is visible, refreshes it every minute until
		// onPause.
		refreshTask.run();
		IntentFilter nextActionFilter = new IntentFilter("com.alretix.ring.scheduler.action.NEXT_ACTION");
		nextActionFilter.addAction("com.alretix.ring.scheduler.action.SYNC_NEXT_ACTION_DATE_DISPLAY");
		registerReceiver(nextActionReceiver, nextActionFilter);
		
		if (dataChanged) {
			cursor.requery();
		}

		// A non-empty list refreshes the callbacks; an empty one may trigger the one-time import.
		int count = cursor.getCount();
		if (count > 0) { // only notify if there're schedules
			
			if(scheduleUpdater != null) {
				scheduleUpdater.refresh();
			}
		} else {
			if(prefs.getBoolean("should_import_data", true)) {
				if(app.isServiceEnabled() && canExportData()) { // don't import if there're no schedules from the start, and the service is disabled
					startDataExport();
				}
			}
			// Cleared after the first resume with an empty list, whether or not an export started,
			// so later empty resumes skip it while the flag stays false.
			prefs.edit().putBoolean("should_import_data", false).commit();
		}
		
		// Invalidating makes onPrepareOptionsMenu run again with the current row count and root
		// state.
		MenuUtils.invalidateOptionsMenuCompat(this);
	}
}
