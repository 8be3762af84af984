/*
 * Click listener that cancels the GiftBagDialog it was built with; GiftBagDialog attaches one to
 * its give-up text view.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

	final class DialogCancelListener implements View.OnClickListener
	{
		final GiftBagDialog dialog;
		DialogCancelListener(final GiftBagDialog giftBagDialog) {
			super();
			this.dialog=giftBagDialog;
		}
		
		
		@Override
		public final void onClick(View view)
		{
			dialog.cancel();
		}
		

	}
