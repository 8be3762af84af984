/*
 * Handles taps on a gift-bag row's action button and decides what to do from the button's current
 * label. With the "领取" label, and only while the manager's loading view is GONE, it shows that
 * loading view and asks the manager to request an activation code for this gift, this holder and
 * this row position. It then logs the event through both of the activity's logEvent overloads.
 * With the "复制" label it copies the item's gift code to the clipboard and logs the same pair of
 * events under the copy action.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftBagItem;
import com.jaltelio.QDReader.ui.BaseActivity;

final class ActivationCodeClickListener implements View.OnClickListener {
  private final int position;
  private final GameGiftBagItem giftBagItem;
  final GameGiftBagViewManage giftBagManage;
  private final GiftBagHolder holder;

  ActivationCodeClickListener(GameGiftBagViewManage manage, GiftBagHolder giftBagHolder, GameGiftBagItem item, int itemPosition)
  {
    this.giftBagManage = manage;
    this.holder = giftBagHolder;
    this.giftBagItem = item;
    this.position = itemPosition;
  }

  @Override
  public final void onClick(View view)
  {
    // Once the loading view is shown, further taps fail this check, so repeated taps cannot stack
    // more code requests.
    if ((GameGiftBagViewManage.getLoadingView(this.giftBagManage).getVisibility() == View.GONE) && (this.holder.actionButton.getText().toString().equals("领取")))
    {
      GameGiftBagViewManage.getActivity(this.giftBagManage);
      GameBaseActivity.showLoading(GameGiftBagViewManage.getLoadingView(this.giftBagManage));
      // The holder and position go with the request, so the request stays tied to this row rather
      // than to whatever the list shows later.
      GameGiftBagViewManage.requestActivationCode(this.giftBagManage, this.giftBagItem.getGiftId(), this.holder, this.position);
      ((GameBaseActivity)GameGiftBagViewManage.getActivity(this.giftBagManage)).logEvent(GameGiftBagViewManage.getGameId(this.giftBagManage), this.giftBagItem.getGiftId(), "", "GameGiftBagViewManage", "GameGiftBagViewManage", "getActivationCode", "", "");
      ((BaseActivity)GameGiftBagViewManage.getActivity(this.giftBagManage)).logEvent("GameGiftBagViewManage", GameGiftBagViewManage.getGameId(this.giftBagManage), this.giftBagItem.getGiftId(), "getActivationCode", "", ((BaseActivity)GameGiftBagViewManage.getActivity(this.giftBagManage)).pageInfo.pageName);
    }
    // This is a separate if, not an else, and it reads the label again, so it runs only when the
    // label is "复制" at this point.
    if (this.holder.actionButton.getText().toString().equals("复制"))
    {
      GameGiftBagViewManage.copyToClipboard(this.giftBagManage, this.giftBagItem.getGiftCode());
      ((GameBaseActivity)GameGiftBagViewManage.getActivity(this.giftBagManage)).logEvent(GameGiftBagViewManage.getGameId(this.giftBagManage), this.giftBagItem.getGiftId(), "", "GameGiftBagViewManage", "GameGiftBagViewManage", "copyActivationCode", "", "");
      ((BaseActivity)GameGiftBagViewManage.getActivity(this.giftBagManage)).logEvent("GameGiftBagViewManage", GameGiftBagViewManage.getGameId(this.giftBagManage), this.giftBagItem.getGiftId(), "copyActivationCode", "", ((BaseActivity)GameGiftBagViewManage.getActivity(this.giftBagManage)).pageInfo.pageName);
    }
  }
}
