package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Confirms the order with the stored key, whichever dialog button was pressed.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final OrderHelper owner;
	private final String key;
	
	ConfirmClickListener(OrderHelper owner, String key){
		this.owner = owner;
		this.key = key;
	}

	
 	@Override
 	public void onClick(DialogInterface dialog, int which) {
        OrderHelper.confirmOrder(owner, key);
   }
}
