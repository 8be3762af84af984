package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class RewardSubmitClickListener
  implements View.OnClickListener
{
  final Interaction_yx owner;

  RewardSubmitClickListener(Interaction_yx paramInteraction_yx)
  {
    this.owner = paramInteraction_yx;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The message text goes in the seventh argument, not the third. Nothing is sent while
    // interactionData is null.
    if (this.owner.interactionData != null)
      this.owner.interactionData.share("yx", 0, "", 0, 0, 0, this.owner.messageEdit.getText().toString(), Interaction_yx.getSinaShareFlag(this.owner), Interaction_yx.getQqShareFlag(this.owner));
  }
}
