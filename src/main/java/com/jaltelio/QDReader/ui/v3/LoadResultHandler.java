/*
 * Handles load results for QD_360_ChearMemory_Activity, switching on msg.what. Message 0 carries a
 * ServerResponse for the update check. Message 1 carries a text to toast after the progress dialog
 * is dismissed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.model.ServerResponse;
import com.jaltelio.QDReader.model.UpdateChecker;
import com.jaltelio.QDReader.util.DialogUtil;

final class LoadResultHandler extends Handler {
	

	final QD_360_ChearMemory_Activity activity;
	
	LoadResultHandler(QD_360_ChearMemory_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 0:
			ServerResponse response = (ServerResponse) msg.obj;
			// With a null response, a network-failure toast is shown and the activity stays open.
			if (response == null){
				Toast.makeText(this.activity, "加载失败,请检查网络", 0).show();
			}else{
				// The UpdateChecker is built once and reused, keeping the first response it was
				// created with.
				if (this.activity.settings == null){
					this.activity.settings = new UpdateChecker(this.activity, response);
				}
				this.activity.settings.needsUpdate();
				this.activity.finish();
			}
			break;
		case 1:
			// Only case 1 dismisses the progress dialog.
			DialogUtil.dismiss(this.activity.progressDialog);
			String text = (String) msg.obj;
			if (text == null){
				Toast.makeText(this.activity, "加载失败,请检查网络", 0).show();
			}else{
				Toast.makeText(this.activity, text, 0).show();
				this.activity.finish();
			}
			break;
		}
	}
	
	

}
