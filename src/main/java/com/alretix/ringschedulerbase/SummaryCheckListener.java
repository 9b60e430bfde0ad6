/*
 * On any tick change of its box, refreshes the summary under the ringer icon with the screen's
 * wireless label. The new checked state itself is not used.
 */
package com.alretix.ringschedulerbase;

import android.widget.CompoundButton;

class SummaryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditScheduleScreen screen;

    SummaryCheckListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.ringerModeText.setText(screen.getWirelessLabel());
    }
}
