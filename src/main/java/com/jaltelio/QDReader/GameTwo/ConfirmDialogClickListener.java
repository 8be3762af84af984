/*
 * Handles the confirm button of a GiftBagDialog: if its copy text already reads "确定" the dialog
 * just closes, otherwise the activation code is copied first and then the dialog closes.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

// 礼包确认按钮
final class ConfirmDialogClickListener implements View.OnClickListener
{
    final GiftBagDialog owner;

    ConfirmDialogClickListener(GiftBagDialog paramGiftBagDialog)
    {
        super();
        owner = paramGiftBagDialog;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (GiftBagDialog.getCopyText(owner).getText().toString().equals("确定"))
            owner.cancel();
        else
        {
            GiftBagDialog.copyActivationCode(owner);
            owner.cancel();
        }
    }
}
