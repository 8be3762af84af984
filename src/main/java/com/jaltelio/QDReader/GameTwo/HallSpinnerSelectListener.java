/*
 * Spinner listener that, on every selection, passes the chosen position and the manager's spinner
 * item list to the static selectFilter. Clearing the selection does nothing.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.widget.AdapterView;

final class HallSpinnerSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final GameHallViewManage manage;

  HallSpinnerSelectListener(GameHallViewManage hallViewManage)
  {
    this.manage = hallViewManage;
  }

  @Override
  public final void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    GameHallViewManage.selectFilter(position, GameHallViewManage.getSpinnerItems(this.manage));
  }

  @Override
  public final void onNothingSelected(AdapterView parent)
  {
  }
}
