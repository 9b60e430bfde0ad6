/*
 * Reacts to a choice in the ringer mode spinner by reshaping the schedule editor. The position
 * indexes the screen's parallel ringerModes and ringerIcons arrays. The chosen mode decides which
 * option groups are shown, what summary text sits under the icon and how the vibrate box is
 * preset. Mode -1, airplane mode, may raise the no-root dialog, and clearing the selection hides
 * the summary and the white list.
 */
package com.alretix.ringschedulerbase;

import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

class ModeSelectionListener implements AdapterView.OnItemSelectedListener {
    final EditScheduleScreen screen;

    ModeSelectionListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // position must be valid for both arrays, which are ordered in step with the spinner
        // entries.
        int ringerMode = screen.ringerModes[position];
        int iconResId = screen.ringerIcons[position];

        /* ringer mode -1 is the airplane mode entry */
        if (ringerMode == -1 &&
                (screen.prefs.getBoolean("compatibility_airplane_not_allowed", false) ||
                        screen.prefs.getInt("root_status", 0) == -2)) {
            // Airplane mode is chosen but disallowed by preference or root status -2, so the
            // no-root dialog is shown.
            screen.showDialog(EditScheduleScreen.DLG_NO_ROOT);
        }

        /* use the TextView as a dummy ImageView */
        screen.ringerModeText.setVisibility(View.VISIBLE);
        screen.ringerModeText.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);

        /* white list */
        screen.whiteListLayout.setVisibility(View.GONE);

        /* ringer volume */
        screen.ringerVolumeLayout.setVisibility(ringerMode == AudioManager.RINGER_MODE_NORMAL ?
                View.VISIBLE : View.GONE);

        // Summary text is the volume percent only in normal mode with the volume box ticked, the
        // wireless label for airplane mode, and empty otherwise.
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL &&
                screen.ringerVolumeCheckBox.isChecked()) {
            screen.ringerModeText.setText(screen.getVolumePercent());
        } else if (ringerMode == -1) {
            screen.ringerModeText.setText(screen.getWirelessLabel());
        } else {
            screen.ringerModeText.setText(null);
        }

        // The seek bar's visibility follows only the volume box, whatever the mode.
        screen.ringerVolumeSeekBar.setVisibility(screen.ringerVolumeCheckBox.isChecked() ?
                View.VISIBLE : View.GONE);

        /* keep WiFi, keep Bluetooth */
        screen.wifiBluetoothLayout.setVisibility(ringerMode == -1 ?
                View.VISIBLE : View.GONE);

        /* vibrate */
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            // Vibrate mode always ticks the box. Silent mode unticks it only on platform versions
            // above Ice Cream Sandwich, and any other mode leaves it as it is.
            screen.vibrateCheckBox.setChecked(true);
        } else if (SdkVersion.sdkInt > Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                ringerMode == AudioManager.RINGER_MODE_SILENT) {
            screen.vibrateCheckBox.setChecked(false);
        }

        screen.updateVibrateModeView();

        /* blacklist */
        screen.updateBlacklistVisibility();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        screen.ringerModeText.setVisibility(View.GONE);
        screen.whiteListLayout.setVisibility(View.GONE);
    }
}
