package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C6080.R;

import org.json.JSONException;

/**
 * Handles the help link and the vote button of Interaction_tj.
 */
final class RecommendClickListener
  implements View.OnClickListener
{
  final Interaction_tj owner;

  RecommendClickListener(Interaction_tj paramInteraction_tj)
  {
    this.owner = paramInteraction_tj;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView.getId() == R.id.interaction_tj_link)
    {
      this.owner.activity.openUrl("http://www.reader.example/help/tuijianpiao.aspx");
    }
    else if (paramView.getId() == R.id.interaction_tj_btn)
    {
      int i = this.owner.getSelectedValue(this.owner.spinner.getSelectedItemPosition(), R.array.interaction_tj_value);
      // No value selected: fall back to all available votes
      if (i == 0)
      {
        // If the key is missing or not an int, the exception is only printed and i stays 0.
        try
        {
          i = this.owner.jsonobj.getInt("CommendAvailable");
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
      }
      // Zero means there are no votes to cast, so a toast replaces the share. Nothing is sent
      // while interactionData is null.
      if (i == 0)
        Toast.makeText(this.owner.activity, "您的票数不足,无法投票", 1).show();
      else if (this.owner.interactionData != null)
        this.owner.interactionData.share("tj", i, "", 0, 0, 0, "", Interaction_tj.getSinaShareFlag(this.owner), Interaction_tj.getQqShareFlag(this.owner));
    }
  }
}
