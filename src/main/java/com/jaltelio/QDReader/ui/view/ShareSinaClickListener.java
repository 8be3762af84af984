/*
 * Toggles Sina sharing for an Interaction_pj using the icon's Integer tag as the state. A dark
 * icon with a stored token calls setSinaBright rather than setSinaActive.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class ShareSinaClickListener
  implements View.OnClickListener
{
  final Interaction_pj owner;

  ShareSinaClickListener(Interaction_pj paramInteraction_pj)
  {
    this.owner = paramInteraction_pj;
  }

  @Override
  public final void onClick(View paramView)
  {
    String str = null;
    // With no userInfo or a non-positive userId, str stays null and a dark click goes to bindSina.
    if ((this.owner.sinaSession.userInfo != null) && (this.owner.sinaSession.userInfo.userId > 0L))
      str = this.owner.activity.getDataAccess().getReadingRecord(this.owner.sinaSession.userInfo.userId).sinaToken;
    // The cast needs an Integer tag. Values other than the two drawables are ignored.
    if (((Integer)Interaction_pj.getSinaIcon(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_dark)
    {
      if ((str != null) && (!"".equals(str)))
        this.owner.setSinaBright();
      else
        this.owner.bindSina();
    }
    else if (((Integer)Interaction_pj.getSinaIcon(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_bright)
    {
      // State and look are both set to dark before disableSina so they cannot disagree.
      Interaction_pj.getSinaIcon(this.owner).setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
      Interaction_pj.getSinaIcon(this.owner).setBackgroundResource(R.drawable.sina_small_icon_dark);
      Interaction_pj.disableSina(this.owner);
    }
  }
}
