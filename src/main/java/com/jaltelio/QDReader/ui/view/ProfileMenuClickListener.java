/*
 * Click listener for a profile action dialog that acts on the tapped row's text. Change nickname
 * opens the owner's bottom popup, change password opens the account password page, and change
 * avatar runs the owner's upload check. Each matched action then dismisses the dialog.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.vipdialog.ActionDialog;

final class ProfileMenuClickListener
    implements AdapterView.OnItemClickListener
{
    private final ActionDialog dialog;
    final UserCenterView owner;

    ProfileMenuClickListener(UserCenterView paramUserCenterView, ActionDialog paramProfileDialog)
    {
        owner = paramUserCenterView;
        dialog = paramProfileDialog;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // Rows that are not TextViews, or whose text matches none of the three labels, do nothing
        // and leave the dialog open.
        if ((paramView instanceof TextView))
        {
            String str = ((TextView)paramView).getText().toString();
            if (str != null) {
                if (str.equalsIgnoreCase("修改昵称"))
                {
                    owner.showBottomPopup();
                    dialog.dismiss();
                }
                else if (str.equalsIgnoreCase("修改密码"))
                {
                    owner.activity.openUrl("http://account.bookstore.example/settingEditPassword.aspx");
                    dialog.dismiss();
                }
                else if (str.equalsIgnoreCase("更换头像"))
                {
                    UserCenterView.checkUploadable(owner);
                    dialog.dismiss();
                }
            }
        }
    }
}
