/*
 * Passes each color reported through the callback to the dialog's picker by calling its setColor.
 */
package com.jaltelio.QDReader.ui;

final class ColorPickerListener
  implements ColorChangeCallback
{
  final ColorPickerDialog dialog;

  ColorPickerListener(ColorPickerDialog paramColorPickerDialog)
  {
    this.dialog = paramColorPickerDialog;
  }

  @Override
  public final void onColorChanged(int paramInt)
  {
    this.dialog.picker.setColor(paramInt);
  }
}
