/*
 * Lets the user create or edit one ring schedule: the intent's ID extra picks an existing row in
 * AlarmDb, or -1 starts a new schedule with defaults. onCreate builds the parallel ringerModes and
 * ringerIcons arrays, looks up the widgets and attaches listener objects that are handed this
 * activity. It calls loadSchedule only on a fresh start; after recreation onRestoreInstanceState
 * restores the time, repeat days and spinner position instead. The sections shown follow the
 * ringer mode spinner: updateVibrateModeView and updateBlacklistVisibility read its selected
 * position through ringerModes. The database opened in onCreate stays open until onDestroy.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

public class EditScheduleScreen extends Activity {
	/**
	 * Dialog ids passed to showDialog and built in onCreateDialog; DLG_DELETE is only shown from
	 * the options menu, for an existing schedule.
	 */
	static final int DLG_REPEAT_MODE = 0;
    static final int DLG_NO_ROOT = 1;
    private static final int DLG_DELETE = 2;
    static final int DLG_ASK_FOR_AIR_PLANE_MODE_BACK = 3;

	/**
	 * Vibrate choices for normal ring mode (2) while the vibrate checkbox is checked; the next
	 * array is used when it is unchecked.
	 */
	public static final VibrateMode[] vibrateModeWhenOn = {
		VibrateMode.ALWAYS,
		VibrateMode.UNLESS_SILENT,
	};

	public static final VibrateMode[] vibrateModeWhenOff = {
		VibrateMode.NEVER,
		VibrateMode.ONLY_SILENT,
	};

	/**
	 * Vibrate choices for silent mode (0) on older SDKs, checked and unchecked respectively;
	 * updateVibrateModeView picks between them.
	 */
	private static final VibrateMode[] silentVibrateModeWhenOn = {
		VibrateMode.ALWAYS, 
		VibrateMode.ONLY_SILENT
	};

	private static final VibrateMode[] silentVibrateModeWhenOff = {
		VibrateMode.NEVER, 
		VibrateMode.UNLESS_SILENT
	};

	/**
	 * Fixed list for vibrate mode (1), where the vibrate checkbox is hidden.
	 */
	private static final VibrateMode[] vibrateOnlyModes = {
		VibrateMode.ALWAYS, 
		VibrateMode.ONLY_SILENT
	};

	AppContext app;
	/**
	 * Indexed by ringer spinner position, so both arrays must keep the order and length of the
	 * spinner's string array: 4 entries with root, 3 without.
	 */
	int[] ringerModes;
	int[] ringerIcons;

	TimePicker timePicker;
	Spinner ringerModeSpinner;
	Spinner vibrateModeSpinner;
	TextView ringerModeText;
	Button repeatButton;
	CheckBox whiteListCheckBox;
	CheckBox applyToSmsCheckBox;
	EditText notesEdit;
	private Button okButton;
	private Button cancelButton;

	View whiteListLayout;
	View ringerVolumeLayout;
	View wifiBluetoothLayout;
	private View vibrateModeLayout;
	CheckBox ringerVolumeCheckBox;
	SeekBar ringerVolumeSeekBar;
	CheckBox keepWifiCheckBox;
	CheckBox keepBluetoothCheckBox;

	CheckBox vibrateCheckBox;
	CheckBox enabledCheckBox;
	CheckBox blacklistCheckBox;
	/**
	 * One flag per weekday; onCreateDialog reorders it for the dialog, and onSaveInstanceState
	 * stores it as is.
	 */
	boolean[] repeatDays;
	AlarmDb alarmDb;
	SharedPreferences prefs;

	private VibrateModeAdapter vibrateModeAdapter;

	private boolean is24Hour = false;

	private View.OnClickListener okListener = new SaveButtonListener(this);

	private View.OnClickListener cancelListener = new CancelEditListener(this);

	/**
	 * The adapter gets a list at construction so the vibrate spinner has items before
	 * updateVibrateModeView swaps in the list for the current ringer mode.
	 */
	public EditScheduleScreen() {
		vibrateModeAdapter = new VibrateModeAdapter(vibrateModeWhenOn);
	}

	final String getWirelessLabel() {
		return describeWirelessFlags(keepWifiCheckBox.isChecked(), keepBluetoothCheckBox.isChecked());
	}

	/**
	 * -1 means no volume override and returns null, which clears the caption; otherwise 62 gives
	 * "62%". Locale.US keeps the digits ASCII.
	 */
	public static String formatPercent(int percent) {
		if (percent == -1) return null;
		return String.format(Locale.US, "%d%%", percent);
	}

	/**
	 * Returns null when neither flag is set, so the caption is emptied; for example, (true, false)
	 * gives "W".
	 */
	public static String describeWirelessFlags(boolean keepWifi, boolean keepBluetooth) {
		if (keepWifi && keepBluetooth) {
			return "W + B";
		}
		else if (keepWifi) {
			return "W";
		}
		else if (keepBluetooth) {
			return "B";
		}
		return null;
	}

	final String getVolumePercent() {
		return formatPercent(ringerVolumeSeekBar.getProgress()); 
	}

	/**
	 * Finds the stored value in whatever list the adapter holds now, so it must run after
	 * updateVibrateModeView. If the value is not in that list, the first entry is selected.
	 */
	private void selectVibrateMode(int vibrateMode) {
		VibrateMode[] items = vibrateModeAdapter.getItems();
		for (int i = 0; i < items.length; ++i) {
			VibrateMode m = items[i];
			if (m.value == vibrateMode) {
				vibrateModeSpinner.setSelection(i);
				return;
			}
		}
		vibrateModeSpinner.setSelection(0);
	}

	private void loadSchedule() {
		// Load parameters 
		Intent intent = getIntent();
		// -1 marks a new schedule; onCreateOptionsMenu and onOptionsItemSelected read the same
		// extra.
		long scheduleId = intent.getLongExtra("com.alretix.ring.scheduler.EditScheduleScreen.extra.ID", -1);
	
		// Existing schedule
		if (scheduleId != -1) {
			// Load schedule property
			Cursor cursor = alarmDb.getSchedule(scheduleId);
			// Read property from db
			if (cursor.moveToFirst() && (!cursor.isAfterLast())) {
				// Only the first row is read; if the cursor is empty, the widgets keep their
				// layout defaults.
				long tod = cursor.getLong(1);
				int ringerMode = cursor.getInt(2);
				// Without root the spinner has no airplane entry (-1), so the loop below would
				// find no position; the mode falls back to silent (0).
				if (!app.isRootAvailable() && ringerMode == -1) {
					ringerMode = 0;
				}
				repeatDays = alarmDb.getRepeatDays(scheduleId);

				boolean isWhiteListOn = (cursor.getInt(3) == 1);
				boolean applyToSmsOn = (cursor.getInt(4) == 1);
				boolean vibrateOn = (cursor.getInt(8) == 1);
				int vibrateMode = cursor.getInt(9);
				boolean enabled = (cursor.getInt(10) == 1);
				long blacklistId = cursor.getLong(12);
				String notes = cursor.getString(13);
				
				// Update UI
				{
					timePicker.setCurrentHour(AlarmDb.getHour(tod));
					timePicker.setCurrentMinute(AlarmDb.getMinute(tod));

					// Set ringer mode spinner position and icon 
					for (int i = 0; i < ringerModes.length; ++i) {
						if (ringerMode == ringerModes[i]) {
							ringerModeSpinner.setSelection(i);
							ringerModeText.setCompoundDrawablesWithIntrinsicBounds(0, ringerIcons[i], 0, 0);
							break;
						}
					}

					repeatButton.setText(alarmDb.formatRepeatDays(repeatDays, true));
					
					// Initialize view dependent on ring mode
					whiteListCheckBox.setChecked(isWhiteListOn);
					applyToSmsCheckBox.setChecked(applyToSmsOn);
					// The SMS option only applies with the whitelist on, so it is enabled together
					// with it.
					applyToSmsCheckBox.setEnabled(isWhiteListOn);
					// The volume section exists only for normal mode (2); a stored volume of -1
					// means no override, so the seek bar is hidden.
					if (ringerMode == 2) {
						ringerVolumeLayout.setVisibility(View.VISIBLE);
						int ringerVolume = cursor.getInt(5);
						if (ringerVolume > -1) {
							ringerVolumeCheckBox.setChecked(true);
							ringerVolumeSeekBar.setVisibility(View.VISIBLE);
							ringerVolumeSeekBar.setProgress(ringerVolume);
							ringerModeText.setText(formatPercent(ringerVolume));
						}
						else {
							ringerVolumeCheckBox.setChecked(false);
							ringerVolumeSeekBar.setVisibility(View.GONE);
							ringerModeText.setText(null);
						}
					}
					else {
						ringerVolumeLayout.setVisibility(View.GONE);
					}

					// Airplane mode (-1) shows the keep Wi-Fi/Bluetooth options, read from columns
					// 6 and 7.
					if (ringerMode == -1) {
						wifiBluetoothLayout.setVisibility(View.VISIBLE);
						boolean keepWifi = (cursor.getInt(6) == 1);
						boolean keepBluetooth = (cursor.getInt(7) == 1);
						keepWifiCheckBox.setChecked(keepWifi);
						keepBluetoothCheckBox.setChecked(keepBluetooth);
						if (!keepWifi && !keepBluetooth) {
							ringerModeText.setText(null);
						}
						else {
							ringerModeText.setText(describeWirelessFlags(keepWifi, keepBluetooth));
						}
					}
					else {
						wifiBluetoothLayout.setVisibility(View.GONE);
					}

					vibrateCheckBox.setChecked(vibrateOn);
					// updateVibrateModeView reads the vibrate checkbox and the spinner selection,
					// so both are set first; selectVibrateMode then searches the refreshed list.
					updateVibrateModeView();
					selectVibrateMode(vibrateMode);
					enabledCheckBox.setChecked(enabled);
					// A blacklist id of -1 means the schedule has none.
					blacklistCheckBox.setChecked(blacklistId != -1);
					updateBlacklistVisibility();
					notesEdit.setText(notes);
				}
				
			}
			cursor.close();
		}
		// Otherwise initialize with default values
		else {
			// New schedule: every day repeats, and the caption shows the icon of spinner position
			// 0 (normal) with no text.
			repeatDays = new boolean[] {true, true, true, true, true, true, true};
			// Set ringer mode spinner position and icon
			ringerModeText.setCompoundDrawablesWithIntrinsicBounds(0, ringerIcons[0], 0, 0);
			ringerModeText.setText(null);
		}
	}

	final void updateBlacklistVisibility() {
		// When the preference is set, the checkbox is hidden whatever the mode. A position of -1
		// means nothing is selected yet, and airplane mode hides the checkbox.
		if (prefs.getBoolean("do_not_schedule_blacklist", false)) {
			blacklistCheckBox.setVisibility(View.GONE);
			return;
		}
		if (ringerModeSpinner.getSelectedItemPosition() == -1) return;
		switch (ringerModes[ringerModeSpinner.getSelectedItemPosition()]) {
		case -1:
			blacklistCheckBox.setVisibility(View.GONE);
			break;
		case 0:
		case 1:
			blacklistCheckBox.setVisibility(View.VISIBLE);
			break;
		case 2:
			blacklistCheckBox.setVisibility(View.VISIBLE);
			break;
		}
	}

	final void updateVibrateModeView() {
		// Hides or fills the vibrate section for the selected mode. On SDKs above Ice Cream
		// Sandwich, silent mode hides it entirely. Vibrate mode hides only the checkbox and uses
		// the fixed list.
		if (ringerModeSpinner.getSelectedItemPosition() == -1) return;
		switch (ringerModes[ringerModeSpinner.getSelectedItemPosition()]) {
		case -1:
			vibrateModeLayout.setVisibility(View.GONE);
			break;
		case 0:
			if (SdkVersion.sdkInt > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				vibrateModeLayout.setVisibility(View.GONE);
			}
			else {
				vibrateModeLayout.setVisibility(View.VISIBLE);
				vibrateCheckBox.setVisibility(View.VISIBLE);
				vibrateModeAdapter.setItems(vibrateCheckBox.isChecked() ? silentVibrateModeWhenOn : silentVibrateModeWhenOff);
			}
			break;
		case 1:
			vibrateModeLayout.setVisibility(View.VISIBLE);
			vibrateCheckBox.setVisibility(View.GONE);
			vibrateModeAdapter.setItems(vibrateOnlyModes);
			break;
		case 2:
			vibrateModeLayout.setVisibility(View.VISIBLE);
			vibrateCheckBox.setVisibility(View.VISIBLE);
			vibrateModeAdapter.setItems(vibrateCheckBox.isChecked() ? vibrateModeWhenOn : vibrateModeWhenOff);
			break;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		app = (AppContext) getApplicationContext();
		// Root access decides whether airplane mode is offered, both in the arrays here and in the
		// spinner strings below.
		boolean isRootAvail = app.isRootAvailable();
		// Ringer mode values in spinner order: normal, silent, vibrate, airplane
		ringerModes = isRootAvail
				? new int[] {2, 0, 1, -1}
				: new int[] {2, 0, 1};

		ringerIcons = isRootAvail
				? new int[] {DrawableResources.ic_normal_mode, DrawableResources.ic_silent_mode, DrawableResources.ic_vibrate_mode, DrawableResources.ic_airplane_mode}
				: new int[] {DrawableResources.ic_normal_mode, DrawableResources.ic_silent_mode, DrawableResources.ic_vibrate_mode};

		// The layout must be set before any findViewById call below.
		setContentView(LayoutIds.edit_schedule);
		prefs = PreferencesHelper.getMainPreferences(this);
		alarmDb = new AlarmDb(this);
		// Opened here and closed in onDestroy; loadSchedule and the dialogs use this instance.
		alarmDb.open();

		// Load UI objects
		{
			timePicker = (TimePicker) findViewById(ViewIds.EditSchedule_TimePicker);
			ringerModeSpinner = (Spinner) findViewById(ViewIds.EditSchedule_RingerMode_Spinner);
			ringerModeText = (TextView) findViewById(ViewIds.EditSchedule_RingerMode_TextView);
			repeatButton = (Button) findViewById(ViewIds.EditSchedule_RepeatMode_Button);
			whiteListCheckBox = (CheckBox) findViewById(ViewIds.EditSchedule_UseWhiteList_CheckBox);
			applyToSmsCheckBox = (CheckBox) findViewById(ViewIds.EditSchedule_WhiteListApplyToSMS_CheckBox);
			notesEdit = (EditText) findViewById(ViewIds.EditSchedule_Notes_EditText);
			okButton = (Button) findViewById(ViewIds.EditSchedule_OK_Button);
			cancelButton = (Button) findViewById(ViewIds.EditSchedule_Cancel_Button);

			// Layouts that change with the ringer mode spinner
			whiteListLayout = findViewById(ViewIds.EditSchedule_WhiteList_Layout);
			ringerVolumeLayout = findViewById(ViewIds.EditSchedule_RingerVolume_Layout);
			ringerVolumeCheckBox = (CheckBox) findViewById(ViewIds.EditSchedule_RingerVolume_Checkbox);
			ringerVolumeSeekBar = (SeekBar) findViewById(ViewIds.EditSchedule_RingerVolume_SeekBar);
			wifiBluetoothLayout = findViewById(ViewIds.EditSchedule_WifiBluetooth_Layout);
			keepWifiCheckBox = (CheckBox) findViewById(ViewIds.EditSchedule_KeepWifi_Checkbox);
			keepBluetoothCheckBox = (CheckBox) findViewById(ViewIds.EditSchedule_KeepBluetooth_Checkbox);
			vibrateCheckBox = (CheckBox) findViewById(ViewIds.EditScheduler_VibrateOn);
			enabledCheckBox = (CheckBox) findViewById(ViewIds.EditSchedule_Enabled_CheckBox);
			vibrateModeLayout = findViewById(ViewIds.EditSchedule_VibrateMode_Layout);
			vibrateModeSpinner = (Spinner) findViewById(ViewIds.EditSchedule_VibrateMode_Spinner);
			blacklistCheckBox = (CheckBox) findViewById(ViewIds.blacklist_on);
		}

		// Setup mode spinner
		{
			// The string array chosen here must line up with ringerModes by index.
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					EditScheduleScreen.this,
					android.R.layout.simple_spinner_item,
					getResources().getStringArray(
						isRootAvail 
							? ArrayResources.RingerModes 
							: ArrayResources.RingerModesWithoutAirplane));
			
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ringerModeSpinner.setAdapter(adapter);
		}

		// Setup OK and Cancel button click listener
		{
			okButton.setOnClickListener(okListener);
			cancelButton.setOnClickListener(cancelListener);
		}

		// Setup blacklist 
		{
			blacklistCheckBox.setOnCheckedChangeListener(new BlacklistCheckListener(this));
		}

		// Setup repeat mode UI event listeners
		{		
			repeatButton.setOnClickListener(new ShowRepeatDialogListener(this));
			whiteListCheckBox.setOnCheckedChangeListener(new ToggleEnabledListener(this));
			// Starts disabled; loadSchedule enables it when the stored whitelist flag is on.
			applyToSmsCheckBox.setEnabled(false);
		}

		// Setup ringer mode spinner event listeners
		{
			ringerModeSpinner.setOnItemSelectedListener(new ModeSelectionListener(this));
		}

		{
			vibrateModeSpinner.setAdapter(vibrateModeAdapter);
			// Runs with the spinner's initial selection, before loadSchedule sets the stored mode.
			updateVibrateModeView();
			// The vibrate mode spinner is shown only on Froyo through Ice Cream Sandwich and only
			// when the advanced_vibrate preference is on.
			if (SdkVersion.sdkInt >= android.os.Build.VERSION_CODES.FROYO
					&& SdkVersion.sdkInt <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
					&& prefs.getBoolean("advanced_vibrate", false)) {
				vibrateModeSpinner.setVisibility(View.VISIBLE);
			}
			else {
				vibrateModeSpinner.setVisibility(View.GONE);
			}
		}
		// Setup ringer volume checkbox toggling event listener
		{
			ringerVolumeCheckBox.setOnCheckedChangeListener(new VolumeToggleListener(this));
		}

		{
			ringerVolumeSeekBar.setOnSeekBarChangeListener(new SeekBarSummaryListener(this));
			// A maximum of 100 makes progress a percentage; 62 is the default for new schedules,
			// and loadSchedule overwrites it for existing ones.
			ringerVolumeSeekBar.setMax(100);
			ringerVolumeSeekBar.setProgress(62);
		}

		{
			keepWifiCheckBox.setOnCheckedChangeListener(new SummaryRefreshListener(this));
			keepBluetoothCheckBox.setOnCheckedChangeListener(new SummaryCheckListener(this));
		}

		{ 
			vibrateCheckBox.setOnCheckedChangeListener(new VibrateOptionListener(this));
		}

		// Setup time picker immediate feedback listener
		{
			ScrollViewWithNoScrollTouchRect scrollView = (ScrollViewWithNoScrollTouchRect) findViewById(ViewIds.scroll);
			// Hands the time picker to the scroll view. From Honeycomb on, a listener is also
			// given two actions for the picker's background, one for press and one for release.
			scrollView.setNoScrollTouchRectView(timePicker);
			if (SdkVersion.sdkInt >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				ResetTimePickerBackground pressed = new ResetTimePickerBackground(this);
				SetTimePickerTransparent released = new SetTimePickerTransparent(this);
				scrollView.setOnActionListener(new PressFeedbackListener(this, released, pressed));
			}
		}

		// Skipped on recreation so restored state is not overwritten with database values.
		if (savedInstanceState == null) {
			loadSchedule();
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    switch (id) {
	    case DLG_REPEAT_MODE:
	    	boolean[] repeatDaysFromMonday = new boolean[7];
	    	for (int i = 0; i < repeatDaysFromMonday.length; ++i) {
	    		// The dialog lists weekdays starting from Monday, while repeatDays is indexed from
	    		// Sunday, so index 0 maps to slot 6 and every other index shifts down by one.
	    		// For example, repeatDays[1] (Monday) fills slot 0.
	    		repeatDaysFromMonday[i == 0 ? 6 : i - 1] = repeatDays[i];
	    	}
	        // Not cancelable, so it closes only through OK; checks arrive with Monday-first
	        // indices.
	        dialog = new AlertDialog.Builder(EditScheduleScreen.this)
	            .setCancelable(false)
	            .setTitle(StringRes.titleRepeat)
	            .setPositiveButton(android.R.string.ok, new RepeatDaysSummaryListener(this))
	            .setMultiChoiceItems(ArrayResources.Weekdays, repeatDaysFromMonday, new RepeatDayCheckListener(this))
	            .create();
	        break;

	    case DLG_NO_ROOT:
	    	// A root_status of -2 selects the root error text; any other value, including the
	    	// default 0, keeps the generic message.
	    	int rootStatus = prefs.getInt("root_status", 0);
	    	int msgId = StringRes.dialogAirplaneModeNotAllowed;
	    	if (rootStatus == -2) {
	    		msgId = StringRes.dialogAirplaneModeRootError;
	    	}
	    	dialog = new AlertDialog.Builder(EditScheduleScreen.this)
					.setTitle(StringRes.titleError)
					.setMessage(msgId)
					.setPositiveButton(android.R.string.ok, null)
					.setNegativeButton(StringRes.retry, new ShowAirplaneModeBackDialogListener(this))
					.create();
	    	break;

	    case DLG_DELETE:
	        dialog = new AlertDialog.Builder(EditScheduleScreen.this)
			    .setIcon(android.R.drawable.ic_dialog_alert)
			    .setTitle(StringRes.delete)
			    .setMessage(StringRes.dialogDeletePrompt)
			    .setPositiveButton(android.R.string.yes, new DeleteScheduleListener(this))
			    .setNegativeButton(android.R.string.no, null)
			    .create();
	        break;

	    case DLG_ASK_FOR_AIR_PLANE_MODE_BACK:
	    	dialog = new AlertDialog.Builder(EditScheduleScreen.this)
		    	.setTitle(StringRes.getAirplaneModeBack)
				.setMessage(StringRes.howToGetAriplaneModeBack)
		    	.setPositiveButton(android.R.string.ok, new RootCheckListener(this))
		    	.setNegativeButton(android.R.string.cancel, null)
		    	.create();
	        break;

	    default:
	        // Unknown ids return null.
	        dialog = null;
	    }
	    return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(MenuResources.edit_scheduler_opt, menu);
		Intent intent = getIntent();
		long scheduleId = intent.getLongExtra("com.alretix.ring.scheduler.EditScheduleScreen.extra.ID", -1);
		// A new schedule has nothing to delete, so the remove item becomes Cancel, and
		// onOptionsItemSelected then just finishes.
		if (scheduleId == -1) {
			MenuItem item = menu.findItem(ViewIds.EditScheduleOpt_Remove);
			item
				.setTitle(android.R.string.cancel)
				.setIcon(android.R.drawable.ic_menu_revert);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Closes the database opened in onCreate.
		alarmDb.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == ViewIds.EditScheduleOpt_Remove) {
			Intent intent = getIntent();
			long scheduleId = intent.getLongExtra("com.alretix.ring.scheduler.EditScheduleScreen.extra.ID", -1);
			if (scheduleId == -1) {
				finish();
			}
			else {
				showDialog(DLG_DELETE);
			}
		}
		else if (id == ViewIds.blacklists) {
			Intent startBlacklistsScreenIntent = new Intent(this, BlacklistsScreen.class);
			startActivity(startBlacklistsScreenIntent);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		app.onScreenPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Keys must match those written in onSaveInstanceState.
		timePicker.setCurrentHour(savedInstanceState.getInt("EditScheduleScreen.hr"));
		timePicker.setCurrentMinute(savedInstanceState.getInt("EditScheduleScreen.min"));
		repeatDays = savedInstanceState.getBooleanArray("EditScheduleScreen.repeat_mode");
		repeatButton.setText(savedInstanceState.getCharSequence("EditScheduleScreen.repeat_button_text"));
		ringerModeSpinner.setSelection(savedInstanceState.getInt("EditScheduleScreen.ringer_spinner_sel_pos"));
	}

	@Override
	public void onResume() {
		super.onResume();
		app.onScreenResume(this);
		// TIME_12_24 falls back to 12 when unset, so only an explicit 24 switches the picker. The
		// hour and minute are read first and set again after the format change so the chosen time
		// is kept.
		is24Hour = Settings.System.getInt(getContentResolver(), 
				Settings.System.TIME_12_24, 
				12) == 24;
		Integer currentHour = timePicker.getCurrentHour();
		Integer currentMinute = timePicker.getCurrentMinute();

		timePicker.setIs24HourView(is24Hour);
		timePicker.setCurrentHour(currentHour);
		timePicker.setCurrentMinute(currentMinute);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The time, repeat days, repeat button text and ringer spinner position are saved here and
		// read back in onRestoreInstanceState.
		outState.putInt("EditScheduleScreen.hr", timePicker.getCurrentHour());
		outState.putInt("EditScheduleScreen.min", timePicker.getCurrentMinute());
		outState.putBooleanArray("EditScheduleScreen.repeat_mode", repeatDays);
		outState.putCharSequence("EditScheduleScreen.repeat_button_text", repeatButton.getText());
		outState.putInt("EditScheduleScreen.ringer_spinner_sel_pos", ringerModeSpinner.getSelectedItemPosition());
	}
}
