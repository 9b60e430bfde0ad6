/*
 * Mirrors every volume seek bar change, whether by the user or by code, into the summary under the
 * ringer icon as a percentage from formatPercent. Touch start and stop are ignored.
 */
package com.alretix.ringschedulerbase;

import android.widget.SeekBar;

class SeekBarSummaryListener implements SeekBar.OnSeekBarChangeListener {
    final EditScheduleScreen screen;

    SeekBarSummaryListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        screen.ringerModeText.setText(EditScheduleScreen.formatPercent(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
