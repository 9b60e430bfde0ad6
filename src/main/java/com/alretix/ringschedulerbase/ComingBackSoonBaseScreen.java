/*
 * Base activity where the user picks a delay in hours and minutes, plus optional volume, vibrate
 * and blacklist settings. Pressing OK stores a one-off alarm for that delay from now. Subclasses
 * supply the layout, the theme, the lock-screen flag, and whether the settings button and app icon
 * are active. onCreate fills every control from the saved defaults in the main preferences. Small
 * listener classes keep a reference back to this activity and read its package-private fields.
 * onResume registers a receiver for the cancel broadcast and onPause unregisters it, so the two
 * calls must stay paired.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public abstract class ComingBackSoonBaseScreen extends Activity {

	SharedPreferences prefs;
	private AudioManager audioManager;
	CheckBox volumeCheck;
	SeekBar volumeSeek;
	CheckBox vibrateCheck;
	Spinner vibrateModeSpinner;
	/**
	 * Starts with the "when on" mode list; setVibrateEnabled swaps in the other list whenever the
	 * vibrate box changes.
	 */
	private VibrateModeAdapter vibrateModeAdapter = new VibrateModeAdapter(EditScheduleScreen.vibrateModeWhenOn);
	Spinner hoursSpinner;
	Spinner minutesSpinner;
	CheckBox blacklistCheck;
	private AppContext app;
	private String[] hourValues;
	private String[] minuteValues;
	private Button okButton;
	private Button setDefaultButton;
	private Button cancelButton;
	/**
	 * These listeners are created during field initialisation and capture this activity before
	 * onCreate runs.
	 */
	private AdapterView.OnItemSelectedListener spinnerListener = new ComingBackSoonSpinnerListener(this);
	private BroadcastReceiver finishReceiver = new ComingBackSoonFinishReceiver(this);
	private View.OnClickListener setDefaultListener = new ComingBackSoonSaveDefaultListener(this);
	private View.OnClickListener okListener = new ComingBackSoonOkListener(this);

	protected abstract int getLayoutResource();

	protected abstract boolean showsSettings();

	protected abstract boolean isAppIconClickable();

	protected abstract void applyTheme();
	/**
	 * Listeners check this flag to avoid opening other screens, or prompts, while the screen is
	 * shown over the lock screen.
	 */
	protected abstract boolean isOnLockScreen();
	
	/**
	 * Shows a toast, then stores a single alarm at the clock time that lies hours and minutes from
	 * now, expressed as minutes since midnight. For example, 22:50 plus 1h 30m gives 00:20, so
	 * startMinutes is 20 and the date is dropped.
	 */
	void scheduleRinger(ComingBackSoonSettings settings) {
		
		String msg;
		// The message format depends on which part is zero: 0h 45m uses the minutes-only text, and
		// 2h 0m uses the hours-only text.
		if (settings.hours == 0) 
			msg = getString(StringRes.formatTurnRingerOnInXXMinutes, settings.minutes);
		else if (settings.minutes == 0)
			msg = getString(StringRes.formatTurnRingerOnInXXHours, settings.hours);
		else 
			msg = getString(StringRes.formatTurnRingerOnInXXHoursXXMinutes, settings.hours, settings.minutes);		
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
		
		Calendar time = Calendar.getInstance();
		time.add(Calendar.HOUR_OF_DAY, settings.hours);
		time.add(Calendar.MINUTE, settings.minutes);		
		int hour = time.get(Calendar.HOUR_OF_DAY);
		int min = time.get(Calendar.MINUTE);
		// The result is always between 0 and 1439.
		long startMinutes = hour * 60 + min;		
		AlarmDb db = new AlarmDb(getApplicationContext());
		db.openForWriting();		
		try {
			// Clears earlier coming-back-soon schedules through RingerMode before the new row is
			// inserted.
			RingerMode.deleteComingBackSoonSchedules(getApplicationContext(), db);									
			// -1 is stored when no blacklist is wanted.
			long blacklist = settings.blacklistOn ? BlacklistsScreen.getOrCreateDefaultBlacklist(this, db) : -1;						
			// settings.volume is -1 when the volume box was unchecked.
			db.insertAlarm(startMinutes, null, 2, false, false,
					settings.volume, false, false, settings.vibrate, settings.vibrateMode, blacklist, true, 1, null);
			// Rearms the next alarm, then raises the shared static flag on ScheduleScreen.
			AlarmScheduler.scheduleNextAlarm(getApplicationContext(), db, PreferencesHelper.getMainPreferences(getApplicationContext()), false);
			ScheduleScreen.dataChanged = true;
		}
		finally {
			// Runs even if the insert or the scheduling throws, so the database is always closed.
			db.closeDatabase();			
		}
	}
	
	/**
	 * Switches the spinner's items between the mode lists used when vibrate is on and when it is
	 * off.
	 */
	void setVibrateEnabled(boolean enabled) {
		vibrateModeAdapter.setItems(enabled ? EditScheduleScreen.vibrateModeWhenOn : EditScheduleScreen.vibrateModeWhenOff);
	}
	
	/**
	 * The mode spinner is shown only on SDK 8 to 14 when advanced_vibrate is set. It then selects
	 * the saved default mode by matching its value, and leaves the selection unchanged if no item
	 * matches.
	 */
	private void updateVibrateMode() {
		updateVibrateFromCheck();
		if (SdkVersion.sdkInt >= 8 && SdkVersion.sdkInt <= 14 && prefs.getBoolean("advanced_vibrate", false)) {
			vibrateModeSpinner.setVisibility(View.VISIBLE);
			int mode = prefs.getInt("coming_back_soon_def_vibrate_mode", -1);
			if (mode != -1) {
				VibrateMode[] modes = vibrateModeAdapter.getItems();
				for (int i = 0; i < modes.length; i++) {
					if (modes[i].value == mode) {						
						vibrateModeSpinner.setSelection(i);
						break;
					}
				}
			}
		}
		else {
			// Resetting to index 0 before hiding means ComingBackSoonSettings reads the first mode
			// of the current list.
			vibrateModeSpinner.setSelection(0);
			vibrateModeSpinner.setVisibility(View.GONE);
		}
	}
	
	private void updateVibrateFromCheck() {
		setVibrateEnabled(vibrateCheck.isChecked());	
	}
	
	/**
	 * Request code 1 is the settings screen, so advanced_vibrate may have changed; the result code
	 * is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			updateVibrateMode();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be applied before super.onCreate and setContentView for it to take
		// effect.
		applyTheme();
		super.onCreate(savedInstanceState);		
		// The application object must be an AppContext, or this cast throws.
		app = (AppContext) getApplicationContext();
		setContentView(getLayoutResource());
		
		prefs = PreferencesHelper.getMainPreferences(this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// -1 means no default volume has been saved. In that case the current ring volume becomes
		// a percentage, for example level 5 of max 7 gives 100*5/7 = 71. Multiplying first avoids
		// integer division rounding down to 0.
		int def_vol = prefs.getInt("coming_back_soon_def_vol", -1);
		int initVol;
		if (def_vol == -1) 
			initVol = 100 * audioManager.getStreamVolume(AudioManager.STREAM_RING) / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		else
			initVol = def_vol;		
		
		volumeCheck = (CheckBox) findViewById(ViewIds.set_volume);	
		volumeCheck.setOnCheckedChangeListener(new ComingBackSoonVolumeToggleListener(this));
		
		volumeSeek = (SeekBar) findViewById(ViewIds.volume);	
		volumeSeek.setMax(100);

		// With no saved default and a ring volume under 30 percent, the slider starts at 100
		// instead.
		if (initVol < 30 && def_vol == -1) {
			volumeSeek.setProgress(100);
			volumeCheck.setChecked(true);
		}
		else 
			volumeSeek.setProgress(initVol);
		
		// The volume box ends up checked only when a default volume has been saved.
		volumeCheck.setChecked(def_vol != -1);
			
		okButton = (Button) findViewById(ViewIds.ok);
		setDefaultButton = (Button) findViewById(ViewIds.set_as_default);
		cancelButton = (Button) findViewById(ViewIds.cancel);
		okButton.setOnClickListener(okListener);
		setDefaultButton.setOnClickListener(setDefaultListener);
		cancelButton.setOnClickListener(new ComingBackSoonCancelListener(this));

		findViewById(ViewIds.settings).setOnClickListener(new ComingBackSoonSettingsListener(this));
		
		// hide these TextViews when they have no text
		TextView turn_ringer_on_text = (TextView) findViewById(ViewIds.turn_ringer_on_in_1);
		if (turn_ringer_on_text.getText().length() == 0) {
			turn_ringer_on_text.setVisibility(View.GONE);
		}
		else {
			turn_ringer_on_text.setVisibility(View.VISIBLE);
		}		
		turn_ringer_on_text = (TextView) findViewById(ViewIds.turn_ringer_on_in_2);
		if (turn_ringer_on_text.getText().length() == 0) {
			turn_ringer_on_text.setVisibility(View.GONE);
		}
		else {
			turn_ringer_on_text.setVisibility(View.VISIBLE);
		}		
	
		View appIconName = findViewById(ViewIds.app_icon_name);
		// The app icon and name open the schedule screen only when the subclass allows it.
		if (isAppIconClickable()) {
			appIconName.setOnClickListener(new ComingBackSoonScheduleListener(this));		
		}
		if (!showsSettings()) {
			findViewById(ViewIds.settings).setVisibility(View.GONE);
		}
		
		// vibrate
		vibrateCheck = (CheckBox) findViewById(ViewIds.vibrate);
		vibrateModeSpinner = (Spinner) findViewById(ViewIds.vibrate_mode);
		// The listener is attached before setChecked so that restoring a saved true value also
		// swaps the mode list.
		vibrateCheck.setOnCheckedChangeListener(new ComingBackSoonVibrateListener(this));
		vibrateCheck.setChecked(prefs.getBoolean("coming_back_soon_def_vibrate", false));			
		vibrateModeSpinner.setAdapter(vibrateModeAdapter);
		// Called unconditionally, because setChecked fires the listener only when the state
		// actually changes.
		updateVibrateMode();
		
		// the spinners
		
		// hours
		hoursSpinner = (Spinner) findViewById(ViewIds.hours);
		String hours = prefs.getString("coming_back_soon_hours", null);
		// Values come from a CSV preference or from the resource array. Each entry must parse as
		// an int, because ComingBackSoonSettings uses Integer.valueOf on it.
		hourValues = hours != null ? MultiChoicePreference.splitCsv(hours) : getResources().getStringArray(ArrayResources.ComingSoonHours);
        ArrayAdapter<String> hoursAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, hourValues); 
        hoursAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        
        hoursSpinner.setAdapter(hoursAdapter);                
        // The saved hour is matched as a string, so a saved 2 matches "2" but not "02". If nothing
        // matches, the first entry stays selected.
        int defaultHour = prefs.getInt("coming_back_soon_def_hr", -1);
        if (defaultHour != -1) {        	
        	String defHourStr = String.valueOf(defaultHour);
        	for (int i = 0; i < hourValues.length; i++) {
        		if (hourValues[i].equals(defHourStr)) {
        			hoursSpinner.setSelection(i);
        			break;
        		}
        	}
        }
        
		// minutes
		minutesSpinner = (Spinner) findViewById(ViewIds.minutes);
		String minutes = prefs.getString("coming_back_soon_minutes", null);
		minuteValues =  minutes != null ? MultiChoicePreference.splitCsv(minutes) : getResources().getStringArray(ArrayResources.ComingSoonMinutes);
        ArrayAdapter<String> minutesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, minuteValues);
        minutesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        
        minutesSpinner.setAdapter(minutesAdapter);
        int defaultMinute = prefs.getInt("coming_back_soon_def_min", -1);
        if (defaultMinute != -1) {        	
        	String defMinuteStr = String.valueOf(defaultMinute);
        	for (int i = 0; i < minuteValues.length; i++) {
        		if (minuteValues[i].equals(defMinuteStr)) {
        			minutesSpinner.setSelection(i);
        			break;
        		}
        	}
        }
        else {
        	// With no saved default minute, the second entry is selected.
        	minutesSpinner.setSelection(1);
        }
        
        
        hoursSpinner.setOnItemSelectedListener(spinnerListener);
        minutesSpinner.setOnItemSelectedListener(spinnerListener);
        
        blacklistCheck = (CheckBox) findViewById(ViewIds.blacklist_on);
        // The listener is attached after setChecked, so restoring the saved value skips the
        // empty-blacklist check.
        boolean blacklistOn = prefs.getBoolean("coming_back_soon_def_blacklist_on", false);
        blacklistCheck.setChecked(blacklistOn);
        blacklistCheck.setOnCheckedChangeListener(new ComingBackSoonBlacklistListener(this));
		
	}

	@Override
	public void onPause() {
		super.onPause();
		app.onScreenPause(this);
		// Must balance the registerReceiver call in onResume, or the next pause throws.
		unregisterReceiver(finishReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		app.onScreenResume(this);
		
		// This broadcast closes the screen through ComingBackSoonFinishReceiver.
		IntentFilter intentFilter = new IntentFilter("com.alretix.ring.scheduler.action.CANCEL_COMING_BACK_SOON");
		registerReceiver(finishReceiver, intentFilter);
		
		// if ringer is on and airplane mode off then exit
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && !RingerMode.isAirplaneModeEnabled(this)) {
			finish();
		}
	}
	
	
	
}
