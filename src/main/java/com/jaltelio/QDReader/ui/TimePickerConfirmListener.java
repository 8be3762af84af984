/*
 * Confirms an hour and minute wheel picker. When timePickerShown is set, it only closes the
 * picker. Otherwise it stores the wheels' current indexes as hour and minute, turns them into a
 * delay in seconds from the saved time and passes it to setDelay. It dismisses the clicked dialog
 * in both cases if that dialog is not null.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.wheelview.WheelView;

final class TimePickerConfirmListener
  implements DialogInterface.OnClickListener
{
  final ReadMenuController controller;
  private final WheelView hourWheel;
  private final WheelView minuteWheel;

  TimePickerConfirmListener(ReadMenuController paramReadMenuController, WheelView paramWheelView1, WheelView paramWheelView2)
  {
    this.controller = paramReadMenuController;
    this.hourWheel = paramWheelView1;
    this.minuteWheel = paramWheelView2;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.controller.timePickerShown)
    {
      this.controller.panel.dismissPicker();
    }
    else
    {
      ReadMenuController.setHour(this.controller, this.hourWheel.getCurrentItem());
      ReadMenuController.setMinute(this.controller, this.minuteWheel.getCurrentItem());
      // seconds from the saved time to the chosen time
      int i = (60 * ReadMenuController.getHour(this.controller) + ReadMenuController.getMinute(this.controller) - (60 * ReadMenuController.getSavedHour(this.controller) + ReadMenuController.getSavedMinute(this.controller))) * 60;
      // a chosen time before the saved one falls on the next day
      int j = i < 0 ? i + 86400 : i;
      // Example: saved 22:30 and chosen 1:15 give (75 - 1350) * 60 = -76500, and adding 86400
      // gives 9900 seconds; the same time gives 0.
      this.controller.setDelay(j);
      this.controller.panel.dismissPicker();
    }
    if (paramDialogInterface != null)
      DialogUtil.dismiss(paramDialogInterface);
  }
}
