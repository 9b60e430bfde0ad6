/*
 * Preference screen stored in the "main_pref" file, plus backups on external storage. Clicks on
 * the save, restore and delete entries lead to saveSettings, showRestoreDialog and
 * showDeleteDialog. The two dialogs hand the chosen files back through restoreFromFile and
 * deleteFiles. Backups are XML files named by timestamp, kept in a directory named after the
 * package. A successful restore reschedules the alarms and closes the screen, and switching
 * advanced vibrate off clears that setting from the alarm database.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import com.alretix.ringschedulerbase.backup.EntryFilter;
import com.alretix.ringschedulerbase.backup.ScheduleBackup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 设置界面：包含通知和其他设置，以及备份的保存、还原和删除
 */
public class SettingsScreen extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
  /**
   * The application object, cast in onCreate and told about every pause and resume of this screen.
   */
  private AppContext app;

  private CheckBoxPreference nextActionPreference;
  private CheckBoxPreference advancedVibratePreference;

  private Preference savePreference;
  private Preference restorePreference;
  private Preference deletePreference;

  /**
   * Kept so onPause can cancel whichever backup dialog is open.
   */
  private Dialog restoreDialog;
  private Dialog deleteDialog;

  /**
   * 询问是否需要启用后台服务
   */
  public static void showBackgroundServicePrompt(final Activity context, SharedPreferences prefs) {
    if (prefs == null) {
      prefs = PreferencesHelper.getMainPreferences(context);
    }
    // The prompt appears at most once: its flag is cleared before the dialog is shown, so it stays
    // cleared even if the user dismisses the dialog, and no prompt appears while the background
    // service is already on.
    if (prefs.getBoolean("show_background_service_prompt", true)
        && !prefs.getBoolean("run_background_service", false)) {
      prefs.edit().putBoolean("show_background_service_prompt", false).commit();
      new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
          .setTitle(StringRes.PerformanceBoost).setMessage(StringRes.doYouWantToRunBackgroundService)
          .setNegativeButton(android.R.string.no, null)
          .setPositiveButton(android.R.string.yes, new EnableBackgroundListener(prefs)).show();
    }
  }

  final void restoreFromFile(File selectedFile) {
    try {
      // The application's import filter decides which backup entries get imported.
      EntryFilter entryFilter = app.getImportFilter();
      InputStreamReader reader = new InputStreamReader(new FileInputStream(selectedFile), "utf-8");
      ScheduleBackup.importBackup(this, reader, entryFilter);
      Toast.makeText(SettingsScreen.this, StringRes.restoreOK, Toast.LENGTH_LONG).show();

      // refresh alarm data
      AlarmScheduler.scheduleAlarms(this, PreferencesHelper.getMainPreferences(this), false);

      // On success the screen closes, and the return skips the failure toast below.
      finish();
      return;
    } catch (Exception e) {
      Log.e("Restore", "Failed to restore", e);
    }
    Toast.makeText(SettingsScreen.this, StringRes.restoreFailed, Toast.LENGTH_LONG).show();
  }

  /**
   * fileChecked runs parallel to fileObjects: index i says whether file i was ticked in the delete
   * dialog.
   */
  void deleteFiles(File[] fileObjects, boolean[] fileChecked) {
    boolean deletedOnce = false;
    boolean hasError = false;
    for (int i = 0; i < fileObjects.length; i++) {
      if (!fileChecked[i]) {
        continue;
      }
      if (!fileObjects[i].delete()) {
        Toast
            .makeText(getApplicationContext(), getString(StringRes.formatCannotDeleteFile, fileObjects[i].getName()),
                Toast.LENGTH_LONG)
            .show();
        hasError = true;
      } else
        deletedOnce = true;
    }
    // The success toast appears only if at least one file was deleted and none failed; each
    // failure has already shown its own toast, and an empty selection shows nothing.
    if (!hasError && deletedOnce) {
      Toast.makeText(getApplicationContext(), StringRes.deletedOK, Toast.LENGTH_LONG).show();
    }
  }

  private void saveSettings() {
    String state = Environment.getExternalStorageState();
    if (!Environment.MEDIA_MOUNTED.equals(state)) {
      Toast.makeText(this, StringRes.externalStroageUnavailable, Toast.LENGTH_LONG).show();
    } else {
      File dir = getBackupDirectory();
      if (!dir.exists()) {
        // The result of mkdirs is not used; the exists check below decides.
        dir.mkdirs();
      }
      if (dir.exists()) {
        String prefix = createTimestampName();
        File xmlFile = null;
        // Tries up to 999 names: i = 0 gives "prefix.xml" and i = 1 gives "prefix(1).xml";
        // createNewFile returns false for a name that already exists, so the loop moves on to the
        // next suffix.
        for (int i = 0; i < 999; i++) {
          xmlFile = new File(dir, prefix + (i == 0 ? "" : "(" + i + ")") + ".xml");
          try {
            if (xmlFile.createNewFile()) {
              break;
            }
          } catch (IOException e) {
            Toast.makeText(this, StringRes.cannotCreateFile, Toast.LENGTH_LONG).show();
            return;
          }
        }
        if (xmlFile != null && xmlFile.exists()) {
          try {
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(xmlFile), "utf-8");
            ScheduleBackup.exportBackup(this, osw);
            Toast.makeText(this, getString(StringRes.formatSavedTo, xmlFile.getName()), Toast.LENGTH_LONG).show();
            return;
          } catch (Exception e) {
            Log.e("Save", "Failed to save", e);
          }
          Toast.makeText(this, StringRes.saveFailed, Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(this, StringRes.cannotCreateFile, Toast.LENGTH_LONG).show();
        }
      } else {
        Toast.makeText(this, getString(StringRes.formatCannotCreateDir, dir.getPath()), Toast.LENGTH_LONG).show();
      }
    }
  }

  private File getBackupDirectory() {
    // Backups sit in a directory named after the package at the root of external storage.
    return new File(Environment.getExternalStorageDirectory(), getPackageName());
  }

  private void showRestoreDialog() {
    String state = Environment.getExternalStorageState();
    if (!Environment.MEDIA_MOUNTED.equals(state)) {
      Toast.makeText(this, StringRes.externalStroageUnavailable, Toast.LENGTH_LONG).show();
    } else {
      // null here covers both no XML files and an unreadable or missing directory.
      File[] fileObjects = listBackupFiles();
      if (fileObjects != null) {
        String[] fileNames = new String[fileObjects.length];
        for (int i = 0; i < fileObjects.length; i++) {
          fileNames[i] = fileObjects[i].getName();
        }

        restoreDialog =
            new AlertDialog.Builder(this).setTitle(StringRes.selectFileToRestore)
                .setItems(fileNames, new FileChooserListener(this, fileObjects)).create();
        restoreDialog.show();
      } else {
        Toast.makeText(this, StringRes.noSavedData, Toast.LENGTH_LONG).show();
      }
    }
  }

  private File[] listBackupFiles() {
    File dir = getBackupDirectory();
    // listFiles returns null when the directory does not exist.
    File[] fileObjects = dir.listFiles(new XmlFileFilter(this));
    if (fileObjects == null || fileObjects.length == 0) {
      // An empty listing becomes null, so callers need only one check.
      fileObjects = null;
    } else {
      // Both dialogs build their names from this sorted array, so list positions line up with file
      // indexes.
      Arrays.sort(fileObjects, new FileNameComparator(this));
    }
    return fileObjects;
  }

  private void showDeleteDialog() {
    String state = Environment.getExternalStorageState();
    if (!Environment.MEDIA_MOUNTED.equals(state)) {
      Toast.makeText(SettingsScreen.this, StringRes.externalStroageUnavailable, Toast.LENGTH_LONG).show();
    } else {
      File[] fileObjects = listBackupFiles();
      if (fileObjects != null) {
        String[] fileNames = new String[fileObjects.length];
        for (int i = 0; i < fileObjects.length; i++) {
          fileNames[i] = fileObjects[i].getName();
        }

        // Starts with every entry false; MultiChoiceListener updates it as boxes toggle, and
        // DeleteFilesConfirmListener reads the same array on confirm.
        boolean[] fileChecked = new boolean[fileObjects.length];
        deleteDialog =
            new AlertDialog.Builder(this)
                .setTitle(StringRes.selectFileToDelete)
                .setMultiChoiceItems(fileNames, null, new MultiChoiceListener(this, fileChecked))
                .setPositiveButton(StringRes.delete, new DeleteFilesConfirmListener(this, fileChecked, fileObjects))
                .setNegativeButton(android.R.string.cancel, null).create();
        deleteDialog.show();
      } else {
        Toast.makeText(this, StringRes.noSavedData, Toast.LENGTH_LONG).show();
      }
    }
  }

  public String createTimestampName() {
    Calendar now = Calendar.getInstance();
    // %tF gives year-month-day and %tH%tM%tS gives a two-digit 24-hour time with no separators;
    // each conversion takes its own argument, so now is passed four times.
    return String.format("%tF-%tH%tM%tS", now, now, now, now);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app = (AppContext) getApplicationContext();

    // Set before addPreferencesFromResource, so the loaded preferences are stored in the
    // "main_pref" file.
    getPreferenceManager().setSharedPreferencesName("main_pref");
    addPreferencesFromResource(XmlResources.settings);

    int screenState = PowerUtils.getScreenState(this);
    if (screenState == -1) {
      PreferenceGroup notificationGroup = (PreferenceGroup) findPreference("notification_category");
      notificationGroup.removePreference(findPreference("apmn_screen_on"));
    }

    advancedVibratePreference = (CheckBoxPreference) findPreference("advanced_vibrate");
    advancedVibratePreference.setOnPreferenceChangeListener(this);
    // Advanced vibrate stays visible only on SDK 8 through 14; on other versions it is removed
    // after its listener is set.
    if (SdkVersion.sdkInt < 8 || SdkVersion.sdkInt > 14) {
      PreferenceGroup otherGroup = (PreferenceGroup) findPreference("other_category");
      otherGroup.removePreference(advancedVibratePreference);
    }

    nextActionPreference = (CheckBoxPreference) findPreference("next_action_notification");
    savePreference = findPreference("save");
    restorePreference = findPreference("restore");
    deletePreference = findPreference("delete");
  }

  @Override
  public void onPause() {
    super.onPause();
    try {
      // Cancelling on pause means no backup dialog stays open once the screen is left; any
      // exception from cancel is ignored.
      if (restoreDialog != null) {
        restoreDialog.cancel();
      }
      if (deleteDialog != null) {
        deleteDialog.cancel();
      }
    } catch (Exception e) {
    }

    app.onScreenPause(this);
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // Only switching the option off clears the database; returning true lets every new value be
    // saved.
    if (preference == advancedVibratePreference && (Boolean) newValue == false) {
      AlarmDb db = new AlarmDb(this);
      db.openWritable();
      db.clearAdvancedVibrate();
      db.close();
    }
    return true;
  }

  @Override
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    // The result of the superclass handling is returned unchanged, and the extra actions run after
    // it.
    boolean result = super.onPreferenceTreeClick(preferenceScreen, preference);
    if (preference == nextActionPreference) {
      NextActionScheduler.refreshNextAction(this);
    } else if (preference == savePreference) {
      saveSettings();
    } else if (preference == restorePreference) {
      showRestoreDialog();
    } else if (preference == deletePreference) {
      showDeleteDialog();
    }
    return result;
  }

  @Override
  public void onResume() {
    super.onResume();
    app.onScreenResume(this);
  }

}
