/*
 * Saves the schedule shown in the editor. It reads every control and folds options that do not
 * apply to the chosen ringer mode into neutral values. It then updates the existing row or inserts
 * a new one, and returns the row's ID to the caller with RESULT_OK. The notes text is first
 * offered to the application as a debug command; if that is handled, the notes are cleared and
 * nothing is saved.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

class SaveButtonListener implements View.OnClickListener {
    final EditScheduleScreen screen;

    SaveButtonListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        String notes = screen.notesEdit.getText().length() > 0 ?
                screen.notesEdit.getText().toString() : null;

        if (screen.app.handleDebugCommand(screen, notes)) {
            screen.notesEdit.setText(null);
            return;
        }

        if (screen.timePicker.hasFocus()) {
            screen.notesEdit.requestFocus();
        }

        // Time is stored as minutes after midnight, so 7:30 gives 7 * 60 + 30 = 450.
        long time = screen.timePicker.getCurrentHour() * 60 + screen.timePicker.getCurrentMinute();
        int ringerMode = screen.ringerModes[screen.ringerModeSpinner.getSelectedItemPosition()];
        boolean useWhiteList = screen.whiteListCheckBox.isChecked();
        boolean applyToSms = screen.applyToSmsCheckBox.isChecked();

        // -1 means no volume is set. A level is kept only for normal mode with the volume box
        // ticked.
        int ringerVolume = -1;
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL &&
                screen.ringerVolumeCheckBox.isChecked()) {
            ringerVolume = screen.ringerVolumeSeekBar.getProgress();
        }

        // ringer mode -1 is the airplane mode entry
        boolean keepWifi = false;
        if (ringerMode == -1 &&
                screen.keepWifiCheckBox.isChecked()) {
            keepWifi = true;
        }

        boolean keepBluetooth = false;
        // Bluetooth and vibrate count only when their own box is both visible and ticked.
        if (screen.keepBluetoothCheckBox.getVisibility() == View.VISIBLE &&
                screen.keepBluetoothCheckBox.isChecked()) {
            keepBluetooth = true;
        }

        boolean vibrate = false;
        if (screen.vibrateCheckBox.getVisibility() == View.VISIBLE &&
                screen.vibrateCheckBox.isChecked()) {
            vibrate = true;
        }

        // The cast expects the spinner's items to be Integer values, which is what
        // VibrateModeAdapter.getItem returns.
        int vibrateMode = (Integer) screen.vibrateModeSpinner.getSelectedItem();

        boolean enabled = screen.enabledCheckBox.isChecked();
        boolean useBlacklist = screen.blacklistCheckBox.isChecked();

        Intent intent = screen.getIntent();
        long id = intent.getLongExtra("com.alretix.ring.scheduler.EditScheduleScreen.extra.ID", -1L);
        long blacklistId = -1;
        if (useBlacklist) {
            blacklistId = BlacklistsScreen.getOrCreateDefaultBlacklist(screen, screen.alarmDb);
        }
        // When there is no ID, or updateSchedule returns false, a new schedule is inserted and its
        // ID is returned instead.
        if (id == -1 || !screen.alarmDb.updateSchedule(id,
                time, screen.repeatDays, ringerMode,
                useWhiteList, applyToSms, ringerVolume,
                keepWifi, keepBluetooth, vibrate, vibrateMode, blacklistId,
                enabled, 0, notes)) {
            id = screen.alarmDb.addSchedule(time, screen.repeatDays,
                    ringerMode, useWhiteList, applyToSms, ringerVolume,
                    keepWifi, keepBluetooth, vibrate, vibrateMode, blacklistId,
                    enabled, 0, notes);
        }

        Intent result = new Intent();
        result.putExtra("com.alretix.ring.scheduler.EditScheduleScreen.extra.ID", id);
        screen.setResult(Activity.RESULT_OK, result);
        screen.finish();
    }
}
