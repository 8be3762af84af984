/*
 * Keeps Interaction_yp.pendingTicketCount in step with the spinner's selected row.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class MonthlyTicketSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  final Interaction_yp owner;

  MonthlyTicketSpinnerListener(Interaction_yp paramInteraction_yp)
  {
    this.owner = paramInteraction_yp;
  }

  @Override
  public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position indexes ticketNumbers, whose entries must parse as integers. For example,
    // position 2 over "1","2","5" sets the count to 5. An empty list leaves the count unchanged.
    if (this.owner.ticketNumbers.size() > 0)
      this.owner.pendingTicketCount = Integer.parseInt((String)this.owner.ticketNumbers.get(paramInt));
  }

  @Override
  public final void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
