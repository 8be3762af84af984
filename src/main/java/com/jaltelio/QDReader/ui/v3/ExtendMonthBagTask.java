/*
 * Calls ChapterRequest.extendMonthBag for one book id and count, then reports the outcome to the
 * activity's handler as a Message with what set to 1. arg1 holds the server's Result, or -1 when
 * the call returns null or the reply cannot be read. obj holds a text to show.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.NetworkApi.ChapterRequest;

import org.json.JSONObject;

final class ExtendMonthBagTask
    implements Runnable
{
    final ExtendMonthBagActivity activity;

    ExtendMonthBagTask(ExtendMonthBagActivity extendmonthbagactivity, int i, int j)
    {
        activity = extendmonthbagactivity;
        bookId = i;
        count = j;
    }

    @Override
    public final void run()
    {
        JSONObject jsonobject = (new ChapterRequest(activity)).extendMonthBag(bookId, count);
        Message message = new Message();
        message.what = 1;
        if (jsonobject == null)
        {
            message.arg1 = -1;
            message.obj = "\u8BBF\u95EE\u7F51\u7EDC\u5931\u8D25,\u8BF7\u68C0\u67E5\u7F51\u7EDC";
        } else
        {
            try
            {
                message.arg1 = jsonobject.getInt("Result");
                // Zero or more counts as success. A negative Result shows the server's Message,
                // and if that key is missing, the catch resets arg1 to -1.
                if (message.arg1 >= 0)
                {
                    message.obj = "\u6269\u5BB9\u6210\u529F,\u6708\u79DF\u5305\u8BF7\u5728\u6709\u6548\u671F\u5185\u4F7F\u7528";
                } else
                {
                    message.obj = jsonobject.getString("Message");
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                message.arg1 = -1;
                message.obj = "\u8BBF\u95EE\u7F51\u7edc\u5931\u8d25,\u8BF7\u68C0\u67E5\u7F51\u7EDC";
            }
        }
        ExtendMonthBagActivity.getHandler(activity).sendMessage(message);
    }

    private final int bookId;
    private final int count;
}
