package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

/**
 * Toggles Sina sharing for Interaction_cg. The icon's tag holds the drawable id being shown, so it
 * doubles as the on/off state.
 */
final class SinaClickListener
  implements View.OnClickListener
{
  final Interaction_cg owner;

  SinaClickListener(Interaction_cg panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onClick(View paramView)
  {
    String str = null;
    if ((this.owner.sinaSession.userInfo != null) && (this.owner.sinaSession.userInfo.userId > 0L))
      str = this.owner.activity.getDataAccess().getReadingRecord(this.owner.sinaSession.userInfo.userId).sinaToken;
    // A dark icon means off. A stored non-empty token switches it on; otherwise binding starts.
    if (((Integer)Interaction_cg.getSinaIcon(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_dark)
    {
      if ((str != null) && (!"".equals(str)))
        this.owner.setSinaBright();
      else
        this.owner.bindSina();
    }
    else if (((Integer)Interaction_cg.getSinaIcon(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_bright)
    {
      // Tag and background change together so the next click reads the off state.
      Interaction_cg.getSinaIcon(this.owner).setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
      Interaction_cg.getSinaIcon(this.owner).setBackgroundResource(R.drawable.sina_small_icon_dark);
      Interaction_cg.disableSina(this.owner);
    }
  }
}
