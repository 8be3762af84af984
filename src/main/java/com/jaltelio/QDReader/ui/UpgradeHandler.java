/*
 * Handles result messages for a VipUpgradeView on the thread that created it. Message 1 carries
 * the upgrade reply: it closes the upgrade dialog and toasts the reply's Message text, and unless
 * Result is nonzero it dismisses the user center popup and refreshes it. Message 2 closes the
 * loading dialog, stores its JSON in upgradeData and calls updateView.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class UpgradeHandler extends Handler
{
  final VipUpgradeView vipView;

  UpgradeHandler(VipUpgradeView paramVipUpgradeView)
  {
    this.vipView = paramVipUpgradeView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
      if ((this.vipView.upgradeDialog != null) && (this.vipView.upgradeDialog.isShowing()))
        this.vipView.upgradeDialog.dismiss();
      JSONObject localJSONObject1 = (JSONObject)paramMessage.obj;
      // A null reply only shows an empty toast and leaves the popup open.
      if (localJSONObject1 == null)
      {
        Toast.makeText(this.vipView.activity, "", 1).show();
        break;
      }
      try
      {
        int result = localJSONObject1.getInt("Result");
        String message = localJSONObject1.getString("Message");
        if (result != 0)
        {
          Toast.makeText(this.vipView.activity, message, 1).show();
          break;
        }
        Toast.makeText(this.vipView.activity, message, 1).show();
      }
      catch (JSONException localJSONException2)
      {
        // A missing Result or Message key lands here and still falls through to the dismissal and
        // refresh below.
        localJSONException2.printStackTrace();
      }
      this.vipView.userCenterView.dismissPopup();
      this.vipView.userCenterView.refresh();
      break;
    case 2:
      if ((this.vipView.loadingDialog != null) && (this.vipView.loadingDialog.isShowing()))
        this.vipView.loadingDialog.dismiss();
      JSONObject localJSONObject2 = (JSONObject)paramMessage.obj;
      if (localJSONObject2 == null)
      {
        Toast.makeText(this.vipView.activity, "", 1).show();
      }
      else
      {
        this.vipView.upgradeData = localJSONObject2;
        this.vipView.updateView();
      }
      break;
    }
  }
}
