/*
 * Copies the clicked view's text into the owner's messageEdit, which RewardSubmitClickListener
 * later sends as its message.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class RewardAmountClickListener
  implements View.OnClickListener
{
  final Interaction_yx owner;

  RewardAmountClickListener(Interaction_yx paramInteraction_yx)
  {
    this.owner = paramInteraction_yx;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The clicked view must be a TextView, or the cast throws.
    TextView localTextView = (TextView)paramView;
    this.owner.messageEdit.setText(localTextView.getText());
  }
}
