/*
 * Gives delayed feedback for a press and release on a view. Each event cancels the other's pending
 * runnable before posting its own. A press released within 150 ms never runs the press runnable,
 * and the release runnable always waits out its own delay.
 */
package com.alretix.ringschedulerbase;

import android.view.View;

class PressFeedbackListener implements ViewActionListener {
    final EditScheduleScreen screen;
    private final Runnable releaseRunnable;
    private final Runnable pressRunnable;

    PressFeedbackListener(final EditScheduleScreen screen,
                          Runnable releaseRunnable,
                          Runnable pressRunnable) {
        this.screen = screen;
        this.releaseRunnable = releaseRunnable;
        this.pressRunnable = pressRunnable;
    }

    @Override
    public void onPress(View view) {
        view.removeCallbacks(releaseRunnable);
        // Runs after 150 ms; the release waits 500 ms instead.
        view.postDelayed(pressRunnable, 150L);
    }

    @Override
    public void onRelease(View view) {
        view.removeCallbacks(pressRunnable);
        view.postDelayed(releaseRunnable, 500L);
    }
}
