/*
 * Runnable that gives the time picker one pixel of padding and a transparent background;
 * ResetTimePickerBackground reverses both.
 */
package com.alretix.ringschedulerbase;

import android.graphics.Color;

class SetTimePickerTransparent implements Runnable {
    final EditScheduleScreen screen;

    SetTimePickerTransparent(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.timePicker.setPadding(1, 1, 1, 1);
        screen.timePicker.setBackgroundColor(Color.TRANSPARENT);
    }
}
