package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

/**
 * Toggles QQ sharing for Interaction_yx, using the icon's tag (a drawable id) as the on/off state.
 */
final class LabelQqClickListener
  implements View.OnClickListener
{
  final Interaction_yx owner;

  LabelQqClickListener(Interaction_yx panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The token is read only when switching on. A missing account or a userId of zero or less
    // leads to binding.
    if (((Integer)Interaction_yx.getQqIcon(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_dark)
    {
      String str = null;
      if ((this.owner.qqSession.userInfo != null) && (this.owner.qqSession.userInfo.userId > 0L))
        str = this.owner.activity.getDataAccess().getReadingRecord(this.owner.qqSession.userInfo.userId).tencentToken;
      if ((str != null) && (!"".equals(str)))
        this.owner.setQqActive();
      else
        this.owner.bindQq();
    }
    else if (((Integer)Interaction_yx.getQqIcon(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_bright)
    {
      // Tag and background change together so the next click reads the off state.
      Interaction_yx.getQqIcon(this.owner).setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
      Interaction_yx.getQqIcon(this.owner).setBackgroundResource(R.drawable.tencent_small_icon_dark);
      Interaction_yx.disableQq(this.owner);
    }
  }
}
