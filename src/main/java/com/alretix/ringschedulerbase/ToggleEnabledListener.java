/*
 * Enables the apply-to-SMS box only while the box this listener watches is ticked. The
 * apply-to-SMS box's own tick state is left as it is.
 */
package com.alretix.ringschedulerbase;

import android.widget.CompoundButton;

class ToggleEnabledListener implements CompoundButton.OnCheckedChangeListener {
    final EditScheduleScreen screen;

    ToggleEnabledListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.applyToSmsCheckBox.setEnabled(isChecked);
    }
}
