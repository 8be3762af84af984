/*
 * Applies the results of two loads to MessageChargeActivity on the handler's thread. what 1
 * carries a JSON reply whose Data array and Tips text fill the page, and what 2 carries a reply
 * whose Data string is shown through showData. In both cases a null reply, a Result other than 0,
 * or an exception while reading it ends in a long toast. Other what values are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

final class MessageChargeHandler extends Handler
{
    final MessageChargeActivity activity;

    MessageChargeHandler(MessageChargeActivity messagechargeactivity)
    {
        super();
        activity = messagechargeactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 1: // '\001'
            // The loading view is hidden before the reply is checked, so it also disappears on
            // failure.
            activity.loadingView.setVisibility(View.GONE);
            JSONObject jsonobject = (JSONObject)message.obj;
            try
            {
                if (jsonobject == null || jsonobject.getInt("Result") != 0)
                {
                    Toast.makeText(activity, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7edc", 1).show();
                    return;
                }
                // optJSONArray returns null when Data is absent, and that null is stored before
                // bindData runs.
                activity.dataArray = jsonobject.optJSONArray("Data");
                activity.tipsView.setText(Html.fromHtml(jsonobject.optString("Tips")));
                MessageChargeActivity.bindData(activity);
                return;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            Toast.makeText(activity, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7edc", 1).show();
            return;

        case 2: // '\002'
            // The progress dialog is dismissed only if one was created, and before the reply is
            // checked.
            if (activity.progressDialog != null)
            {
                activity.progressDialog.dismiss();
            }
            JSONObject jsonobject1 = (JSONObject)message.obj;
            try
            {
                if (jsonobject1 == null || jsonobject1.getInt("Result") != 0)
                {
                    Toast.makeText(activity, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7edc", 1).show();
                    return;
                }
                activity.dataText = jsonobject1.optString("Data");
                activity.showData(activity.dataText);
                return;
            }
            catch (Exception exception1)
            {
                exception1.printStackTrace();
            }
            Toast.makeText(activity, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7edc", 1).show();
            return;
        }
    }
}
