/*
 * Callback for the update check started from the more screen. A result of -1 or 0 becomes a
 * Message with what 1 and a text, sent to MoreActivity's handler. The progress dialog is dismissed
 * both on result and on finish.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.os.Message;

import com.jaltelio.QDReader.network.NetworkCallback;
import com.jaltelio.QDReader.util.DialogUtil;

final class UpdateCheckCallback implements NetworkCallback {
	final MoreRowClickListener owner;
	private final ProgressDialog dialog;

    UpdateCheckCallback(MoreRowClickListener owner, ProgressDialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
    public final void onResult(int result) {
        // -1 sends the "cannot connect" text and 0 the "already latest version" text; any other
        // result sends nothing from here.
        if (result == -1) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "无法连接到服务器，请检查网络";
            MoreActivity.getHandler(MoreRowClickListener.getActivity(this.owner)).sendMessage(msg);
        } else if (result == 0) {
        	Message msg = new Message();
            msg.what = 1;
            msg.obj = "您已经是最新版本";
            MoreActivity.getHandler(MoreRowClickListener.getActivity(this.owner)).sendMessage(msg);
        }
        
        // The dismissal may run twice, once here and again in onFinish, each time guarded by a
        // null check.
        if(this.dialog != null) {
        	DialogUtil.dismiss(this.dialog);
        }
    }

	@Override
	public final void onStart() {
		// The dialog is already showing: the caller shows it before the check starts on its own thread.
	}

	@Override
	public final void onFinish() {
		if(this.dialog != null) {
        	DialogUtil.dismiss(this.dialog);
        }
	}
}
