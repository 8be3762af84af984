/*
 * Toggles Sina sharing for an Interaction_tj, but only once BaseActivity reports a login. The
 * icon's Integer tag (the drawable id shown) is the on/off state.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

final class RecommendSinaClickListener
  implements View.OnClickListener
{
  final Interaction_tj owner;

  RecommendSinaClickListener(Interaction_tj paramInteraction_tj)
  {
    this.owner = paramInteraction_tj;
  }

  @Override
  public final void onClick(View paramView)
  {
    // When the user is not logged in, no token is read and the icon is left untouched; only a
    // toast is shown.
    if (BaseActivity.isLoggedIn())
    {
      String str = null;
      // The token is read only for a positive userId on a non-null userInfo. Otherwise str stays
      // null and a dark icon leads to bindSina.
      if ((this.owner.sinaSession.userInfo != null) && (this.owner.sinaSession.userInfo.userId > 0L))
        str = this.owner.activity.getDataAccess().getReadingRecord(this.owner.sinaSession.userInfo.userId).sinaToken;
      // The cast needs an Integer tag. A value matching neither drawable leaves everything as it
      // is.
      if (((Integer)Interaction_tj.getSinaIcon(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_dark)
      {
        if ((str != null) && (!"".equals(str)))
          this.owner.setSinaActive();
        else
          this.owner.bindSina();
      }
      else if (((Integer)Interaction_tj.getSinaIcon(this.owner).getTag()).intValue() == R.drawable.sina_small_icon_bright)
      {
        // Tag and background change together so the state seen by the next click matches the drawn
        // icon.
        Interaction_tj.getSinaIcon(this.owner).setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
        Interaction_tj.getSinaIcon(this.owner).setBackgroundResource(R.drawable.sina_small_icon_dark);
        Interaction_tj.disableSina(this.owner);
      }
    }
    else
    {
      Toast.makeText(this.owner.activity, "你尚未登录示例账户", 3000).show();
    }
  }
}
