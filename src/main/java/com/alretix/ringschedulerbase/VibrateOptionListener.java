/*
 * When the vibrate box changes, refreshes the vibrate mode view. It then shows the mode spinner
 * only on Froyo through Ice Cream Sandwich with the advanced_vibrate preference on, and hides it
 * otherwise.
 */
package com.alretix.ringschedulerbase;

import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;

class VibrateOptionListener implements CompoundButton.OnCheckedChangeListener {
    final EditScheduleScreen screen;

    VibrateOptionListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.updateVibrateModeView();

        // The spinner's visibility does not depend on isChecked here.
        if (SdkVersion.sdkInt >= Build.VERSION_CODES.FROYO &&
                SdkVersion.sdkInt <= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                screen.prefs.getBoolean("advanced_vibrate", false)) {
            screen.vibrateModeSpinner.setVisibility(View.VISIBLE);
        } else {
            screen.vibrateModeSpinner.setVisibility(View.GONE);
        }
    }
}
