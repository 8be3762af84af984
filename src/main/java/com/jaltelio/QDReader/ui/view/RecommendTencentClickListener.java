/*
 * Toggles Tencent sharing for an Interaction_tj once BaseActivity reports a login, reading the
 * on/off state from the QQ icon's Integer tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

final class RecommendTencentClickListener
  implements View.OnClickListener
{
  final Interaction_tj owner;

  RecommendTencentClickListener(Interaction_tj paramInteraction_tj)
  {
    this.owner = paramInteraction_tj;
  }

  @Override
  public final void onClick(View paramView)
  {
    // When the user is not logged in, only the toast runs.
    if (BaseActivity.isLoggedIn())
    {
      // The stored token is fetched only when the icon is dark, since a bright click just turns
      // sharing off.
      if (((Integer)Interaction_tj.getQqIcon(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_dark)
      {
        String str = null;
        if ((this.owner.qqSession.userInfo != null) && (this.owner.qqSession.userInfo.userId > 0L))
          str = this.owner.activity.getDataAccess().getReadingRecord(this.owner.qqSession.userInfo.userId).tencentToken;
        // A non-empty token makes sharing active right away; a missing one sends the user through
        // bindQq.
        if ((str != null) && (!"".equals(str)))
          this.owner.setQqActive();
        else
          this.owner.bindQq();
      }
      else if (((Integer)Interaction_tj.getQqIcon(this.owner).getTag()).intValue() == R.drawable.tencent_small_icon_bright)
      {
        // The tag and the background are both set to dark before disableQq, keeping state and look
        // in step.
        Interaction_tj.getQqIcon(this.owner).setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
        Interaction_tj.getQqIcon(this.owner).setBackgroundResource(R.drawable.tencent_small_icon_dark);
        Interaction_tj.disableQq(this.owner);
      }
    }
    else
    {
      Toast.makeText(this.owner.activity, "你尚未登录示例账户", 3000).show();
    }
  }
}
