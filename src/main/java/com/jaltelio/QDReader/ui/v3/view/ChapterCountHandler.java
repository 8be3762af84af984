/*
 * Updates the owner UserCenterView's chapterCountView with the count carried by message code 13,
 * and ignores every other code.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

final class ChapterCountHandler extends Handler
{
  final UserCenterView owner;

  ChapterCountHandler(UserCenterView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 13:
      // arg1 carries the new count; only positive values are shown
      if (message.arg1 > 0)
        this.owner.chapterCountView.setText(String.valueOf(message.arg1));
      break;
    default:
      break;
    }
  }
}
