/*
 * Applies the seek bar progress as the activity's text size once 600 ms have passed since
 * lastSeekTime.
 */
package com.jaltelio.QDReader.ui;

final class SeekDebounceRunnable implements Runnable {
    final FontSettingPanel panel;

    SeekDebounceRunnable(FontSettingPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        long elapsed = System.currentTimeMillis() - panel.lastSeekTime;
        // E.g. last seek at 1000 ms and a run at 1500 ms gives 500 elapsed, so nothing is applied.
        if (elapsed >= 600L) {
            panel.activity.setTextSize((float) panel.seekBar.getProgress() * 1.0f);
        }
    }
}
