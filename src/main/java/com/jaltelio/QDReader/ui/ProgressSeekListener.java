/*
 * Passes the controller's seek bar position to the panel only when the user lets go, and ignores
 * intermediate progress changes.
 */
package com.jaltelio.QDReader.ui;

import android.widget.SeekBar;

final class ProgressSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final ReadMenuController controller;

  ProgressSeekListener(ReadMenuController paramReadMenuController)
  {
    this.controller = paramReadMenuController;
  }

  @Override
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
  }

  @Override
  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    int i = this.controller.seekBar.getProgress();
    // Progress 0 is raised to 1, so applyProgress never gets 0; for example, 0 becomes 1 while 35
    // stays 35.
    if (i == 0)
      i = 1;
    this.controller.panel.applyProgress(i);
  }
}
