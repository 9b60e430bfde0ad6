/*
 * Rewrites the ringer summary text from getWirelessLabel whenever its box changes, so the label
 * shows the latest wireless options. The checked value is not used.
 */
package com.alretix.ringschedulerbase;

import android.widget.CompoundButton;

class SummaryRefreshListener implements CompoundButton.OnCheckedChangeListener {
    final EditScheduleScreen screen;

    SummaryRefreshListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.ringerModeText.setText(screen.getWirelessLabel());
    }
}
