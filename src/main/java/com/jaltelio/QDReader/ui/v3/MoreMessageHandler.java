/*
 * Shows the text carried by a what-1 message as a short toast on MoreActivity, and ignores other
 * messages.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MoreMessageHandler extends Handler
{
    final MoreActivity activity;

    MoreMessageHandler(MoreActivity moreactivity)
    {
        super();
        activity = moreactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 1: // '\001'
            // A what-1 message whose obj is null shows nothing.
            if (message.obj != null)
            {
                Toast.makeText(activity, message.obj.toString(), 0).show();
                return;
            }
            break;
        }
    }
}
