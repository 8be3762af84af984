/*
 * Handles result messages for BugMonthBagActivity. A what of 1 closes any showing progress dialog.
 * An arg1 of zero or above then toasts the optional text and finishes the activity; a negative
 * arg1 shows the text through showMessage and keeps the activity open. Other what values are
 * ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class BugMonthBagHandler extends Handler {
    BugMonthBagHandler(BugMonthBagActivity activity){
        this.activity = activity;
    }

    final BugMonthBagActivity activity;
    
    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what)
        {
        default:
            break;
        case 1:
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            if(msg.arg1 >= 0)
            {
                if(msg.obj != null)
                {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast toast = Toast.makeText(activity, msg.obj.toString(), 0);
                    toast.show();
                }
                activity.finish();
                return;
            }
            if(msg.obj != null)
            {
                activity.showMessage(msg.obj.toString());
                return;
            }
            break;
        }
    }

}
