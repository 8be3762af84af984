/*
 * Links a seek bar to text size: while it moves, the panel's percent field shows the progress
 * scaled by 0.1, and the scaled value is applied to the activity only when the user lets go.
 */
package com.jaltelio.QDReader.ui;

import android.widget.SeekBar;

final class FontSizeSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final FontSettingPanel panel;

  FontSizeSeekListener(FontSettingPanel paramFontSettingPanel)
  {
    this.panel = paramFontSettingPanel;
  }

  @Override
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    // Reads the panel's own seek bar rather than the progress argument; for example, progress 20
    // shows as 2.0.
    this.panel.percentEdit.setText(new StringBuilder().append(0.1D * this.panel.seekBar.getProgress()).toString());
  }

  @Override
  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    float f = 0.1F * paramSeekBar.getProgress();
    this.panel.activity.setTextSize(Float.valueOf(f));
  }
}
