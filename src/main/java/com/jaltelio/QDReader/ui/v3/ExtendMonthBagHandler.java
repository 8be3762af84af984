/*
 * Handles result messages for ExtendMonthBagActivity. A what of 1 closes any showing progress
 * dialog. An arg1 of zero or above then shows the optional text through showAlert and finishes the
 * activity; a negative arg1 shows it through showAlert with different arguments and keeps the
 * activity open.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

final class ExtendMonthBagHandler extends Handler {
	ExtendMonthBagHandler(ExtendMonthBagActivity activity){
        this.activity = activity;
    }
    final ExtendMonthBagActivity activity;
    
    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what)
        {
        case 1:
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            if(msg.arg1 >= 0)
            {
                if(msg.obj != null)
                {
                	activity.showAlert(msg.obj.toString(), "\u6211\u77E5\u9053\u4E86", null, null);
                }
                activity.finish();
                return;
            }
            if(msg.obj != null)
            {
            	activity.showAlert(msg.obj.toString(), null, "\u6211\u77E5\u9053\u4E86", "\u63D0\u793A");
            }
            break;

        default:
            break;
        }
    }
	
}
