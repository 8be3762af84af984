/*
 * Handles login results for GameLoginActivity on the thread that creates it. A message with what 1
 * and arg1 0 broadcasts the stored token, sends the task to the back and closes the activity. Any
 * other arg1 shows the login error, and other what codes are ignored.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

final class LoginResultHandler extends Handler
{

    LoginResultHandler(GameLoginActivity gameloginactivity)
    {
        super();
        activity = gameloginactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 1)
        {
            if(message.arg1 == 0)
            {
                Intent intent = new Intent("com.jaltelio.QDReader.ACTION_GAME_LOGIN_COMPLETE");
                // The token is read from settings under SettingCmfuToken and falls back to an
                // empty string when none is stored.
                intent.putExtra("CmfuToken", SettingsStore.getString(activity.getDataAccess(), "SettingCmfuToken", ""));
                activity.sendBroadcast(intent);
                activity.moveTaskToBack(false);
                activity.finish();
                return;
            } else
            {
                activity.showLoginError();
                return;
            }
        } else
        {
            return;
        }
    }

    final GameLoginActivity activity;
}
