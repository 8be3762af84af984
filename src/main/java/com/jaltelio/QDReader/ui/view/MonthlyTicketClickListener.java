/*
 * Dispatches clicks from several views of an Interaction_yp panel by view id. Both link views open
 * the same help page, and the upgrade view starts ChargeMainActivity. The button view sends a
 * share through the owner's interactionData, using the count kept in pendingTicketCount and the
 * current message text.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C6080.R;

final class MonthlyTicketClickListener
  implements View.OnClickListener
{
  final Interaction_yp owner;

  MonthlyTicketClickListener(Interaction_yp paramInteraction_yp)
  {
    this.owner = paramInteraction_yp;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView.getId() == R.id.interaction_yp_link)
    {
      this.owner.activity.openUrl("http://www.reader.example/help/vipshenqin.aspx#月票");
    }
    else if (paramView.getId() == R.id.interaction_yp_btn)
    {
      // Nothing is sent while interactionData is null.
      if (this.owner.interactionData != null)
      {
        // ticketType 1 sends kind "yp" and 0 sends "fhp"; any other value sends nothing. The count
        // comes from pendingTicketCount, which MonthlyTicketSpinnerListener updates on each
        // selection, and the message is read from messageEdit at click time.
        if (this.owner.ticketType == 1)
          this.owner.interactionData.share("yp", this.owner.pendingTicketCount, this.owner.messageEdit.getText().toString(), 0, 0, 0, "", Interaction_yp.getSinaShareFlag(this.owner), Interaction_yp.getQqShareFlag(this.owner));
        else if (this.owner.ticketType == 0)
          this.owner.interactionData.share("fhp", this.owner.pendingTicketCount, this.owner.messageEdit.getText().toString(), 0, 0, 0, "", Interaction_yp.getSinaShareFlag(this.owner), Interaction_yp.getQqShareFlag(this.owner));
      }
    }
    else if (paramView.getId() == R.id.upgrade)
    {
      // The Source extra is set to "Interaction" before the owner's activity starts
      // ChargeMainActivity.
      Intent localIntent = new Intent(this.owner.activity, ChargeMainActivity.class);
      localIntent.putExtra("Source", "Interaction");
      this.owner.activity.startActivity(localIntent);
    }
    else if (paramView.getId() == R.id.interaction_yp_link1)
    {
      this.owner.activity.openUrl("http://www.reader.example/help/vipshenqin.aspx#月票");
    }
  }
}
