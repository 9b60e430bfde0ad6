/*
 * Runnable that restores the time picker's normal look, zero padding and its background drawable,
 * undoing what SetTimePickerTransparent sets.
 */
package com.alretix.ringschedulerbase;

class ResetTimePickerBackground implements Runnable {
    final EditScheduleScreen screen;

    ResetTimePickerBackground(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.timePicker.setPadding(0, 0, 0, 0);
        screen.timePicker.setBackgroundResource(DrawableResources.time_picker_bk);
    }
}
