package com.alretix.ringschedulerbase;

import android.view.View;

/**
 * Each action cancels the other's pending runnable, so only the latest of the two runs.
 */
class PressFeedbackListener implements ViewActionListener {
    final EditScheduleScreen screen;
    private final Runnable delayedRunnable;
    private final Runnable pressRunnable;

    PressFeedbackListener(final EditScheduleScreen screen,
                          Runnable delayedRunnable,
                          Runnable pressRunnable) {
        this.screen = screen;
        this.delayedRunnable = delayedRunnable;
        this.pressRunnable = pressRunnable;
    }

    @Override
    public void onPrimaryAction(View view) {
        view.removeCallbacks(delayedRunnable);
        // Runs after 150 ms; the secondary action waits 500 ms instead.
        view.postDelayed(pressRunnable, 150L);
    }

    @Override
    public void onSecondaryAction(View view) {
        view.removeCallbacks(pressRunnable);
        view.postDelayed(delayedRunnable, 500L);
    }
}
