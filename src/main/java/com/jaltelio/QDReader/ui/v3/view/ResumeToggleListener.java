/*
 * Switches the author resume in a BigSearchHeaderView between its full text and the 30-character
 * preview. Clicks from any view but the expand button, or with no bound data or no AuthorResume
 * key, do nothing. Expanding shows the whole resume, relabels the button, sets an up arrow and
 * reveals otherContentLayout; collapsing reverses each step. Any exception is swallowed, so a
 * click that fails partway leaves the header partly updated.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

final class ResumeToggleListener
  implements View.OnClickListener
{
  final BigSearchHeaderView header;

  ResumeToggleListener(BigSearchHeaderView paramBigSearchHeaderView)
  {
    this.header = paramBigSearchHeaderView;
  }

  @Override
  public final void onClick(View paramView)
  {
    int i = paramView.getId();
    try
    {
      if ((i == R.id.bigSearch_description_extend) && (this.header.data != null) && (this.header.data.has("AuthorResume")))
      {
        // The button label tells whether the resume is currently collapsed
        if (this.header.expandButton.getText().toString().equalsIgnoreCase("展开"))
        {
          String str2 = this.header.data.getString("AuthorResume").replaceAll("<br>", "\r\n");
          this.header.descriptionText.setText(Html.fromHtml("个人简介:<font color='#666666'>" + str2 + "</font>"));
          this.header.expandButton.setText("收起");
          this.header.expandButton.setCompoundDrawablesWithIntrinsicBounds(this.header.getResources().getDrawable(R.drawable.v3_showbook_arrow_up), null, null, null);
          this.header.otherContentLayout.setVisibility(View.VISIBLE);
        }
        else
        {
          // Collapsing reuses the header's truncation, so both states apply the same "<br>"
          // replacement and the same 30-character limit.
          String str1 = this.header.data.getString("AuthorResume").replaceAll("<br>", "\r\n");
          TextView localTextView = this.header.descriptionText;
          localTextView.setText(Html.fromHtml("个人简介:<font color='#666666'>" + BigSearchHeaderView.truncateResume(str1) + "</font>"));
          this.header.expandButton.setText("展开");
          this.header.expandButton.setCompoundDrawablesWithIntrinsicBounds(this.header.getResources().getDrawable(R.drawable.v3_showbook_arrow_down), null, null, null);
          this.header.otherContentLayout.setVisibility(View.GONE);
        }
      }
    }
    catch (Exception localException)
    {
    }
  }
}
