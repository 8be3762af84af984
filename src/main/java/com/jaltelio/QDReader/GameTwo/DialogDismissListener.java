/*
 * Dialog button listener that dismisses the dialog passed to onClick, whichever button was
 * pressed. It is built with a GameMessageViewManage.
 */
package com.jaltelio.QDReader.GameTwo;

import android.content.DialogInterface;

	final class DialogDismissListener implements DialogInterface.OnClickListener
	{
		
		final GameMessageViewManage manager;
		DialogDismissListener(GameMessageViewManage gameMessageViewManage) {
			this.manager=gameMessageViewManage;
		}
	
		@Override
		public final void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
			
		}
	}
