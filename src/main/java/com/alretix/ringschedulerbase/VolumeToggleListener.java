/*
 * While the volume box is ticked, shows the volume seek bar and puts its percentage in the summary
 * text. When the box is unticked, it hides the bar and clears the text.
 */
package com.alretix.ringschedulerbase;

import android.view.View;
import android.widget.CompoundButton;

class VolumeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final EditScheduleScreen screen;

    VolumeToggleListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        /* ringer volume */
        if (isChecked) {
            screen.ringerVolumeSeekBar.setVisibility(View.VISIBLE);
            screen.ringerModeText.setText(screen.getVolumePercent());
        } else {
            screen.ringerVolumeSeekBar.setVisibility(View.GONE);
            screen.ringerModeText.setText(null);
        }
    }
}
